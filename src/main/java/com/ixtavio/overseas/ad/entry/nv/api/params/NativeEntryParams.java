/*
 * Holds the options for a native entry ad request in two parts: a NativeParams for display and
 * video settings, and a MixParams for ids and package info. The Builder collects raw values, and
 * build validates scenesId. The private constructor then turns the values into those two objects,
 * so callers only receive the converted params. MixParams can still be replaced after building
 * through setMixParams, which NativeEntryAdLoader.Builder uses when it fills in package info.
 */
package com.ixtavio.overseas.ad.entry.nv.api.params;

import com.ixtavio.overseas.ad.api.nt.params.NativeParams;
import com.ixtavio.overseas.ad.api.nt.params.VideoParams;
import com.ixtavio.overseas.ad.biz.mix.interapi.entity.MixParams;

/**
 * @Desc 原生入口广告参数
  */
public class NativeEntryParams {

    /**
     * Desc 广告支持方向: 竖屏
     */
    public static final int ORIENTATION_PORTRAIT = 1;
    /**
     * Desc 广告支持方向: 横屏
     */
    public static final int ORIENTATION_LANDSCAPE = 2;
    /**
     * Desc 开发者自己指定广告标识的角标位置: 左上角
     */
    public static final int ADCHOICES_TOP_LEFT = 0;
    /**
     * Desc 开发者自己指定广告标识的角标位置: 右上角
     */
    public static final int ADCHOICES_TOP_RIGHT = 1;
    /**
     * Desc 开发者自己指定广告标识的角标位置: 右下角
     */
    public static final int ADCHOICES_BOTTOM_RIGHT = 2;
    /**
     * Desc 开发者自己指定广告标识的角标位置: 左下角
     */
    public static final int ADCHOICES_BOTTOM_LEFT = 3;

    /**
     * Scene ids are multiples of ten from SCENESID_BROWSER (10) to SCENESID_NEGATIVE_GUIDE (170),
     * and Builder.build accepts exactly that set. A new scene must keep the step of ten, and an id
     * above 170 is rejected unless build's upper bound changes with it.
     */
    public static final int SCENESID_BROWSER = 10;
    /**
     * 天气
     */
    public static final int SCENESID_WEATHER = 20;
    public static final int SCENESID_TRIP = 30;
    public static final int SCENESID_DESKTOP = 40;

    public static final int SCENESID_THEME_DETAIL = 50;
    public static final int SCENESID_INTERNATIONAL = 60;
    public static final int SCENESID_NEAR_SERVICE = 70;
    public static final int SCENESID_SHOP = 80;
    public static final int SCENESID_LOCK_SCREEN = 90;
    public static final int SCENESID_COMBINED_GAMES = 100;
    public static final int SCENESID_STEP_COUNT = 110;
    public static final int SCENESID_SYS_OPEN_SCREEN = 120;
    public static final int SCENESID_WALLET_LOAN = 130;
    public static final int SCENESID_OFUN_CARD = 140;
    public static final int SCENESID_NEGATIVE_SHOP = 150;
    public static final int SCENESID_NEGATIVE_BRAND = 160;
    public static final int SCENESID_NEGATIVE_GUIDE = 170;

    private NativeParams mNativeParams;
    private MixParams mMixParams;

    public NativeParams getNativeParams() {
        return mNativeParams;
    }

    public MixParams getMixParams() {
        return mMixParams;
    }

    public void setMixParams(MixParams mMixParams) {
        this.mMixParams = mMixParams;
    }

    /**
     * Video settings become a VideoParams only if setVideoParams was called on the builder;
     * otherwise VideoParams.NONE is used, so the three video flags count only when set through
     * that one method.
     */
    private NativeEntryParams(Builder builder) {
        VideoParams videoParams;
        if (builder.isSetVideoParams) {
            videoParams = new VideoParams.Builder()
                    .setClickToExpandRequested(builder.clickToExpandRequested)
                    .setCustomControlsRequested(builder.customControlsRequested)
                    .setStartMuted(builder.startMuted)
                    .build();
        } else {
            videoParams = VideoParams.NONE;
        }

        // The video listener is passed on as set, including null when setiNativeEntryVideoListener
        // was never called.
        mNativeParams = new NativeParams.Builder()
                .setImageOrientation(builder.imageOrientation)
                .setAdChoicesPlacement(builder.adChoicesPlacement)
                .setIVideoLifecycleListener(builder.iNativeEntryVideoListener)
                .setVideoParams(videoParams)
                .build();

        // Ids and package info are copied as given. A pkgName left null or empty here is later
        // filled from the host app by NativeEntryAdLoader.Builder.withNativeEntryParams.
        mMixParams = new MixParams.Builder()
                .setIds(builder.ssoId, builder.channel, builder.systemId, builder.scenesId, builder.moduleId, builder.parModuleId, builder.enterId)
                .setPkgInfo(builder.pkgName, builder.pkgVerCode, builder.pkgVerName)
                .build();

    }

