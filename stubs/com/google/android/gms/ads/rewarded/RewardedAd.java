// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads, not served on Maven Central): a rewarded video ad; no ad server is reached, so a load answers "no fill" and a show "not ready".
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public final class RewardedAd {
    private final String mAdUnitId;
    private boolean mLoaded;

    public RewardedAd(Context context, String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    public void loadAd(AdRequest adRequest, final RewardedAdLoadCallback callback) {
        mLoaded = false;
        if (callback == null) {
            return;
        }
        final int code = mAdUnitId == null ? AdRequest.ERROR_CODE_INVALID_REQUEST : AdRequest.ERROR_CODE_NO_FILL;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onRewardedAdFailedToLoad(code);
            }
        });
    }

    public void show(Activity activity, RewardedAdCallback callback) {
        if (callback != null && !mLoaded) {
            callback.onRewardedAdFailedToShow(RewardedAdCallback.ERROR_CODE_NOT_READY);
        }
    }
}
