/*
 * Holds the host's splash ad settings and turns them into an ACSConfig. The Builder gathers fields
 * through chained setters. build() rejects missing required strings, fills optional ones with
 * defaults, and the constructor copies the result into final fields. toACSConfig() later feeds
 * those fields to ACSConfig.Builder, wrapping the host listener in a SplashActionListener that
 * becomes the ad action listener.
 */
package com.ixtavio.overseas.ad.api.splash.params;

import android.util.Log;

import com.ixtavio.acs.ACSConfig;
import com.ixtavio.acs.log.CommonUtils;
import com.ixtavio.overseas.ad.splash.adapter.SplashActionListener;

public class SplashParams {
    private static final String TAG = "SplashParams";
    /**
     * 开屏广告展示监听
     */
    public final ISplashListener iSplashListener;
    /**
     * 展示的logo图片id，透传字段，ACS不做校正，对于大图logo、带透明通道的logo等由媒体自己处理
     */
    public final int splashLogo;
    /**
     * 广告业务ID,非广告索要数据类型时为""
     */
    public final String ssoId;
    /**
     * 渠道tag，透传字段，ACS会兼容处理
     */
    public final String channel;
    /**
     * 手机系统ID，target为2-5会校验系统ID，其余只校验空与非空
     */
    public final String systemId;
    /**
     * 应用分类编码,非广告索要数据类型时为""
     */
    public final String category;
    /**
     * 广告请求入口标识，pkgName + “#” + “className”，例 XXXXApp#StartActivity
     */
    public final String enterId;
    /**
     * 广告曝光类型，逗号分隔
     */
    public final String exposeDataType;
    /**
     * 广告的点击类型，逗号分隔
     */
    public final String clickDataType;
    /**
     * 广告曝光结束（消失）类型，逗号分隔
     */
    public final String exposeEndDataType;
    /**
     * 是否在内部处理web广告
     */
    public final boolean showWebSelf;
    /**
     * 是否需要默认动画
     */
    public final boolean showAnimation;
    /**
     * Copies the builder's values as they stand. When called from build(), defaults have already
     * been filled, so the optional strings and the listener are non-null here.
     */
    public SplashParams(Builder builder) {
        this.iSplashListener = builder.iSplashListener;
        this.splashLogo = builder.splashLogo;
        this.ssoId = builder.ssoId;
        this.channel = builder.channel;
        this.systemId = builder.systemId;
        this.category = builder.category;
        this.enterId = builder.enterId;
        this.exposeDataType = builder.exposeDataType;
        this.clickDataType = builder.clickDataType;
        this.exposeEndDataType = builder.exposeEndDataType;
        this.showWebSelf = builder.showWebSelf;
        this.showAnimation = builder.showAnimation;
    }

    @Override
    public String toString() {
        return "SplashParams{" +
                "iSplashListener=" + iSplashListener +
                ", splashLogo=" + splashLogo +
                ", ssoId='" + ssoId + '\'' +
                ", channel='" + channel + '\'' +
                ", systemId='" + systemId + '\'' +
                ", category='" + category + '\'' +
                ", enterId='" + enterId + '\'' +
                ", exposeDataType='" + exposeDataType + '\'' +
                ", clickDataType='" + clickDataType + '\'' +
                ", exposeEndDataType='" + exposeEndDataType + '\'' +
                ", showWebSelf=" + showWebSelf +
                ", showAnimation=" + showAnimation +
                '}';
    }

    /**
     * 转换为ACS配置，失败时返回null
     */
    public ACSConfig toACSConfig() {
        // Each field maps one to one onto an ACSConfig.Builder setter; the two exposure type
        // fields go to setExposeAdType and setExposeEndAdType. Any exception thrown while building
        // is caught below.
        try {
            return new ACSConfig.Builder().setAdActionListener(new SplashActionListener(iSplashListener)).setSplashLogo(splashLogo)
                    .setSsoId(ssoId).setChannel(channel).setSystemId(systemId).setCategory(category).setEnterId(enterId)
                    .setExposeAdType(exposeDataType).setClickDataType(clickDataType)
                    .setExposeEndAdType(exposeEndDataType).setShowWebSelf(showWebSelf).setShowAnimation(showAnimation)
                    .build();
        } catch (Exception e) {
            // Logs the failure at warning level with an empty message and returns null, so callers
            // must check the result before using it.
            Log.w(TAG, "", e);
            return null;
        }
    }

