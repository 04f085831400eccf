package com.ixtavio.overseas.ad.entry.nv.interapi;

import com.ixtavio.overseas.ad.api.nt.params.NativeAd;
import com.ixtavio.overseas.ad.entry.nv.api.params.ReqNativeAdParams;

/**
 * AdLoader interface
 */
public interface INativeEntryAdLoader {

    /**
     * loadAd
     * @param req
     */
    public void loadAd(ReqNativeAdParams req);

    /**
     * 通知广告关闭
     */
    public void notifyOnAdClose(final NativeAd nativeAd);

    /**
     * 通知广告曝光
     */
    public void notifyOnAdImpress(final NativeAd nativeAd);

    /**
     * 判断某应用是否含在白名单内
     */
    boolean isApkInWhitelist(String pkg, String sign);
}
