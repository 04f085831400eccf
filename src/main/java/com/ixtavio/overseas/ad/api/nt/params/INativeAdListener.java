/*
 * Callback contract for ad load results, errors, clicks, impressions and rewarded-ad loads. The
 * NONE instance implements every method by writing only a debug log line, so it can fill a
 * required listener slot when no handling is wanted.
 */
package com.ixtavio.overseas.ad.api.nt.params;

import com.ixtavio.cmn.base.log.Logger;
import com.ixtavio.overseas.ad.interapi.nt.params.IRewardedAd;

public interface INativeAdListener {
    String TAG = "INativeAdListener";
    /**
     * Every method here is final and keeps no state, so one shared NONE instance can be passed to
     * any number of loaders.
     */
    INativeAdListener NONE = new INativeAdListener() {

        @Override
        public final void onNativeAdLoaded(NativeAd nativeAd) {
            // Only logs; the loaded ad is not kept, so it is never shown or destroyed through this
            // listener.
            Logger.debug(TAG, "onNativeAdLoaded");
        }

        @Override
        public final void onError(int code, final String message, int channel, boolean isBidding, ReqAdParams reqAdParams) {
            Logger.debug(TAG, "NONE onNativeAdLoaded onError...");
        }

        @Override
        public final void onAdClick(NativeAd nativeAd) {
            Logger.debug(TAG, "onAdClick");
        }

        @Override
        public final void onAdImpression(int channel, int creative) {
            Logger.debug(TAG, "onAdImpression");
        }

        @Override
        public final void onRewardAdLoaded(IRewardedAd iRewardedAd) {
            Logger.debug(TAG, "onNativeAdLoaded iRewardedAd");
        }
    };

    /**
     * 广告已加载
     */
    void onNativeAdLoaded(NativeAd nativeAd);

    /**
     * 错误回调接口
     *
     * @param channel  请求渠道
     * @param isBidding 是否竞价
     * @param reqAdParams  请求参数
     */
    void onError(int code, String message, int channel, boolean isBidding, ReqAdParams reqAdParams);

    /**
     * 广告被点击
     */
    void onAdClick(NativeAd nativeAd);

    /**
     * 广告被展示
     */
    void onAdImpression(int channel, int creative);

    /**
     * 激励视频广告已加载
     */
    void onRewardAdLoaded(IRewardedAd iRewardedAd);
}
