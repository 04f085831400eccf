/*
 * Wraps an ACS splash ad behind the public ISplashAd interface. It builds the view from the ACS
 * entity held inside a SplashAdEntity, and returns null with a logged warning if that fails,
 * including when adEntity is null.
 */
package com.ixtavio.overseas.ad.splash.adapter;

import android.util.Log;
import android.view.View;

import com.ixtavio.overseas.ad.api.splash.params.ISplashAd;
import com.ixtavio.overseas.ad.api.splash.params.SplashAdEntity;

public class SplashAdImpl implements ISplashAd {
    private com.ixtavio.acs.ad.ISplashAd acsAd;

    public SplashAdImpl(com.ixtavio.acs.ad.ISplashAd ad) {
        this.acsAd = ad;
    }

    @Override
    public View buildAdView(SplashAdEntity adEntity) {
        try {
            return acsAd.buildAdView(adEntity.adEntity);
        } catch (Exception e) {
            Log.w("SplashAdImpl", "", e);
            return null;
        }
    }
}
