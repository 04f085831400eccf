/*
 * Hosts one third-party ad, either a native ad or a banner ad, inside a RelativeLayout and
 * rebuilds its children each time an ad is passed to a constructor or setter. init clears all
 * children and then picks a container by the ad's channel number. For a native ad, channel 1 gets
 * a UnifiedNativeAdView and channel 2 a NativeAdLayout, each created once and reused, and added at
 * full size. For a banner ad, the banner's own view for channel 1 or 2 is added at full width with
 * wrap-content height. The validity, video and click-registration methods pass their calls to the
 * held ad and log and swallow any exception.
 */
package com.ixtavio.overseas.ad.interapi.nt.params;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.ixtavio.cmn.base.log.Logger;
import com.ixtavio.overseas.ad.api.nt.params.AdMediaView;
import com.ixtavio.overseas.ad.api.nt.params.NativeAd;

import java.util.List;

/**
 * 第三方广告的包装布局。
 */
public class InterThirdAdLayout extends RelativeLayout {
    private static final String TAG = "InterThirdAdLayout";
    /**
     * At most one of mNativeAd and mBannerAd is shown: init checks the native ad first, so a
     * banner is displayed only while mNativeAd is null.
     */
    private InterBannerAd mBannerAd;
    private Context mContext;
    private NativeAd mNativeAd;

    private UnifiedNativeAdView mAdMobNativeAdLayout; //admob native
    private NativeAdLayout mFacebookNativeAdLayout;//FB Layout，注意：这个是自己调了对应方法生成的
    /**
     * With no ad given, init only clears the children, so the layout stays empty until setNativeAd
     * or setBannerAd is called.
     */
    public InterThirdAdLayout(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public InterThirdAdLayout(Context context, NativeAd nativeAd) {
        super(context);
        mContext = context;
        mNativeAd = nativeAd;
        init();
    }

    public InterThirdAdLayout(Context context, InterBannerAd bannerAd) {
        super(context);
        mContext = context;
        mBannerAd = bannerAd;
        init();
    }

    public InterThirdAdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public InterThirdAdLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    /**
     * Each setter rebuilds the children at once; passing null here falls back to any banner
     * already set.
     */
    public void setNativeAd(NativeAd nativeAd) {
        mNativeAd = nativeAd;
        init();
    }

    public void setBannerAd(InterBannerAd bannerAd) {
        mBannerAd = bannerAd;
        init();
    }

    private void init() {
        removeAllViews();
        if (null != mNativeAd) {
            if (mNativeAd.getChannel() == 1) { //gl
                // The native container is created once per layout and reused across setNativeAd
                // calls, with the previous ad's children cleared instead of a new view being made.
                if (mAdMobNativeAdLayout == null) {
                    mAdMobNativeAdLayout = new UnifiedNativeAdView(mContext);
                } else {
                    mAdMobNativeAdLayout.removeAllViews();
                }
                // removeAllViews above detaches the container from this layout, so it is added
                // again here; a container still held by another parent is skipped, because addView
                // throws IllegalStateException for a view that already has a parent.
                if (mAdMobNativeAdLayout.getParent() == null) {
                    addView(mAdMobNativeAdLayout, new RelativeLayout.LayoutParams(
                            LayoutParams.MATCH_PARENT,
                            LayoutParams.MATCH_PARENT));
                }
            } else if (mNativeAd.getChannel() == 2) { //FB
                if (mFacebookNativeAdLayout == null) {
                    mFacebookNativeAdLayout = new NativeAdLayout(mContext);
                } else {
                    mFacebookNativeAdLayout.removeAllViews();
                }

                if (mFacebookNativeAdLayout.getParent() == null) {
                    addView(mFacebookNativeAdLayout, new RelativeLayout.LayoutParams(
                            LayoutParams.MATCH_PARENT,
                            LayoutParams.MATCH_PARENT));
                }
            }
        } else if (null != mBannerAd) {
            // Banner views come from the banner ad and are added as they are; a channel other than
            // 1 or 2, for a native or a banner ad, leaves the layout empty.
            if (mBannerAd.getChannel() == 1) { //admob
                addView(mBannerAd.getGlAdView(), new RelativeLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT));
            } else if (mBannerAd.getChannel() == 2) { //FB
                addView(mBannerAd.getFbAdView(), new RelativeLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT));
            }
        }
    }

    /**
     * 当前广告是否可用。
     */
    public boolean isAdValid() {
        // Returns false when neither ad is set or when the ad's own check throws.
        try {
            if (null != mNativeAd) {
                return mNativeAd.isAdValid();
            } else if (null != mBannerAd) {
                return mBannerAd.isAdValid();
            }
        } catch (Exception e) {
            Log.w(TAG, "", e);
        }
        return false;
    }

    /**
     * 广告是否视频。
     */
    public boolean isVideo() {
        // Only a native ad can report video; with a banner or with no ad the result is false.
        boolean isVideoAd = false;
        try {
            if (null != mNativeAd) {
                isVideoAd = mNativeAd.isVideo();
            }
        } catch (Exception e) {
            Logger.warn(TAG, "", e);
        }
        Logger.debug(TAG, "isVideoAd=" + isVideoAd);
        return isVideoAd;
    }

    /**
     * 注册点击事件。
     */
    public void registerClickView(com.ixtavio.overseas.ad.api.nt.params.NativeAdLayout nativeAdLayout, AdMediaView mediaView, List<View> clickViews) {
        try {
            // Without a native ad the call only logs; exceptions from the ad are logged and
            // swallowed, as in unregisterClickView.
            if (null != mNativeAd) {
                mNativeAd.registerClickView(nativeAdLayout, mediaView, clickViews);
            }
        } catch (Exception e) {
            Log.w(TAG, "", e);
        }
        Logger.debug(TAG, "registerClickView");
    }

    /**
     * 取消点击事件。
     */
    public void unregisterClickView() {
        try {
            if (null != mNativeAd) {
                mNativeAd.unregisterClickView();
            }
        } catch (Exception e) {
            Log.w(TAG, "", e);
        }

        Logger.debug(TAG, "unregisterClickView");
    }

}
