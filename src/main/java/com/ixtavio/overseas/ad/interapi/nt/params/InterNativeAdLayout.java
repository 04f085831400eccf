/*
 * Hosts one ad in a RelativeLayout. Banner-style creatives (codes 3 to 9 except 8) have their SDK
 * banner view added directly. Other creatives get a UnifiedNativeAdView child that itself holds a
 * Facebook NativeAdLayout, so one view tree can serve either SDK. The view setters register
 * sub-views with the AdMob container only on channel 1. setAdView puts the caller's content inside
 * the Facebook layout and toggles a highlight colour on the call-to-action view at each click.
 * setNativeAd must run before the setters because they branch on the channel it records, and
 * setMediaView is where the AdMob ad is bound to its container.
 */
package com.ixtavio.overseas.ad.interapi.nt.params;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.ixtavio.cmn.base.log.Logger;
import com.ixtavio.overseas.ad.api.nt.params.AdChoicesView;
import com.ixtavio.overseas.ad.api.nt.params.AdMediaView;
import com.ixtavio.overseas.ad.api.nt.params.IOnAdViewClick;
import com.ixtavio.overseas.ad.api.nt.params.NativeAd;

/**
 * 布局原理：对于admob原生广告，我们会在自己创建一个布局并添加到AdMobNativeAdLayout中，对于facebook原生广告，则会将FacebookNativeLayout添加到AdMobNativeAdLayout中
 * 这样就实现了对这两个平台的兼容
 */
public class InterNativeAdLayout extends RelativeLayout {
    private static final String TAG = "InterNativeAdLayout";
    private int mChannel;
    private UnifiedNativeAdView mAdMobNativeAdLayout;
    private NativeAd mNativeAd;
    private NativeAdLayout mFacebookNativeAdLayout;
    /**
     * Call-to-action view whose background is toggled; only a non-null argument to
     * setCallToActionView replaces it.
     */
    private View mActionView;
    /**
     * 操作区域（actionView）的点击高亮颜色与正常颜色
     */
    private int mLightColor = Integer.MAX_VALUE;
    /**
     * Integer.MAX_VALUE in either colour field means unset, and a change to an unset colour is
     * skipped.
     */
    private int mNormalColor = Integer.MAX_VALUE;
    private IOnAdViewClick mOnAdViewClick;
    private Context mContext;
    public InterNativeAdLayout(Context context) {
        super(context);
        mContext = context;
    }