    /**
     * build() writes defaults back into these fields. After one build, the builder therefore holds
     * "" and ISplashListener.NONE wherever nulls were.
     */
    public static class Builder {
        private ISplashListener iSplashListener;
        /**
         * Stays 0 if setSplashLogo is never called, and is passed on to ACS as given.
         */
        private int splashLogo;
        private String ssoId;
        private String channel;
        private String systemId;
        private String category;
        private String enterId;
        private String exposeDataType;
        private String clickDataType;
        private String exposeEndDataType;
        private boolean showWebSelf = false;
        private boolean showAnimation = false;


        /**
         * 开屏广告展示监听
         */
        public Builder setISplashListener(ISplashListener iSplashListener) {
            this.iSplashListener = iSplashListener;
            return this;
        }

        /**
         * 展示的logo图片id，透传字段，ACS不做校正，对于大图logo、带透明通道的logo等由媒体自己处理
         */
        public Builder setSplashLogo(int splashLogo) {
            this.splashLogo = splashLogo;
            return this;
        }

        /**
         * 广告业务ID,非广告索要数据类型时为""，非必填
         */
        public Builder setSsoId(String ssoId) {
            this.ssoId = ssoId;
            return this;
        }

        /**
         * 渠道tag，透传字段，ACS会兼容处理
         */
        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        /**
         * 手机系统ID，target为2-5会校验系统ID，其余只校验空与非空
         */
        public Builder setSystemId(String systemId) {
            this.systemId = systemId;
            return this;
        }

        /**
         * 应用分类编码,非广告索要数据类型时为""
         */
        public Builder setCategory(String category) {
            this.category = category;
            return this;
        }

        /**
         * 广告请求入口标识，非必填
         */
        public Builder setEnterId(String enterId) {
            this.enterId = enterId;
            return this;
        }

        /**
         * 广告曝光类型，逗号分隔，必填
         */
        public Builder setExposeAdType(String exposeDataType) {
            this.exposeDataType = exposeDataType;
            return this;
        }

        /**
         * 广告的点击类型，逗号分隔，必填
         */
        public Builder setClickDataType(String clickDataType) {
            this.clickDataType = clickDataType;
            return this;
        }

        /**
         * 广告曝光结束（消失）类型，逗号分隔，必填
         */
        public Builder setExposeEndAdType(String exposeEndDataType) {
            this.exposeEndDataType = exposeEndDataType;
            return this;
        }

        /**
         * 是否在内部处理web广告，默认不进行处理
         */
        public Builder setShowWebSelf(boolean showWebSelf) {
            this.showWebSelf = showWebSelf;
            return this;
        }

        /**
         * 是否需要默认动画，默认不需要
         */
        public Builder setShowAnimation(boolean showAnimation) {
            this.showAnimation = showAnimation;
            return this;
        }

        public SplashParams build(){
            // The check runs on the raw values. The defaults step touches only ssoId, category,
            // enterId and the listener, none of which are checked, so defaults can never turn a
            // failing build into a passing one.
            checkRequiredFields();
            initEmptyWithDefault();
            return new SplashParams(this);
        }

        private void checkRequiredFields() {
            // All five strings are required. A single one that CommonUtils.isEmpty reports as
            // empty fails the whole build with one NullPointerException naming all five, so the
            // message does not say which one was missing.
            if(CommonUtils.isEmpty(channel) || CommonUtils.isEmpty(systemId) || CommonUtils.isEmpty(exposeDataType) || CommonUtils.isEmpty(clickDataType) || CommonUtils.isEmpty(exposeEndDataType)){
                throw new NullPointerException("channel or systemId or exposeDataType or clickDataType or exposeEndDataType is null.");
            }
        }

        private void initEmptyWithDefault() {
            // Only null is replaced; an empty string or other value set by the caller is kept.
            // Example: a builder with only the five required strings set yields ssoId, category
            // and enterId of "", the NONE listener, splashLogo 0 and both flags false.
            if(ssoId == null){
                ssoId = "";
            }
            if(category == null){
                category = "";
            }
            if(enterId == null){
                enterId = "";
            }
            // NONE only writes debug log lines, so params built without a listener still hand ACS
            // a non-null one.
            if(iSplashListener == null){
                iSplashListener = ISplashListener.NONE;
            }
        }
    }
}
