/*
 * View group that the app fills with an ad's headline, body, advertiser, call-to-action, media and
 * ad-choices views. Every method overrides InterNativeAdLayout only to call super, so it
 * republishes those methods on a public type without changing their behaviour. The Facebook and
 * Google Mobile Ads layouts held by the superclass are reachable through the two getters.
 */
package com.ixtavio.overseas.ad.api.nt.params;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.ixtavio.overseas.ad.interapi.nt.params.InterNativeAdLayout;

public class NativeAdLayout extends InterNativeAdLayout {
    /**
     * The three constructors match the standard View constructors, so the layout can be created in
     * code or inflated from XML with attributes and a default style attribute.
     */
    public NativeAdLayout(Context context) {
        super(context);
    }

    public NativeAdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NativeAdLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setNativeAd(NativeAd nativeAd) {
        // Takes the public NativeAd wrapper; the superclass decides how the asset views set below
        // are tied to it.
        super.setNativeAd(nativeAd);
    }

    @Override
    public void setAdChoicesView(AdChoicesView adChoicesView) {
        super.setAdChoicesView(adChoicesView);
    }

    @Override
    public void setAdvertiserView(View view) {
        super.setAdvertiserView(view);
    }

    @Override
    public void setBodyView(View view) {
        super.setBodyView(view);
    }

    @Override
    public void setCallToActionView(View view) {
        super.setCallToActionView(view);
    }

    @Override
    public void setHeadlineView(View view) {
        super.setHeadlineView(view);
    }

    @Override
    public void setMediaView(AdMediaView adMediaView) {
        super.setMediaView(adMediaView);
    }

    /**
     * Returns the platform layout object held by the superclass; this class adds no null check.
     */
    @Override
    public com.facebook.ads.NativeAdLayout getFacebookNativeAdLayout() {
        return super.getFacebookNativeAdLayout();
    }

    @Override
    public void setAdView(View adView) {
        super.setAdView(adView);
    }

    @Override
    public UnifiedNativeAdView getAdMobNativeAdLayout() {
        return super.getAdMobNativeAdLayout();
    }

    @Override
    public void setOnAdViewClick(IOnAdViewClick onAdViewClick) {
        // Accepts an IOnAdViewClick callback; the superclass decides when it fires.
        super.setOnAdViewClick(onAdViewClick);
    }

    @Override
    public void setLightColor(int lightColor) {
        // Light and normal colors are plain int color values handed unchanged to the superclass.
        super.setLightColor(lightColor);
    }

    @Override
    public void setNormalColor(int normalColor) {
        super.setNormalColor(normalColor);
    }

    @Override
    public void destroy() {
        super.destroy();
    }
}