    public InterNativeAdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

    }

    public InterNativeAdLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }
    private boolean mIsInit = false;
    /**
     * Builds the nested containers once, until destroy resets mIsInit: the UnifiedNativeAdView
     * fills this layout, and the Facebook NativeAdLayout goes inside it. The getParent checks
     * prevent adding a view that already has a parent, which Android rejects with an exception.
     */
    private void checkInit() {
        if(!mIsInit){
            if (mAdMobNativeAdLayout == null) {
                Logger.debug(TAG, "InterNativeAdLayout checkInit...");
                mAdMobNativeAdLayout = new UnifiedNativeAdView(mContext);
            }
            if(mAdMobNativeAdLayout.getParent()==null){
                RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
                addView(mAdMobNativeAdLayout,relativeLayoutParams);
            }

            if (mFacebookNativeAdLayout == null) {
                mFacebookNativeAdLayout = new NativeAdLayout(mContext);
            }
            if(mFacebookNativeAdLayout.getParent()==null){
                mAdMobNativeAdLayout.addView(mFacebookNativeAdLayout);
            }
            mIsInit = true;
        }
    }

    /**
     * Stored in the action view's tag to remember whether it currently shows the highlight.
     */
    public static final int COLOR_NORMAL = 0;
    public static final int COLOR_LIGHT = 1;

    public void setNativeAd(NativeAd nativeAd) {
        if(nativeAd==null){
            return;
        }
        mNativeAd = nativeAd;
        mChannel = mNativeAd.getChannel();

        // Creative codes 3 to 9 other than 8 count as banner or display views: the SDK view fills
        // this layout and no native containers or click listener are set up. For example, creative
        // 5 on channel 1 adds getGlAdView(), while creatives 1 and 8 take the native branch.
        if(8!=nativeAd.getCreative()
                &&nativeAd.getCreative()>=3&&nativeAd.getCreative()<=9){//Banner广告，或者展示类广告
            if(mChannel==1&&nativeAd.getGlAdView()!=null){
                RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
                addView(nativeAd.getGlAdView(),relativeLayoutParams);
            }else if(mChannel==2&&nativeAd.getFbAdView()!=null){
                RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
                addView(nativeAd.getFbAdView(),relativeLayoutParams);
            }
            return;
        }else{//其他类型广告
            checkInit();
            // Restores the normal colour when the wrapped ad reports a click, undoing the
            // highlight that the setAdView click handler applied.
            nativeAd.setAdListener(new IAdListener() {
                @Override
                public void onAdClick(int errorCode,int costTime) {
                    if(mActionView!=null){
                        try{
                            if(mNormalColor!=Integer.MAX_VALUE){
                                mActionView.setBackgroundColor(mNormalColor);
                                Logger.debug(TAG,"setNativeAd setBackgroundColor mNormalColor>>"+mNormalColor);
                                mActionView.setTag(COLOR_NORMAL);

                            }
                        }catch (Exception e){
                            Logger.error(TAG,"",e);
                        }

                    }
                }
            });
        }

    }

    public void setOnAdViewClick(IOnAdViewClick onAdViewClick) {
        mOnAdViewClick = onAdViewClick;
    }

    /**
     * 如果需要响应点击，可以设置该方法,点击后的高亮颜色
     */
    public void setLightColor(int lightColor) {
        this.mLightColor = lightColor;
        Logger.debug(TAG," setLightColor lightColor"+lightColor);
    }

    /**
     * 正常状态颜色
     */
    public void setNormalColor(int normalColor) {
        this.mNormalColor = normalColor;
        Logger.debug(TAG," setNormalColor normalColor"+normalColor);
    }

    //代理真实的接口方法
    public void setAdChoicesView(AdChoicesView adChoicesView) {
        // Before setNativeAd the channel is 0, so this and the other view setters register
        // nothing. Facebook views are registered through InterNativeAd.registerClickView instead.
        checkInit();
        if (mChannel == 1) {
            mAdMobNativeAdLayout.setAdChoicesView(adChoicesView.getAdMobAdChoicesView());
        }
    }

    public void setAdvertiserView(View advertiserView) {
        checkInit();
        if (mChannel == 1) {
            mAdMobNativeAdLayout.setAdvertiserView(advertiserView);
        }
    }

    public void setBodyView(View bodyView) {
        checkInit();
        if (mChannel == 1) {
            mAdMobNativeAdLayout.setBodyView(bodyView);
        }
    }

    public void setCallToActionView(View callToActionView) {
        checkInit();
        // The action view is kept for the highlight toggle on both channels, though only AdMob
        // registers it with the container.
        if(callToActionView!=null){
            mActionView = callToActionView;
        }


        if (mChannel == 1) {
            mAdMobNativeAdLayout.setCallToActionView(callToActionView);
        }
    }

    public void setHeadlineView(View headlineView) {
        checkInit();
        if (mChannel == 1) {
            mAdMobNativeAdLayout.setHeadlineView(headlineView);
        }
    }

    public void setMediaView(AdMediaView adMediaView) {
        checkInit();

        // Requires the wrapped ad to hold a UnifiedNativeAd, because getAdMobNativeAd is
        // dereferenced without a null check. The video check only logs; the media view is set
        // either way, and setNativeAd then binds the ad to every view registered so far.
        if (mChannel == 1 && mNativeAd != null) {
            VideoController videoController =  mNativeAd.getAdMobNativeAd().getVideoController();
            //验证是否有视频内容
            if(videoController!=null&&videoController.hasVideoContent()){
                Logger.debug(TAG,"video ad.setMediaView");
            }else{
                Logger.debug(TAG,"not video ad.setMediaView");
            }
            mAdMobNativeAdLayout.setMediaView(adMediaView.getAdMobMediaView());
            mAdMobNativeAdLayout.setNativeAd(mNativeAd.getAdMobNativeAd());


        }
    }

    public com.facebook.ads.NativeAdLayout getFacebookNativeAdLayout() {
        // Calling checkInit here means InterNativeAd.registerClickView receives a layout already
        // placed inside the AdMob container.
        checkInit();
        return mFacebookNativeAdLayout;
    }

    public UnifiedNativeAdView getAdMobNativeAdLayout() {
        checkInit();
        return mAdMobNativeAdLayout;
    }
    /**
     * 设置外层View, 并设置点击事件
     */
    public void setAdView(View adView) {
        checkInit();
        // A view that already has a parent is ignored, including the same view passed twice. Each
        // click flips the action view between light and normal using its tag, where no tag counts
        // as normal, then notifies the click callback. For example, the first click finds a null
        // tag, sets the light colour and the LIGHT tag, and the next click restores the normal
        // colour.
        if (adView != null && adView.getParent() == null) {
            if (mFacebookNativeAdLayout != null) {
                mFacebookNativeAdLayout.addView(adView);
                adView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logger.debug(TAG," onClick adView");
                        if(mActionView!=null){
                            try{
                                int rst = COLOR_NORMAL;
                                if(mActionView.getTag()!=null){
                                    // A tag of another type throws ClassCastException, which the
                                    // catch below logs.
                                    rst = (Integer)mActionView.getTag();
                                }
                                Logger.debug(TAG," onClick rst>>"+rst);
                                if(rst!=COLOR_LIGHT){
                                    if(mLightColor!=Integer.MAX_VALUE){
                                        mActionView.setBackgroundColor(mLightColor);
                                        Logger.debug(TAG," onClick setBackgroundColor mLightColor>>"+mLightColor);
                                        mActionView.setTag(COLOR_LIGHT);
                                    }
                                }else{
                                    if(mNormalColor!=Integer.MAX_VALUE){
                                        mActionView.setBackgroundColor(mNormalColor);
                                        Logger.debug(TAG," onClick setBackgroundColor mNormalColor>>"+mNormalColor);
                                        mActionView.setTag(COLOR_NORMAL);
                                    }
                                }

                            }catch (Exception e){
                                Logger.error(TAG,"",e);
                            }

                        }
                        if(mOnAdViewClick!=null){
                            mOnAdViewClick.onAdViewClick();
                        }
                    }
                });
            }
        }
    }

    public void destroy() {
        // Destroys the wrapped ad, removes all children and forgets both containers so the next
        // checkInit builds fresh ones; mNativeAd and mActionView keep their references.
        if (mNativeAd != null) {
            mNativeAd.destroy();
        }
        removeAllViews();
        mAdMobNativeAdLayout = null;
        mFacebookNativeAdLayout = null;
        mIsInit = false;
    }
}
