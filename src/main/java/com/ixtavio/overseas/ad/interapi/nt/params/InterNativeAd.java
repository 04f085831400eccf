/*
 * Adapts five kinds of ad objects from the Facebook and AdMob SDKs to one INativeAd view of text
 * fields, validity, click registration and teardown. Each constructor fills exactly one SDK field
 * and records a channel (2 Facebook, 1 AdMob) and a creative code. Every SDK-reading method
 * switches on the channel and, for Facebook, on the creative code (8 picks the native banner ad, 1
 * or 2 the native ad) to choose which field to use. SDK exceptions are caught and logged, and the
 * method falls back to an empty string or false. The class also carries request bookkeeping and
 * forwards clicks to a listener until destroy clears it.
 */
package com.ixtavio.overseas.ad.interapi.nt.params;

import android.view.View;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.ixtavio.cmn.base.log.Logger;
import com.ixtavio.overseas.ad.api.nt.params.AdMediaView;
import com.ixtavio.overseas.ad.api.nt.params.NativeAdLayout;

import java.util.List;

/**
 * Native广告需要实现INativeAd接口
 */
public class InterNativeAd implements INativeAd {
    private static final String TAG = "InterNativeAd";
    private com.facebook.ads.AdView mFbAdView;
    private com.facebook.ads.NativeAd mFacebookNativeAd;
    private com.facebook.ads.NativeBannerAd mFbNativeBannerAd;
    private com.google.android.gms.ads.AdView mGlAdView;
    /**
     * 2 means Facebook and 1 means AdMob in the branches below; any other value sends every
     * channel-dependent method to its default result.
     */
    private int mChannel;
    /**
     * For Facebook, 8 selects mFbNativeBannerAd and 1 or 2 select mFacebookNativeAd; in getAdId
     * and isAdValid any other code falls through to mFbAdView.
     */
    private int mCreative;
    private com.google.android.gms.ads.formats.UnifiedNativeAd mAdMobNativeAd;
    /**
     * Wall-clock milliseconds supplied by the caller; only the AdMob branch of isAdValid reads it.
     */
    private long mObtainAdTime;
    private boolean mIsAdLoaded = false;
    private String mReqId;
    /**
     * Receives clicks through onAdClick; destroy drops it.
     */
    private IAdListener mIAdListener;
    /**
     * Stored and returned for callers only; nothing in this class reads the position, ids or cost
     * time.
     */
    private String posId;
    private String chainId;
    private long costTime;
    private String lastChainId;
    /**
     * Each constructor sets only its own SDK field and leaves the others null. The channel and
     * creative passed in must point at that field; otherwise the accessors dereference a null
     * field, the exception is caught, and they return their defaults.
     */
    public InterNativeAd(com.facebook.ads.AdView adView,int channel,int creative){
        mFbAdView = adView;
        mChannel = channel;
        mCreative = creative;
    }

    public InterNativeAd(com.facebook.ads.NativeAd nativeAd,int channel,int creative){
        mFacebookNativeAd = nativeAd;
        mChannel = channel;
        mCreative = creative;
    }

    public InterNativeAd(com.facebook.ads.NativeBannerAd admobAd, int channel, int creative) {
        mFbNativeBannerAd = admobAd;
        mChannel = channel;
        mCreative = creative;
    }

    public InterNativeAd(com.google.android.gms.ads.AdView admobAd,int channel,int creative){
        mGlAdView = admobAd;
        mChannel = channel;
        mCreative = creative;
    }
    public InterNativeAd(com.google.android.gms.ads.formats.UnifiedNativeAd admobAd,int channel,int creative){
        mAdMobNativeAd = admobAd;
        mChannel = channel;
        mCreative = creative;
    }

    @Override
    public void setPosId(String pos) {
        posId = pos;
    }
    @Override
    public String getPosId() {
        return posId;
    }

