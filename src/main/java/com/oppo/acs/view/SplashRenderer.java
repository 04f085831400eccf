/*
 * Wraps the shared splash view so it serves this SDK as a VideoAdView. The constructor converts
 * the config and the ad and builds the view at once, and getView then only hands out that view.
 * The one SplashAdView is kept for the renderer's life, so every getView call asks the same
 * instance.
 */
package com.oppo.acs.view;

import android.content.Context;
import android.view.View;

import com.ixtavio.acs.widget.SplashAdView;
import com.oppo.acs.ACSConfig;
import com.oppo.acs.entity.AdEntity;

/**
 * The splash ad's view: the ACS splash view (com.ixtavio.acs.widget.SplashAdView, which this SDK
 * shares) built for this SDK's config and ad.
 */
public class SplashRenderer implements VideoAdView {
    private final SplashAdView splashView;

    public SplashRenderer(Context context, String pId, ACSConfig config, AdEntity adEntity) {
        splashView = new SplashAdView(context, pId, ACSConfig.toLoaderConfig(config), toViewEntity(adEntity));
    }

    @Override
    public View getView() {
        return splashView.getView();
    }

    /**
     * Passes this SDK's ad into the shared view's ad by name, one builder setter per field; a
     * field added to either AdEntity is not carried over until it gets a setter here. The ad must
     * not be null, since its fields are read directly.
     */
    private static com.ixtavio.acs.entity.AdEntity toViewEntity(AdEntity ad) {
        return new com.ixtavio.acs.entity.AdEntity.Builder()
                .setPosId(ad.posId).setAdId(ad.adId).setPlanId(ad.planId).setTypeCode(ad.typeCode)
                .setCreativeCode(ad.creativeCode).setTitle(ad.title).setDesc(ad.desc).setTargetUrl(ad.targetUrl)
                .setPicUrl(ad.picUrl).setStoreUri(ad.storeUri).setExposeBeginUrls(ad.exposeBeginUrls)
                .setExposeEndUrls(ad.exposeEndUrls).setClickUrls(ad.clickUrls).setTransparent(ad.transparent)
                .setShowTime(ad.showTime).setAdExpirationTime(ad.adExpirationTime)
                .setPlanExpirationTime(ad.planExpirationTime).setExtra(ad.extra).setPicBitmap(ad.picBitmap)
                .setIsAd(ad.isAd).setShowLogo(ad.showLogo).setTemplateUrl(ad.templateUrl)
                .setTemplateStoreUri(ad.templateStoreUri).setTemplateData(ad.templateData)
                .setOrderType(ad.orderType).setColorType(ad.colorType).setExt(ad.ext)
                .setTargetPkgName(ad.targetPkgName).setTargetMinAppVer(ad.targetMinAppVer)
                .setTargetMaxAppVer(ad.targetMaxAppVer).setSkipText(ad.skipText)
                .build();
    }
}
