package com.ixtavio.overseas.ad.biz.mix.api;

/**
 * Receives the result of a mix ad request: the ads, or the error code and message in the response.
 */
public interface IMixAdLoaderListener {
    void onMixAdLoad(MixAdResponse response);
}