    @Override
    public String getHeadline() {
        String result = "";
        try {
            switch (mChannel) {
                case 2: // Facebook
                    if (mCreative == 8) {
                        result = mFbNativeBannerAd.getAdHeadline();
                    } else if (mCreative == 1 || mCreative == 2) {
                        result = mFacebookNativeAd.getAdHeadline();
                    }
                    break;
                case 1: // AdMob
                    if (mAdMobNativeAd != null) {
                        result = mAdMobNativeAd.getHeadline();
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            android.util.Log.w(TAG, "", e);
        }
        Logger.debug(TAG, "getHeadline=" + (result != null ? result : "null"));
        return result;
    }

    @Override
    public String getAdTranslation() {
        String result = "";
        try {
            switch (mChannel) {
                case 2:
                    if (mCreative == 8) {
                        result = mFbNativeBannerAd.getAdTranslation();
                    } else if (mCreative == 1 || mCreative == 2) {
                        result = mFacebookNativeAd.getAdTranslation();
                    }
                    break;
                case 1:
                    result = "Ad";
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            android.util.Log.w(TAG, "", e);
        }
        Logger.debug(TAG, "getAdTranslation=" + (result != null ? result : "null"));
        return result;
    }

    @Override
    public String getAdCallToAction() {
        String result = "";
        try {
            switch (mChannel) {
                case 2:
                    if (mCreative == 8) {
                        result = mFbNativeBannerAd.getAdCallToAction();
                    } else if (mCreative == 1 || mCreative == 2) {
                        result = mFacebookNativeAd.getAdCallToAction();
                    }
                    break;
                case 1:
                    if (mAdMobNativeAd != null) {
                        result = mAdMobNativeAd.getCallToAction();
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            android.util.Log.w(TAG, "", e);
        }
        Logger.debug(TAG, "getAdCallToAction=" + (result != null ? result : "null"));
        return result;
    }

    @Override
    public String getAdVertiser() {
        String result = "";
        try {
            switch (mChannel) {
                case 2:
                    if (mCreative == 8) {
                        result = mFbNativeBannerAd.getAdvertiserName();
                    } else if (mCreative == 1 || mCreative == 2) {
                        result = mFacebookNativeAd.getAdvertiserName();
                    }
                    break;
                case 1:
                    if (mAdMobNativeAd != null) {
                        result = mAdMobNativeAd.getAdvertiser();
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            android.util.Log.w(TAG, "", e);
        }
        Logger.debug(TAG, "getAdVertiser=" + (result != null ? result : "null"));
        return result;
    }

    @Override
    public void destroy() {
        try {
            switch (mChannel) {
                case 2:
                    if (mFbNativeBannerAd != null) {
                        mFbNativeBannerAd.destroy();
                    }
                    if (mFbAdView != null) {
                        mFbAdView.destroy();
                    }
                    if (mFacebookNativeAd != null) {
                        mFacebookNativeAd.destroy();
                    }
                    break;
                case 1:
                    if (mGlAdView != null) {
                        mGlAdView.destroy();
                    }
                    if (mAdMobNativeAd != null) {
                        mAdMobNativeAd.destroy();
                    }
                    break;
                default:
                    break;
            }
            if(mIAdListener!=null){
                mIAdListener = null;
            }
        } catch (Exception e) {
            android.util.Log.w(TAG, "", e);
        }
        Logger.debug(TAG, "destroy");
    }

    @Override
    public int getChannel() {
        return mChannel;
    }

    @Override
    public int getCreative() {
        return mCreative;
    }

    @Override
    public String getBody() {
        String result = "";
        try {
            switch (mChannel) {
                case 2:
                    if (mCreative == 8) {
                        result = mFbNativeBannerAd.getAdBodyText();
                    } else if (mCreative == 1 || mCreative == 2) {
                        result = mFacebookNativeAd.getAdBodyText();
                    }
                    break;
                case 1:
                    if (mAdMobNativeAd != null) {
                        result = mAdMobNativeAd.getBody();
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            android.util.Log.w(TAG, "", e);
        }
        Logger.debug(TAG, "getBody=" + (result != null ? result : "null"));
        return result;
    }

    @Override
    public String getPrice() {
        String result = "";
        try {
            switch (mChannel) {
                case 2:
                    result = "0";
                    break;
                case 1:
                    if (mAdMobNativeAd != null) {
                        result = mAdMobNativeAd.getPrice();
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            android.util.Log.w(TAG, "", e);
        }
        Logger.debug(TAG, "getPrice=" + (result != null ? result : "null"));
        return result;
    }

    @Override
    public void registerClickView(NativeAdLayout nativeAdLayout, AdMediaView mediaView,
        List<View> clickableViews) {
        try {
            switch (mChannel) {
                case 2:
                    if (mCreative == 8) {
                        mFbNativeBannerAd.registerViewForInteraction(
                            nativeAdLayout.getFacebookNativeAdLayout(),
                            mediaView.getFacebookMediaView(), clickableViews);
                    } else if (mCreative == 1 || mCreative == 2) {
                        mFacebookNativeAd.registerViewForInteraction(
                            nativeAdLayout.getFacebookNativeAdLayout(),
                            mediaView.getFacebookMediaView(), clickableViews);
                    }
                    break;
                case 1:
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            android.util.Log.w(TAG, "", e);
        }
        Logger.debug(TAG, "registerClickView");
    }

    @Override
    public String getAdId() {
        String result = "";
        try {
            switch (mChannel) {
                case 2:
                    if (mCreative == 8) {
                        result = mFbNativeBannerAd.getId();
                    } else if (mCreative == 1 || mCreative == 2) {
                        result = mFacebookNativeAd.getId();
                    } else {
                        if (mFbAdView != null) {
                            result = String.valueOf(mFbAdView.getId());
                        }
                    }
                    break;
                case 1:
                    if(mGlAdView!=null){
                        result = String.valueOf(mGlAdView.getId());
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            android.util.Log.w(TAG, "", e);
        }
        Logger.debug(TAG, "getPrice=" + (result != null ? result : "null"));
        return result;
    }

    @Override
    public void setObtainAdTime(long time) {
        mObtainAdTime = time;
    }

    @Override
    public boolean isAdValid() {

        try {
            if (mChannel == 2) {
                if (mCreative == 8) {
                    if (mFbNativeBannerAd != null) {
                        return !mFbNativeBannerAd.isAdInvalidated();
                    }
                } else if (mCreative == 1 || mCreative == 2) {
                    if (mFacebookNativeAd != null) {
                        return !mFacebookNativeAd.isAdInvalidated();
                    }
                    return false;
                } else {
                    if (mFbAdView != null) {
                        return !mFbAdView.isAdInvalidated();
                    }
                }
                return false;
            } else if (mChannel == 1) {
                Logger.debug(TAG, "mObtaionAdTime>>" + mObtainAdTime);
                boolean is = System.currentTimeMillis() - mObtainAdTime <= 60 * 60 * 1000;
                return is;
            }
        }catch (Exception e) {
            android.util.Log.w(TAG, "", e);
        }
        return false;
    }

    @Override
    public boolean isVideo() {
        boolean isVideoAd = false;
        try {
            if (mChannel == 1) {
                if (mAdMobNativeAd != null) {
                    isVideoAd = mAdMobNativeAd.getVideoController().hasVideoContent();
                }
            } else if (mChannel == 2) {
                if (mFacebookNativeAd != null
                        && mFacebookNativeAd.getAdCreativeType()== com.facebook.ads.NativeAd.AdCreativeType.VIDEO) {
                    isVideoAd = true;
                }
            }
        } catch (Exception e) {
            Logger.error(TAG,"",e);

        }
        Logger.debug(TAG,"isVideoAd="+isVideoAd);
        return isVideoAd;
    }

    @Override
    public void unregisterClickView() {
        try {
            switch (mChannel) {
                case 2:
                    if (mCreative == 8) {
                        mFbNativeBannerAd.unregisterView();
                    } else if (mCreative == 1 || mCreative == 2) {
                        mFacebookNativeAd.unregisterView();
                    }
                    break;
                case 1:
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            android.util.Log.w(TAG, "", e);
        }
        Logger.debug(TAG, "unregisterClickView");
    }
    @Override
    public UnifiedNativeAd getAdMobNativeAd() {
        return mAdMobNativeAd;
    }
    @Override
    public com.facebook.ads.NativeAd getFacebookNativeAd(){
        return mFacebookNativeAd;
    }
    @Override
    public com.facebook.ads.NativeBannerAd getFbBannerAd(){
        return mFbNativeBannerAd;
    }

    @Override
    public com.facebook.ads.AdView getFbAdView() {
        return mFbAdView;
    }

    @Override
    public com.google.android.gms.ads.AdView getGlAdView() {
        return mGlAdView;
    }

    @Override
    public void setAdListener(IAdListener adListener) {
        mIAdListener = adListener;
    }

    @Override
    public void onAdClick(int errorCode,int costTime) {
        if(mIAdListener!=null){
            mIAdListener.onAdClick(errorCode,costTime);
        }
    }


    @Override
    public boolean isAdLoaded() {
        return mIsAdLoaded;
    }

    @Override
    public void setAdLoaded(boolean adLoaded) {
        mIsAdLoaded = adLoaded;
    }

    @Override
    public String getReqId() {
        return mReqId;
    }

    @Override
    public void setReqId(String reqId) {
        mReqId  = reqId;
    }

    @Override
    public String getChainId() {
        return chainId;
    }

    @Override
    public void setChainId(String chainId) {
        this.chainId = chainId;
    }

    @Override
    public void setLastChainId(String lastChainId) {
        this.lastChainId = lastChainId;
    }

    @Override
    public String getLastChainId() {
        return lastChainId;
    }

    @Override
    public void setCostTime(long costTime) {
        this.costTime = costTime;
    }

    @Override
    public long getCostTime() {
        return costTime;
    }
}
