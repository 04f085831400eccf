package com.ixtavio.monitor.own.spi;

import android.content.Context;

import com.ixtavio.cmn.biz.monitor.MonitorEvent;

import java.util.List;

/**
 * 监测管理器的接口
 *
 */
public interface OwnMonitorDelegate {

    public void openDebugLog();

    /**
     * 初始化接口
     * @param context
     */
    public void init(Context context);

    /**
     * 上报曝光、点击数据Url
     *
     * @param context 上下文（可使用ApplicationContext）
     * @param url     上报Url
     */
    public void reportMonitor(final Context context, final String url);

    /**
     * 上报曝光、点击数据Urls
     *
     * @param context 上下文（可使用ApplicationContext）
     * @param urls    上报Urls
     */
    public void reportMonitor(final Context context, final List<String> urls);

    /**
     * 上报曝光、点击数据Url<p>
     * 注明：外部调用接口，参数{@link MonitorEvent} 只用于宏替换外有值，其他字段必须为空
     *
     * @param context 上下文（可使用ApplicationContext）
     * @param url     上报Url
     * @param event   手势事件相关
     */
    public void reportMonitor(final Context context, final String url, final MonitorEvent event);

    /**
     * 从sp重发本地已经缓存的上报url。
     */
    public void resendCacheMonitorIfneed();

    /**
     * 根据sdk内部能获取的数据进行宏替换
     *
     * @param context
     * @param url
     * @return
     */
    public String macroReplaceUrl(Context context, String url);

    /**
     * 根据sdk内部能获取的数据进行宏替换
     *
     * @param context
     * @param url
     * @param event
     * @return
     */
    public String macroReplaceUrl(Context context, String url, MonitorEvent event);
}
