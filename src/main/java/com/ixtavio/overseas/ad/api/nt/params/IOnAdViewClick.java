/*
 * Callback for ad view clicks, set through NativeAdLayout.setOnAdViewClick.
 */
package com.ixtavio.overseas.ad.api.nt.params;

public interface IOnAdViewClick {
    /**
     * 广告点击监听
     */
    void onAdViewClick();
}
