/*
 * Wraps one banner view from either the Facebook or the AdMob SDK with its channel code, and
 * decides whether it may still be shown. Facebook views report their own invalidation, while AdMob
 * views expire one hour after the time passed to setObtainAdTime.
 */
package com.ixtavio.overseas.ad.interapi.nt.params;

import com.ixtavio.cmn.base.log.Logger;

/**
 * 横幅广告包装类，持有Facebook或AdMob的AdView
 */
public class InterBannerAd {
    private static final String TAG = "InterBannerAd";
    private int mChannel;
    private com.facebook.ads.AdView mFbAdView;
    private com.google.android.gms.ads.AdView mGlAdView;
    private long mObtainAdTime;
    public InterBannerAd(com.facebook.ads.AdView adView,int channel){
        mFbAdView = adView;
        mChannel = channel;
    }
    public InterBannerAd(com.google.android.gms.ads.AdView adView,int channel){
        mGlAdView = adView;
        mChannel = channel;
    }

    public void setObtainAdTime(long mObtainAdTime) {
        this.mObtainAdTime = mObtainAdTime;
    }

    public int getChannel(){
        return mChannel;
    }
    public boolean isAdValid(){

        try {
            // 2: Facebook, 1: AdMob
            if (mChannel == 2) {
                if (mFbAdView != null) {
                    return !mFbAdView.isAdInvalidated();
                }
                return false;
            } else if (mChannel == 1) {
                Logger.debug(TAG,"mObtaionAdTime>>"+mObtainAdTime);
                // 60*60*1000 ms is one hour, so an ad obtained at t=1,000,000 ms stays valid
                // through t=3,601,000 ms. If setObtainAdTime was never called, the time is 0 and
                // the difference far exceeds the limit, so the ad counts as invalid.
                boolean is =System.currentTimeMillis()-mObtainAdTime<=60*60*1000;
                return is;
            }
        }catch (Exception e) {
            android.util.Log.w(TAG, "", e);
        }
        return false;
    }
    public com.facebook.ads.AdView getFbAdView(){
        return mFbAdView;
    }
    public com.google.android.gms.ads.AdView getGlAdView(){
        return mGlAdView;
    }
}
