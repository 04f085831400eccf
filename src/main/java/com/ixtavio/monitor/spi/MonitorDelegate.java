package com.ixtavio.monitor.spi;

import android.content.Context;
import android.view.View;

import com.ixtavio.monitor.api.params.InitParams;

import java.util.List;

/**
 * 监测回调
 *
 */
public interface MonitorDelegate {

    /**
     * 打开本地测试日志输出
     */
    void openDebugLog();

    /**
     * 初始化
     * @param context
     * @param appCode
     * @param token
     * @param params
     */
    void init(Context context, String appCode, String token, InitParams params);
    /**
     * 监测-曝光
     * @param context
     * @param url
     * @param view
     */
    public void onViewabilityExpose(Context context, String url, View view);
    /**
     * 监测-视频曝光
     * @param context
     * @param url
     * @param view
     * @param playType
     */
    public void onVideoViewabilityExpose(Context context, String url, View view, int playType);
    /**
     * 监测-点击
     * @param context
     * @param url
     */
    public void onClick(Context context, String url);

    /**
     * 监测-曝光
     * @param context
     * @param urls
     * @param view
     */
    public void onViewabilityExpose(Context context, List<String> urls, View view);
    /**
     * 监测-视频曝光
     * @param context
     * @param urls
     * @param view
     * @param playType
     */
    public void onVideoViewabilityExpose(Context context, List<String> urls, View view, int playType);
    /**
     * 监测-点击
     * @param context
     * @param urls
     */
    public void onClick(Context context, List<String> urls);

}
