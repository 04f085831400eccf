package com.ixtavio.overseas.ad.api.splash.params;

import java.util.Map;

/**
 * Judges the filter values of a splash ad: true keeps the ad.
 */
public interface ISplashEntityFiler {

    boolean filter(Map<String, String> dataMap);
}
