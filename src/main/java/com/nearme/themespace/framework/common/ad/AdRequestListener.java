/*
 * Callbacks tracing an ad from the start and completion of its dynamic-to-static conversion
 * through display and click; onJump takes a package name and reports back through
 * AdAppDownloadListener.
 */
package com.nearme.themespace.framework.common.ad;

import java.util.Map;

public interface AdRequestListener {
    /**
     * 动态广告需要转化成静态广告再返回给前端; onAdRequestSuc
     * 这里是动态转化成静态广告的过程监控回调
     *
     * @param params
     */
    void onAdRequestStart(Map<String, String> params);

    /**
     * 动态转化成静态广告已完成
     *
     * @param params
     */
    void onAdRequestSuc(Map<String, String> params);

    /**
     * 静态广告已下发到前端，前端准备显示此广告
     *
     * @param params
     */
    void onAdDisplay(Map<String, String> params);

    void onAdCclick(Map<String, String> params);

    void onJump(String pkg, AdAppDownloadListener listener);
}