    public static class Builder {
        private String ssoId;
        private String channel;
        private String systemId;
        private int scenesId;
        private String moduleId;
        private String parModuleId;
        private String enterId;
        private String pkgName;
        private int pkgVerCode;
        private String pkgVerName;

        /**
         * Defaults to 0, the value of ADCHOICES_TOP_LEFT, when never set.
         */
        private int adChoicesPlacement;
        private int imageOrientation;
        private INativeEntryVideoListener iNativeEntryVideoListener;
        /**
         * Set only by setVideoParams; the constructor reads it to decide whether the video flags
         * below are used.
         */
        private boolean isSetVideoParams = false;
        private boolean clickToExpandRequested;
        private boolean customControlsRequested;
        private boolean startMuted;

        public Builder() {
        }

        /**
         * Stores the seven ids for MixParams; of these, only scenesId is checked, in build.
         */
        public Builder setIds(String ssoId, String channel, String systemId,
                              int scenesId, String moduleId, String parModuleId, String enterId) {
            this.ssoId = ssoId;
            this.channel = channel;
            this.systemId = systemId;
            this.scenesId = scenesId;
            this.moduleId = moduleId;
            this.parModuleId = parModuleId;
            this.enterId = enterId;
            return this;
        }

        public Builder setPkgInfo(String pkgName, int pkgVerCode, String pkgVerName) {
            this.pkgName = pkgName;
            this.pkgVerCode = pkgVerCode;
            this.pkgVerName = pkgVerName;
            return this;
        }

        /**
         * Desc 设置广告标识文字的位置和固定的样式效果，SDK中提供了四种角标位置{@link NativeEntryParams#ADCHOICES_TOP_LEFT}
         * <p> {@link NativeEntryParams#ADCHOICES_TOP_RIGHT}、{@link NativeEntryParams#ADCHOICES_BOTTOM_RIGHT}
         * <p> {@link NativeEntryParams#ADCHOICES_BOTTOM_LEFT}。多次调用则以最后一次设置的为准
         */
        public Builder setAdChoicesPlacement(int adChoicesPlacement) {
            this.adChoicesPlacement = adChoicesPlacement;
            return this;
        }


        /**
         * Desc 设置图片方向属性，SDK中提供了两种方向，{@link NativeEntryParams#ORIENTATION_PORTRAIT}和
         * <p>{@link NativeEntryParams#ORIENTATION_LANDSCAPE}
         */
        public Builder setImageOrientation(int orientation) {
            this.imageOrientation = orientation;
            return this;

        }

        /**
         * Desc 设置广告的播放状态的监控回调，详见{@link INativeEntryVideoListener}。多次调用则以最后一次设置的为准
         */
        public Builder setiNativeEntryVideoListener(INativeEntryVideoListener iNativeEntryVideoListener) {
            this.iNativeEntryVideoListener = iNativeEntryVideoListener;
            return this;
        }


        public Builder setVideoParams(boolean clickToExpandRequested,
                                      boolean customControlsRequested,
                                      boolean startMuted) {
            this.isSetVideoParams = true;
            this.clickToExpandRequested = clickToExpandRequested;
            this.customControlsRequested = customControlsRequested;
            this.startMuted = startMuted;
            return this;
        }

        /**
         * Rejects scenesId unless it is a multiple of ten within 10 to 170. For example, 40
         * passes, 45 fails the remainder test and 180 fails the upper bound. The value 0, left
         * when setIds was never called, fails the lower bound, and -10 has remainder 0 in Java but
         * also fails the lower bound.
         */
        public NativeEntryParams build() {
            if (scenesId % 10 != 0
                    || scenesId < SCENESID_BROWSER
                    || scenesId > SCENESID_NEGATIVE_GUIDE) {
                throw new IllegalArgumentException("scenesId error, please check!");
            }
            return new NativeEntryParams(this);
        }

    }
}
