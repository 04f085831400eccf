/*
 * Wraps a NativeEntryAdLoaderImpl behind a builder so callers can set up and run native entry ad
 * loading. The static init and exit calls pass straight to NativeEntryAdLoaderImpl and do not need
 * an instance. The Builder collects a context, position id, listener and NativeEntryParams, and
 * checks them in build. The constructor then hands these values to a new NativeEntryAdLoaderImpl,
 * and each interface method forwards to that delegate.
 */
package com.ixtavio.overseas.ad.entry.nv.api;

import android.content.Context;
import android.content.pm.PackageInfo;

import android.text.TextUtils;
import com.ixtavio.cmn.base.log.Logger;
import com.ixtavio.overseas.ad.api.nt.params.NativeAd;
import com.ixtavio.overseas.ad.biz.mix.interapi.entity.MixParams;
import com.ixtavio.overseas.ad.entry.nv.api.params.NativeEntryParams;
import com.ixtavio.overseas.ad.entry.nv.api.params.ReqNativeAdParams;
import com.ixtavio.overseas.ad.entry.nv.interapi.INativeEntryAdListener;
import com.ixtavio.overseas.ad.entry.nv.interapi.INativeEntryAdLoader;
import com.ixtavio.overseas.ad.entry.nv.interapi.NativeEntryAdLoaderImpl;

public class NativeEntryAdLoader implements INativeEntryAdLoader {
    private final static String TAG = "NativeEntryAdLoader";
    /**
     * Delegate created once in the constructor; every INativeEntryAdLoader call on this object is
     * forwarded to it.
     */
    private INativeEntryAdLoader iNativeEntryAdLoader;


    /**
     * Logs the arguments at debug level, then passes them unchanged to
     * NativeEntryAdLoaderImpl.init.
     */
    public static void init(Context context, String appId, String brand, String region) {
        Logger.debug(TAG, "init context=" + context + ",appId=" + appId + ",brand=" + brand + ",region=" + region);
        NativeEntryAdLoaderImpl.init(context, appId, brand,region);
    }

    public static void exit() {
        NativeEntryAdLoaderImpl.exit();
    }

    /**
     * Reads the builder's fields directly and is reached through Builder.build, which has already
     * rejected a null context, listener or params and an empty posId.
     */
    public NativeEntryAdLoader(Builder builder) {
        iNativeEntryAdLoader = new NativeEntryAdLoaderImpl(builder.mContext, builder.mPosId,  builder.mNativeEntryParams, builder.mINativeEntryAdListener);

    }


    public static class Builder {
        private Context mContext;
        private String mPosId;
        private NativeEntryParams mNativeEntryParams;
        private INativeEntryAdListener mINativeEntryAdListener;


        public Builder(Context context, String posId, INativeEntryAdListener entryAdListener) {
            this.mContext = context;
            this.mPosId = posId;
            this.mINativeEntryAdListener = entryAdListener;
        }

        /**
         * If the params carry MixParams whose pkgName is null or empty, this fills pkgName,
         * pkgVerCode and pkgVerName from the host app's own PackageInfo, changing the passed
         * object in place; a non-empty pkgName is left as given. A failed lookup is only logged,
         * and the params are still stored. Null params are stored as null, which build then
         * rejects.
         */
        public Builder withNativeEntryParams(NativeEntryParams nativeEntryParams) {
            if (nativeEntryParams != null) {
                MixParams mixParams = nativeEntryParams.getMixParams();
                if (mContext != null && mixParams != null && TextUtils.isEmpty(mixParams.pkgName)) {
                    try {
                        PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
                        if (packageInfo != null) {
                            mixParams.pkgName = packageInfo.packageName;
                            mixParams.pkgVerCode = packageInfo.versionCode;
                            mixParams.pkgVerName = packageInfo.versionName;
                            nativeEntryParams.setMixParams(mixParams);
                        }
                    } catch (Exception e) {
                        Logger.warn(TAG, "", e);
                    }
                }
            }
            this.mNativeEntryParams = nativeEntryParams;
            return this;
        }


        /**
         * Checks context and posId (null or empty) first, then the listener, then the params, and
         * throws NullPointerException with a message for the first that fails. So
         * withNativeEntryParams must be called with non-null params before build.
         */
        public NativeEntryAdLoader build() throws NullPointerException {
            if (mContext == null || TextUtils.isEmpty(mPosId)) {
                throw new NullPointerException("context or posId is null!");
            }
            if (mINativeEntryAdListener == null) {
                throw new NullPointerException("INativeEntryAdListener is null!");
            }

            if (mNativeEntryParams == null) {
                throw new NullPointerException("NativeEntryParams is null!");
            }
            Logger.debug(TAG, "ThirdAdLoader mPosId=" + mPosId + ",mNativeParams=" + mNativeEntryParams.toString());
            return new NativeEntryAdLoader(this);
        }

        @Override
        public String toString() {
            return "Builder{" +
                    "mContext=" + mContext +
                    ", mPosId='" + mPosId + '\'' +
                    ", mNativeEntryParams=" + mNativeEntryParams +
                    '}';
        }
    }

    @Override
    public void loadAd(ReqNativeAdParams reqParams) {
        iNativeEntryAdLoader.loadAd(reqParams);
    }

    @Override
    public boolean isApkInWhitelist(String url, String pkgName) {
        return iNativeEntryAdLoader.isApkInWhitelist(url, pkgName);
    }

    @Override
    public void notifyOnAdClose(NativeAd nativeAd) {
        if (iNativeEntryAdLoader != null) {
            iNativeEntryAdLoader.notifyOnAdClose(nativeAd);
        }
    }

    @Override
    public void notifyOnAdImpress(NativeAd nativeAd) {
        if (iNativeEntryAdLoader != null) {
            iNativeEntryAdLoader.notifyOnAdImpress(nativeAd);
        }
    }
}
