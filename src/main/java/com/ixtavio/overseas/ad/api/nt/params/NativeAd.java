/*
 * Public handle for one loaded ad. It wraps an INativeAd and forwards every call unchanged, so all
 * state lives in the wrapped object: ids, timing, the loaded flag, the listener and click
 * registration. Besides text fields for filling a layout, it exposes the underlying Facebook
 * Audience Network and Google Mobile Ads objects. It also declares channel and creative codes
 * whose values ThirdAdLayout repeats.
 */
package com.ixtavio.overseas.ad.api.nt.params;

import android.view.View;

import com.facebook.ads.AdView;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.ixtavio.overseas.ad.interapi.nt.params.IAdListener;
import com.ixtavio.overseas.ad.interapi.nt.params.INativeAd;

import java.util.List;

public class NativeAd implements INativeAd {
    private static final String TAG = "NativeAd";

    /**
     * Channel codes; ThirdAdLayout declares the same two values.
     */
    public static final int CHANNEL_GOOGLE = 1; //谷歌广告
    public static final int CHANNEL_FACEBOOK = 2; //FB网络广告
    /**
     * Banner creative codes start at 3, so they differ from the native image codes 1 and 2 below.
     */
    public static final int CREATIVE_STANDARD_BANNER = 3;
    public static final int CREATIVE_LARGE_BANNER = 4;
    public static final int CREATIVE_MEDIUM_RECT_BANNER = 5;
    public static final int CREATIVE_FULL_BANNER = 6;
    public static final int CREATIVE_LEADER_BOARD_BANNER = 7;
    public static final int CREATIVE_NATIVE_BANNER = 8;
    /**
     * Declared here but not in ThirdAdLayout, whose banner codes stop at 8.
     */
    public static final int CREATIVE_SMART_BANNER = 9;

    /**
     * These share the values 1 and 2 with CHANNEL_GOOGLE and CHANNEL_FACEBOOK, so the meaning of 1
     * or 2 depends on which field it came from.
     */
    public static final int NATIVE_CREATIVE_SMALL_IMAGE = 1;    //图片类小图
    public static final int NATIVE_CREATIVE_LARGE_IMAGE = 2;    //图片类大图

    /**
     * No method here checks this for null, so a NativeAd built around null throws
     * NullPointerException on its first call.
     */
    private INativeAd mINativeAd;

    public NativeAd(INativeAd iNativeAd) {
        mINativeAd = iNativeAd;
    }

    @Override
    public void setPosId(String posId) {
        mINativeAd.setPosId(posId);
    }

    @Override
    public String getPosId() {
        return mINativeAd.getPosId();
    }

    @Override
    public String getHeadline() {
        return mINativeAd.getHeadline();
    }

    @Override
    public String getAdTranslation() {
        return mINativeAd.getAdTranslation();
    }

    @Override
    public String getAdCallToAction() {
        return mINativeAd.getAdCallToAction();
    }

    @Override
    public String getAdVertiser() {
        return mINativeAd.getAdVertiser();
    }

    @Override
    public void destroy() {
        // destroy and unregisterClickView act on the wrapped object, so any other NativeAd
        // wrapping the same INativeAd sees the effect too.
        mINativeAd.destroy();
    }

    @Override
    public int getChannel() {
        return mINativeAd.getChannel();
    }

    @Override
    public int getCreative() {
        return mINativeAd.getCreative();
    }

    @Override
    public String getBody() {
        return mINativeAd.getBody();
    }

    @Override
    public String getPrice() {
        return mINativeAd.getPrice();
    }

    @Override
    public void registerClickView(NativeAdLayout nativeAdLayout, AdMediaView adMediaView, List<View> views) {
        // The layout, media view and list of views are passed through as given; which views
        // respond to clicks is decided by the wrapped object.
        mINativeAd.registerClickView(nativeAdLayout, adMediaView, views);
    }

    @Override
    public UnifiedNativeAd getAdMobNativeAd() {
        // Each platform getter returns whatever the wrapped object holds; this wrapper does not
        // check which channel served the ad.
        return mINativeAd.getAdMobNativeAd();
    }

    @Override
    public com.facebook.ads.NativeAd getFacebookNativeAd() {
        return mINativeAd.getFacebookNativeAd();
    }

    @Override
    public NativeBannerAd getFbBannerAd() {
        return mINativeAd.getFbBannerAd();
    }

    @Override
    public AdView getFbAdView() {
        return mINativeAd.getFbAdView();
    }

    @Override
    public com.google.android.gms.ads.AdView getGlAdView() {
        return mINativeAd.getGlAdView();
    }

    @Override
    public String getAdId() {
        return mINativeAd.getAdId();
    }

    @Override
    public void unregisterClickView() {
        mINativeAd.unregisterClickView();
    }

    @Override
    public void setObtainAdTime(long time) {
        // Like the chain ids and cost time below, stored only in the wrapped object; this wrapper
        // never reads the value itself.
        mINativeAd.setObtainAdTime(time);
    }

    @Override
    public void setAdListener(IAdListener adListener) {
        mINativeAd.setAdListener(adListener);
    }

    @Override
    public void onAdClick(int code, int createCode) {
        // Forwards both codes unchanged; the wrapper does not compare them with the channel or
        // creative constants above.
        mINativeAd.onAdClick(code, createCode);
    }

    @Override
    public boolean isAdValid() {
        return mINativeAd.isAdValid();
    }

    @Override
    public boolean isVideo() {
        return mINativeAd.isVideo();
    }

    @Override
    public boolean isAdLoaded() {
        return mINativeAd.isAdLoaded();
    }

    @Override
    public void setAdLoaded(boolean loaded) {
        // The loaded flag is writable from outside, so isAdLoaded reports whatever was last set
        // through either this wrapper or the wrapped object.
        mINativeAd.setAdLoaded(loaded);
    }

    @Override
    public void setReqId(String reqId) {
        mINativeAd.setReqId(reqId);
    }

    @Override
    public String getReqId() {
        return mINativeAd.getReqId();
    }

    @Override
    public void setChainId(String chainId) {
        mINativeAd.setChainId(chainId);
    }

    @Override
    public String getChainId() {
        return mINativeAd.getChainId();
    }

    @Override
    public void setLastChainId(String lastChainId) {
        mINativeAd.setLastChainId(lastChainId);
    }

    @Override
    public String getLastChainId() {
        return mINativeAd.getLastChainId();
    }

    @Override
    public void setCostTime(long costTime) {
        mINativeAd.setCostTime(costTime);
    }

    @Override
    public long getCostTime() {
        return mINativeAd.getCostTime();
    }

}
