package com.ixtavio.monitor.third.spi;

import android.content.Context;
import android.view.View;

/**
 * 监测回调
 *
 */
public interface ThirdMonitorDelegate {

    /**
     * 打开本地测试日志输出
     */
    void openDebugLog();

    /**
     * 初始化
     * @param context
     */
    void init(Context context);
    /**
     * 第三方-曝光
     * @param context
     * @param url
     * @param view
     */
    public void onExpose(Context context, String url, View view);
    /**
     * 第三方-视频曝光
     * @param context
     * @param url
     * @param view
     * @param playType
     */
    public void onVideoExpose(Context context, String url, View view, int playType);
    /**
     * 第三方-点击
     * @param context
     * @param url
     */
    public void onClick(Context context, String url);
    /**
     * 第三方-对象停止
     * @param context
     * @param url
     */
    public void stop(Context context, String url);
}
