/*
 * Wraps status-bar click handling for a given activity. register creates a receiver for the
 * click-top action and attaches it to the activity. When a broadcast arrives, the receiver
 * forwards it to whichever listener is set at that moment, so the listener may be set before or
 * after registering. unregister removes the receiver stored by the last register call, so each
 * register should be paired with one unregister on the same activity.
 */
package com.heytap.nearx.theme1.com.color.support.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 应用响应状态栏点击工具类
 * <p>使用步骤：</p>
 *
 * <p>
 * <li>初始化 {@link #StatusBarResponseUtil(Activity activity)}
 * <li>注册 {@link #register()}
 * <li>设置接收消息时回调 {@link #setOnStatusBarClickListener(OnStatusBarClickListener listener)}
 * <li>注销 {@link #unregister()}
 * </p>
 */
public final class StatusBarResponseUtil {
    private final String tag = "ColorStatusBarResponseUtil";
    /**
     * Assigned only by register. Calling register twice replaces it, and the first receiver can
     * then no longer be removed through this object.
     */
    private BroadcastReceiver receiver;
    private Activity activity;
    /**
     * Package-private, and read inside onReceive at delivery time rather than captured when the
     * receiver is created.
     */
    OnStatusBarClickListener listener;

    /**
     * @param activity 需要做这件事的界面，传入界面对象就可以。
     */
    public StatusBarResponseUtil(Activity activity) {
        this.activity = activity;
    }

    /**
     * 注销
     */
    public final void unregister() {
        activity.unregisterReceiver(receiver);
    }

    /**
     * 设置接收到消息时的回调
     *
     * @param listener 回调通知
     */
    public final void setOnStatusBarClickListener(OnStatusBarClickListener listener) {
        this.listener = listener;
    }

    /**
     * 注册
     */
    public final void register() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Broadcasts that arrive while no listener is set are ignored.
                if (null != listener) {
                    listener.onStatusBarClicked();
                    final StringBuilder sb = new StringBuilder();
                    sb.append("onStatusBarClicked is called at time :");
                    sb.append(System.currentTimeMillis());
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.calvofen.clicktop");
        activity.registerReceiver(receiver, filter);
    }

    public interface OnStatusBarClickListener {
        /**
         * 接收到消息通知
         */
        void onStatusBarClicked();
    }
}
