// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads, not served on Maven Central): native ad loader; no ad server is reached, so every load answers "no fill" through the listener.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public final class AdLoader {
    private final String mAdUnitId;
    private final AdListener mAdListener;
    private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener mNativeListener;

    private AdLoader(Builder builder) {
        mAdUnitId = builder.mAdUnitId;
        mAdListener = builder.mAdListener;
        mNativeListener = builder.mNativeListener;
    }

    /**
     * Unlike the Mobile Ads SDK, which fetches an ad and can pass it to the native listener, this
     * stub never loads one and only posts a failure code to the ad listener.
     */
    public void loadAd(AdRequest adRequest) {
        if (mAdListener == null) {
            return;
        }
        final int code = mAdUnitId == null || mNativeListener == null
                ? AdRequest.ERROR_CODE_INVALID_REQUEST : AdRequest.ERROR_CODE_NO_FILL;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mAdListener.onAdFailedToLoad(code);
            }
        });
    }

    public static final class Builder {
        private final String mAdUnitId;
        private AdListener mAdListener;
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener mNativeListener;
        private NativeAdOptions mNativeAdOptions;

        public Builder(Context context, String adUnitId) {
            mAdUnitId = adUnitId;
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            mNativeListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            mAdListener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            mNativeAdOptions = options;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
