/*
 * Loads ads for one position id. A Builder collects the context, position id, listener and
 * optional native and strategy settings, and build() checks the required ones. The constructor
 * hands them to a ThirdAdLoaderImpl, and every load, cache and notify call forwards to that
 * object. The static init, initSingleModule and exit methods forward to static methods on
 * ThirdAdLoaderImpl, so that setup is not held by any one loader instance. init passes null brand
 * and region and false as the last flag, while initSingleModule passes the caller's brand and
 * region and true.
 */
package com.ixtavio.overseas.ad.api.nt;

import android.content.Context;

import com.ixtavio.cmn.base.log.Logger;
import com.ixtavio.cmn.biz.ext.BrandConstants;
import com.ixtavio.overseas.ad.api.nt.params.INativeAdListener;
import com.ixtavio.overseas.ad.api.nt.params.NativeAd;
import com.ixtavio.overseas.ad.api.nt.params.NativeParams;
import com.ixtavio.overseas.ad.api.nt.params.ReqAdParams;
import com.ixtavio.overseas.ad.api.strategy.AdStrategyLoader;
import com.ixtavio.overseas.ad.biz.strategy.data.response.PosIdInfoData;
import com.ixtavio.overseas.ad.interapi.nt.IThirdAdLoader;
import com.ixtavio.overseas.ad.interapi.nt.ThirdAdLoaderImpl;

public class ThirdAdLoader implements IThirdAdLoader {
    private static final String TAG = "ThirdAdLoader";

    //品牌
    public final static String BRAND_OF_O = BrandConstants.BRAND_O;
    public final static String BRAND_OF_P = BrandConstants.BRAND_P;
    public final static String BRAND_OF_R = BrandConstants.BRAND_R;

    //地区
    public final static String REGION_OF_IN = "IN";
    public final static String REGION_OF_ID = "ID";
    public final static String REGION_OF_CN = "CN";

    /**
     * Created once in the constructor; every instance method forwards to it.
     */
    private IThirdAdLoader mIThirdAdLoader;

    public static class Builder {
        private Context mContext;
        private String mPosId;
        private INativeAdListener mINativeAdListener;
        private NativeParams mNativeParams;

        private AdStrategyLoader mAdStrategyLoader;

        /**
         * Nothing is checked here, so a Builder can hold a null context, position id or listener
         * until build() rejects it.
         */
        public Builder(Context context, String posId, INativeAdListener listener) {
            mContext = context;
            mPosId = posId;
            mINativeAdListener = listener;
        }

        public Builder withNativeParams(NativeParams nativeParams) {
            this.mNativeParams = nativeParams;
            return this;
        }

        /**
         * 设置配置开关对象
         */
        public Builder setAdStrategy(AdStrategyLoader adStrategyLoader) {
            // Optional; when it is never called, null reaches ThirdAdLoaderImpl as the strategy
            // loader.
            mAdStrategyLoader = adStrategyLoader;
            return this;
        }

        public ThirdAdLoader build() {
            // A null context, or a position id that is null or has length zero, fails here with
            // NullPointerException before any implementation object is created.
            if (mContext == null || mPosId == null || "".equals(mPosId)) {
                throw new NullPointerException("context or posId is null!");
            }
            // The listener is checked separately so the exception message tells which argument was
            // missing.
            if (mINativeAdListener == null) {
                throw new NullPointerException("mINativeAdListener is null!");
            }
            // NativeParams is optional, so it is logged as the text null when absent instead of
            // calling toString on a null reference.
            Logger.debug(TAG, "ThirdAdLoader mPosId=" + mPosId
                    + ",mINativeAdListener=" + mINativeAdListener + ",mNativeParams=" + ((mNativeParams != null) ? mNativeParams.toString() : "null"));
            return new ThirdAdLoader(this);
        }

        @Override
        public String toString() {
            return "Builder{" +
                    "mContext=" + mContext +
                    ", mPosId='" + mPosId + '\'' +
                    ", mINativeAdListener=" + mINativeAdListener +
                    ", mNativeParams=" + mNativeParams +
                    '}';
        }
    }

    /**
     * Copies the Builder's fields into the implementation; mNativeParams and mAdStrategyLoader
     * stay null if their setters were not called.
     */
    public ThirdAdLoader(Builder builder) {
        mIThirdAdLoader = new ThirdAdLoaderImpl(builder.mContext, builder.mPosId, builder.mINativeAdListener,
                builder.mNativeParams, builder.mAdStrategyLoader);
    }

    @Override
    public void loadAd() {
        // Passes null request params, leaving any defaults to the implementation.
        mIThirdAdLoader.loadAd(null);
    }

    @Override
    public void loadAd(ReqAdParams reqAdParams) {
        mIThirdAdLoader.loadAd(reqAdParams);
    }

    @Override
    public void loadRewardAd(ReqAdParams reqAdParams, PosIdInfoData posIdInfoData) {
        mIThirdAdLoader.loadRewardAd(reqAdParams, posIdInfoData);
    }

    @Override
    public void loadAd(ReqAdParams reqAdParams, boolean isDirect) {
        mIThirdAdLoader.loadAd(reqAdParams, isDirect);
    }

    @Override
    public void loadAd(ReqAdParams reqAdParams, boolean isDirect, int[] channels, String deepThirdId) {
        mIThirdAdLoader.loadAd(reqAdParams, isDirect, channels, deepThirdId);
    }

    @Override
    public void notifyOnAdClose(NativeAd nativeAd) {
        if (null != mIThirdAdLoader) {
            mIThirdAdLoader.notifyOnAdClose(nativeAd);
        }
    }

    @Override
    public void notifyOnAdImpress(NativeAd nativeAd) {
        // An impression with a null ad is dropped here, while notifyOnAdClose forwards a null ad
        // to the implementation.
        if (null != mIThirdAdLoader && null != nativeAd) {
            mIThirdAdLoader.notifyOnAdImpress(nativeAd);
        }
    }

    @Override
    public boolean hasAdCache(String posId) {
        return mIThirdAdLoader.hasAdCache(posId);
    }

    public static void init(Context context, final String appId) {
        Logger.debug(TAG, "init context=" + ((context != null) ? context : "null")
                + ",appId=" + ((appId != null) ? appId : "null"));
        // Passes null brand and region and false as the last flag; initSingleModule passes the
        // caller's brand and region and true.
        ThirdAdLoaderImpl.init(context, appId, null, null, false);
    }

    public static void initSingleModule(Context context, final String appId, final String brand, final String region) {
        Logger.debug(TAG, "init context=" + ((context != null) ? context : "null")
                + ",appId=" + ((appId != null) ? appId : "null")
                + ",brand=" + ((brand != null) ? brand : "null") + ",region=" + region);
        ThirdAdLoaderImpl.init(context, appId, brand, region, true);
    }

    /**
     * Takes no instance, so it acts on ThirdAdLoaderImpl's static side rather than on any one
     * loader.
     */
    public static void exit() {
        ThirdAdLoaderImpl.exit();
    }
}
