package com.ixtavio.overseas.ad.interapi.nt.params;

import android.view.View;

import com.facebook.ads.AdView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.ixtavio.overseas.ad.api.nt.params.AdMediaView;
import com.ixtavio.overseas.ad.api.nt.params.NativeAdLayout;

import java.util.List;

/**
 * Common interface over Google and Facebook native ads. getChannel decides which SDK-specific
 * getter applies: the view classes treat 1 as Google and 2 as Facebook. For Facebook, getCreative
 * 8 marks a banner, whose object comes from getFbBannerAd rather than getFacebookNativeAd.
 * chainId, lastChainId, reqId, posId and costTime are plain values set from outside and read back.
 */
public interface INativeAd {
    /**
     * ad is valid
     *
     * @return
     */
    boolean isAdValid();

    /**
     * get  ad id
     *
     * @return
     */
    String getAdId();

    /**
     * get ad reported id
     *
     * @return
     */
    String getReqId();

    /**
     * get  channel id
     *
     * @return
     */
    int getChannel();

    /**
     * get google ad banner
     *
     * @return
     */
    com.google.android.gms.ads.AdView getGlAdView();

    /**
     * get facebook ad banner
     *
     * @return
     */
    AdView getFbAdView();

    /**
     * Returns the creative type of this ad.
     */
    int getCreative();

    /**
     * get google ad mob native ad
     *
     * @return
     */
    com.google.android.gms.ads.formats.UnifiedNativeAd getAdMobNativeAd();

    /**
     * get facebook native ad
     *
     * @return
     */
    com.facebook.ads.NativeAd getFacebookNativeAd();
    /**
     * get facebook native banner ad
     *
     * @return
     */
    com.facebook.ads.NativeBannerAd getFbBannerAd();


    /**
     * Obtains the headline
     */
    String getHeadline();

    /**
     * Obtains the body
     */
    String getBody();

    /**
     * Get Advertiser
     */
    String getAdVertiser();

    /**
     * Obtains the call to action string.
     */
    String getAdCallToAction();

    /**
     * Get Ad Translation
     */
    String getAdTranslation();

    /**
     * Obtains the price
     */
    String getPrice();

    /**
     * destroy ad
     */
    void destroy();

    /**
     * register event
     */
    void registerClickView(NativeAdLayout adLayout, AdMediaView adMediaView, List<View> clickViews);

    /**
     * unregister event
     */
    void unregisterClickView();

    /**
     * add adEvent  listener
     */
    void setAdListener(IAdListener adListener);

    /**
     * is video
     *
     * @return
     */
    boolean isVideo();

    /**
     * 广告点击上报
     *
     * @param clickType    点击类型
     * @param info        广告点击时携带的信息
     */
    void onAdClick(int clickType, int info);

    /**
     * return ad loaded finish
     *
     */
    boolean isAdLoaded();

    /**
     * set event id
     */
    void setChainId(String chainId);

    /**
     * get event id
     */
    String getChainId();

    /**
     * set last chain id
     */
    void setLastChainId(String lastChainId);

    /**
     * get last chain id
     */
    String getLastChainId();

    /**
     * set req id
     */
    void setReqId(String reqId);

    /**
     * set ad pos id
     */
    void setPosId(String posId);

    /**
     * get ad pos id
     */
    String getPosId();

    /**
     * set obtain ad time
     * @param obtainAdTime
     */
    void setObtainAdTime(long  obtainAdTime);

    /**
     * set ad loaded finish flag
     * @param isAdLoaded
     */
    void setAdLoaded(boolean isAdLoaded);

    /**
     * set cost time
     * @param costTime
     */
    void setCostTime(long costTime);

    /**
     * get cost time
     * @return
     */
    long getCostTime();
}
