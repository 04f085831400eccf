/*
 * Builds the two request objects that a native entry ad load needs, a ReqAdParams and a
 * MixAdRequest, from one Builder and ties them together with a single chain id. The id comes from
 * NativeEntryUtils.getUUID when the instance is created, and both inner builders receive the same
 * value.
 */
package com.ixtavio.overseas.ad.entry.nv.api.params;

import android.content.Context;

import com.ixtavio.cmn.base.log.Logger;
import com.ixtavio.overseas.ad.api.nt.params.ReqAdParams;
import com.ixtavio.overseas.ad.biz.mix.api.MixAdRequest;
import com.ixtavio.overseas.ad.entry.nv.interapi.NativeEntryUtils;

import java.util.List;
import java.util.Map;

public class ReqNativeAdParams {
    private static final String TAG = "ReqNativeAdParams";
    /**
     * Field initializers run before the constructor body, so chainId is already set when the
     * constructor passes it to both builders.
     */
    public final String chainId = NativeEntryUtils.getUUID();
    private ReqAdParams mReqAdParams;
    private MixAdRequest mMixAdRequest;


    /**
     * Public, but normally reached through Builder.build, which only passes itself in.
     */
    public ReqNativeAdParams(Builder builder) {
        mReqAdParams = new ReqAdParams.Builder()
                .setTestDeviceList(builder.testDeviceList)
                .setUseCache(builder.isUseCache)
                .setChannel(builder.channel)
                .setReqRewardAd(builder.isReqRewardAd)
                .setChainId(chainId)
                .build();
        // If building MixAdRequest throws, only the exception message is logged and
        // getMixAdRequest then returns null, while ReqAdParams has already been built.
        try {
            mMixAdRequest = new MixAdRequest.Builder()
                    .setLocation(builder.lat, builder.lon)
                    .setDataMap(builder.dataMap)
                    .setChainId(chainId)
                    .build();
        } catch (Exception e) {
            Logger.warn(TAG, e.getMessage());
        }
    }

    public ReqAdParams getReqAdParams() {
        return mReqAdParams;
    }

    public MixAdRequest getMixAdRequest() {
        return mMixAdRequest;
    }

    public static class Builder {
        /**
         * Cache use defaults to on and reward ad requests default to off when their setters are
         * not called.
         */
        private boolean isUseCache = true;
        private boolean isReqRewardAd = false;
        private Context mContext;
        private List<String> testDeviceList;
        private String posId;
        private double lat;
        private double lon;
        private String[] posSize;

        private Map<String, String> dataMap;

        private int channel;

        public Builder() {
        }

        public Builder(Context context) {
            this.mContext = context;
        }

        public Builder setTestDeviceList(List<String> testDeviceList) {
            this.testDeviceList = testDeviceList;
            return this;
        }

        public Builder setUseCache(boolean useCache) {
            isUseCache = useCache;
            return this;
        }

        public Builder setTestPosId(String testPosId) {
            this.posId = testPosId;
            return this;
        }

        /**
         * Latitude and longitude default to 0.0 when not set and are passed to MixAdRequest as
         * they are.
         */
        public Builder setLocation(double lat, double lon) {
            this.lat = lat;
            this.lon = lon;
            return this;
        }

        public Builder setPosSize(String[] posSize) {
            this.posSize = posSize;
            return this;
        }

        public Builder setDataMap(Map<String, String> dataMap) {
            this.dataMap = dataMap;
            return this;
        }

        /**
         * Desc  设置渠道
         */
        public Builder setChannel(int channel) {
            this.channel = channel;
            return this;
        }

        public Builder setReqRewardAd(boolean reqRewardAd) {
            isReqRewardAd = reqRewardAd;
            return this;
        }

        public ReqNativeAdParams build() {
            return new ReqNativeAdParams(this);
        }
    }
}
