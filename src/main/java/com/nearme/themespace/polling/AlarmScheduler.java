package com.nearme.themespace.polling;

import android.content.Context;

/**
 * 设置下次轮询任务的闹钟.
 */
public interface AlarmScheduler {
    /**
     * 设置闹钟.
     * @param ctx 上下文
     * @param bootup 是否是开机启动
     * @return 下次执行轮询的时间
     */
    long setAlarm(Context ctx, boolean bootup);
}
