/*
 * Adapts ACS data callbacks to the host's ISplashDataListener, wrapping each AdEntity in a
 * SplashAdEntity. Both callbacks do nothing when no host listener was given. They also catch and
 * log any exception, whether it comes from wrapping or from the host's own handler, so none
 * reaches ACS.
 */
package com.ixtavio.overseas.ad.splash.adapter;

import android.util.Log;

import com.ixtavio.acs.entity.AdEntity;
import com.ixtavio.acs.listener.IAdDataListener;
import com.ixtavio.overseas.ad.api.splash.params.ISplashDataListener;
import com.ixtavio.overseas.ad.api.splash.params.SplashAdEntity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * IAdDataListener 适配器
 */
public class SplashDataListener implements IAdDataListener {
    private ISplashDataListener listener;

    public SplashDataListener(ISplashDataListener listener) {
        this.listener = listener;
    }

    @Override
    public void onLoadAdData(String adnetType, AdEntity entity) {
        if (listener != null) {
            try {
                listener.onLoadAdData(adnetType, new SplashAdEntity.Builder().setAdEntity(entity).build());
            } catch (Exception e) {
                Log.w("AdDataListener", "", e);
            }
        }
    }

    @Override
    public void onLoadAdData(LinkedHashMap<String, AdEntity> linkedHashMap) {
        if (listener != null) {
            try {
                // LinkedHashMap keeps the ACS entry order. For example, keys a then b reach the
                // host as a then b.
                LinkedHashMap<String, SplashAdEntity> map = new LinkedHashMap<>();
                // A null or empty input map still reaches the host, as an empty map rather than
                // null.
                if (linkedHashMap != null && linkedHashMap.size() > 0) {
                    for (Map.Entry<String, AdEntity> entryAd : linkedHashMap.entrySet()) {
                        map.put(entryAd.getKey(), new SplashAdEntity.Builder().setAdEntity(entryAd.getValue()).build());
                    }
                }
                listener.onLoadAdData(map);
            } catch (Exception e) {
                Log.w("AdDataListener", "", e);
            }
        }
    }
}
