package com.ixtavio.overseas.ad.biz.strategy;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ixtavio.overseas.ad.biz.strategy";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "pub";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
  public static final String FETCH_STRATEGY_URL_OF_DEFAULT = "https://adx-f.ads.strategy-host.example/ads/mix-frgn/V1/stg";
  public static final String FETCH_STRATEGY_URL_OF_ID = "https://adx-id.ads.strategy-host.example/ads/mix-frgn/V1/stg";
  public static final String FETCH_STRATEGY_URL_OF_IN = "https://adx-in.ads.strategy-host.example/ads/mix-frgn/V1/stg";
  public static final String FETCH_STRATEGY_URL_OF_SG = "https://adx-sg.ads.strategy-host.example/ads/mix-frgn/V1/stg";
  public static final String FETCH_STRATEGY_URL_OF_TEST = "https://awsads.test-host.example/adx-in/ads/mix-frgn/V1/stg";
  public static final Boolean IS_RELEASE = true;
  public static final int PROTO_API_VER_CODE = 100;
  public static final int SDK_VER_CODE = 1586;
  public static final String SDK_VER_NAME = "overseas-ad-strategy-1.5.8.6";
}
