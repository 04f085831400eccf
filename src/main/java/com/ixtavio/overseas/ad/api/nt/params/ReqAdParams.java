/*
 * Options for one ad request. Test devices, cache use, the rewarded flag and chain id are fixed at
 * build time. Channel starts from the Builder but stays mutable, along with the third id and the
 * inner-request and retry flags, all changed through setters. reset clears only the two flags, and
 * reqNum records the creation time in milliseconds.
 */
package com.ixtavio.overseas.ad.api.nt.params;

import java.util.List;

public class ReqAdParams {
    public final List<String> testDeviceList; //测试模式用的
    public final boolean isUseCache; //是否使用缓存

    /**
     * Set by the field initializer at construction. Two requests built in the same millisecond get
     * equal values, so it is not a unique id.
     */
    public final long reqNum = System.currentTimeMillis();   //请求创建时间

    /**
     * Copied from the Builder but, unlike the final fields, changeable with setChannel. It
     * defaults to 0, which matches neither NativeAd channel code.
     */
    private int channel;    //请求渠道

    /**
     * Not set by the Builder; stays null until setThirdId is called.
     */
    private String thirdId;

    private boolean isInnerReq = false; //true:SDK内部请求，默认false
    private boolean isNeedRetry = false;
    public final boolean isRewardAd; //是否激励视频广告

    public final String chainId;

    /**
     * thirdId, isInnerReq and isNeedRetry are not copied from the Builder; they start as null,
     * false and false.
     */
    public ReqAdParams(Builder builder) {
        this.testDeviceList = builder.testDeviceList;
        this.isUseCache = builder.isUseCache;
        this.channel = builder.channel;
        this.isRewardAd = builder.isReqRewardAd;
        this.chainId = builder.chainId;
    }

    public static class Builder {
        private List<String> testDeviceList; //测试模式用的
        /**
         * Cache use defaults to true, unlike isReqRewardAd, which defaults to false.
         */
        private boolean isUseCache = true; //是否使用缓存
        private int channel;    //请求渠道
        private boolean isReqRewardAd = false; //是否请求激励视频广告
        private String chainId;

        public Builder setTestDeviceList(final List<String> testDeviceList) {
            this.testDeviceList = testDeviceList;
            return this;
        }

        public Builder setUseCache(final boolean isUseCache) {
            this.isUseCache = isUseCache;
            return this;
        }

        public Builder setChannel(int channel) {
            this.channel = channel;
            return this;
        }

        public Builder setReqRewardAd(boolean isReqRewardAd) {
            this.isReqRewardAd = isReqRewardAd;
            return this;
        }

        public Builder setChainId(String chainId) {
            this.chainId = chainId;
            return this;
        }

        public ReqAdParams build() {
            return new ReqAdParams(this);
        }
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public String getThirdId() {
        return thirdId;
    }

    public void setThirdId(String thirdId) {
        this.thirdId = thirdId;
    }

    public boolean isInnerReq() {
        return isInnerReq;
    }

    public void setInnerReq(boolean innerReq) {
        isInnerReq = innerReq;
    }

    public boolean isNeedRetry() {
        return isNeedRetry;
    }

    public void setNeedRetry(boolean needRetry) {
        isNeedRetry = needRetry;
    }

    /**
     * Clears only the retry and inner-request flags; channel and thirdId keep any values set
     * earlier.
     */
    public void reset() {
        isNeedRetry = false;
        isInnerReq = false;
    }

    @Override
    public String toString() {
        // chainId and the inner-request and retry flags do not appear in this text.
        return "ReqAdParams{" +
                "testDeviceList=" + testDeviceList +
                ", isUseCache=" + isUseCache +
                ", reqNum=" + reqNum +
                ", channel=" + channel +
                ", thirdId='" + thirdId + '\'' +
                ", isRewardAd=" + isRewardAd +
                '}';
    }
}
