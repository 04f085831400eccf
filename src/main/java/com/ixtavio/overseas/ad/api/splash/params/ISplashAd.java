package com.ixtavio.overseas.ad.api.splash.params;

import android.view.View;

/**
 * 开屏广告实例: builds the view that shows a splash ad.
 */
public interface ISplashAd {

    View buildAdView(SplashAdEntity adEntity);
}
