// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads, not served on Maven Central): the layout a native ad and its asset views are registered on.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public final class UnifiedNativeAdView extends FrameLayout {
    private View mHeadlineView;
    private View mBodyView;
    private View mCallToActionView;
    private View mAdvertiserView;
    private MediaView mMediaView;
    private AdChoicesView mAdChoicesView;
    private UnifiedNativeAd mNativeAd;

    public UnifiedNativeAdView(Context context) {
        super(context);
    }

    public void setHeadlineView(View view) {
        mHeadlineView = view;
    }

    public void setBodyView(View view) {
        mBodyView = view;
    }

    public void setCallToActionView(View view) {
        mCallToActionView = view;
    }

    public void setAdvertiserView(View view) {
        mAdvertiserView = view;
    }

    public void setMediaView(MediaView view) {
        mMediaView = view;
    }

    /** The AdChoices icon is placed in this layout, as the SDK places it over the ad. */
    public void setAdChoicesView(AdChoicesView view) {
        if (mAdChoicesView != null && mAdChoicesView != view && mAdChoicesView.getParent() == this) {
            removeView(mAdChoicesView);
        }
        mAdChoicesView = view;
        if (view != null && view.getParent() == null) {
            addView(view);
        }
    }

    /** Binds the ad: its text goes into the registered asset views that are TextViews. */
    public void setNativeAd(UnifiedNativeAd nativeAd) {
        mNativeAd = nativeAd;
        if (nativeAd == null) {
            return;
        }
        setText(mHeadlineView, nativeAd.getHeadline());
        setText(mBodyView, nativeAd.getBody());
        setText(mCallToActionView, nativeAd.getCallToAction());
        setText(mAdvertiserView, nativeAd.getAdvertiser());
    }

    private static void setText(View view, String text) {
        if (view instanceof android.widget.TextView && text != null) {
            ((android.widget.TextView) view).setText(text);
        }
    }
}
