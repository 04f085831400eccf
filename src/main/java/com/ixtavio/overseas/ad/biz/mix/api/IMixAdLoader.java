/*
 * Contract for requesting mix ads: one overload returns a MixAdResponse directly, and the others
 * report through an IMixAdLoaderListener, optionally adding a slot id, a timeout and a chain id.
 */
package com.ixtavio.overseas.ad.biz.mix.api;

public interface IMixAdLoader {
    void reqMixAd(MixAdRequest requestParams, IMixAdLoaderListener mixAdLoaderListener) ;

    MixAdResponse reqMixAd(String mixPosId,MixAdRequest requestParams) ;

    void reqMixAd(String mixPosId,MixAdRequest requestParams, IMixAdLoaderListener mixAdLoaderListener) ;

    void reqMixAd(String mixPosId,MixAdRequest requestParams, long timeout, IMixAdLoaderListener mixAdLoaderListener);

    void reqMixAd(String mixPosId,MixAdRequest requestParams, String chainId, long timeout, IMixAdLoaderListener mixAdLoaderListener);
}
