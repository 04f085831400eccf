/*
 * Wraps one ad result for the entry flow: a mixed response, a native ad or a rewarded ad, with an
 * int type tag. Each constructor fills one payload, and getChainId reads the chain id from
 * whichever is set.
 */
package com.ixtavio.overseas.ad.entry.nv.interapi;

import com.ixtavio.overseas.ad.api.nt.params.NativeAd;
import com.ixtavio.overseas.ad.biz.mix.api.MixAdResponse;
import com.ixtavio.overseas.ad.interapi.nt.params.IRewardedAd;

/**
 * 广告信息混合类
 *
 */
public class NativeEntryData {

    /**
     * Tags passed to the constructors; nothing checks that a tag matches the payload given.
     */
    public static final int THIRD_AD = 0;
    public static final int MIX_AD = 1;
    public static final int REWARD_AD = 2;

    private int adType;
    private com.ixtavio.overseas.ad.biz.mix.api.MixAdResponse mixAdResponse;
    private NativeAd nativeAd;
    private IRewardedAd opRewardAd;

    private String chainId;

    public NativeEntryData(int adType, com.ixtavio.overseas.ad.biz.mix.api.MixAdResponse mixAdResponse) {
        this.adType = adType;
        this.mixAdResponse = mixAdResponse;
    }

    public NativeEntryData(int adType, NativeAd nativeAd) {
        this.adType = adType;
        this.nativeAd = nativeAd;
    }

    public NativeEntryData(int adType, IRewardedAd opRewardAd) {
        this.adType = adType;
        this.opRewardAd = opRewardAd;
    }

    public int getAdType() {
        return adType;
    }

    public com.ixtavio.overseas.ad.biz.mix.api.MixAdResponse getMixAdResponse() {
        return mixAdResponse;
    }

    public NativeAd getNativeAd() {
        return nativeAd;
    }

    public IRewardedAd getOpRewardAd() {
        return opRewardAd;
    }

    /**
     * Checks mixed response, then native ad, then rewarded ad, caching the first non-null one's
     * chain id; with all three null the cached field keeps its old value, initially null.
     */
    public String getChainId() {
        if(mixAdResponse != null) {
            chainId = mixAdResponse.getChainId();
        } else if(nativeAd != null) {
            chainId = nativeAd.getChainId();
        } else if(opRewardAd != null) {
            chainId = opRewardAd.getChainId();
        }
        return chainId;
    }

    @Override
    public String toString() {
        // Shows the last cached chainId, so it prints null until getChainId has run.
        return "NativeEntryData{" +
                "adType=" + adType +
                ", mixAdResponse=" + mixAdResponse +
                ", nativeAd=" + nativeAd +
                ", opRewardAd=" + opRewardAd +
                ", chainId=" + chainId +
                '}';
    }
}
