package com.ixtavio.overseas.ad.api.splash.params;

import java.util.LinkedHashMap;

/**
 * 开屏广告数据回调: the splash data of one ad position, or of several keyed by position id.
 */
public interface ISplashDataListener {

    void onLoadAdData(String posId, SplashAdEntity splashAdEntity);

    void onLoadAdData(LinkedHashMap<String, SplashAdEntity> splashAdEntities);
}
