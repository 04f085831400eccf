package com.ixtavio.overseas.ad.biz.mix;

/**
 * Build configuration constants.
 */
public final class BuildConfig {
    public static 
    final 
    boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.ixtavio.overseas.ad.biz.mix";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "pub";
    public static final int VERSION_CODE = -1;
    public static final String VERSION_NAME = "";
    public static final String API_VERSION = "2.0";
    public static final String SDK_VER_NAME = "1.5.8.6";
    public static final int SDK_VER_CODE = 1586;
    public static final String MIX_AD_URL_OF_DEFAULT = "https://adx-f.ads.adserver.example/v1/mixapi/ad_list";
    public static final String MIX_AD_URL_OF_IN = "https://adx-in.ads.adserver.example/v1/mixapi/ad_list";
    public static final String MIX_AD_URL_OF_ID = "https://adx-id.ads.adserver.example/v1/mixapi/ad_list";

    public static final Boolean IS_RELEASE=true;
    public static final String FETCH_MIX_AD_URL_OF_TEST = "https://testads.adtest.example/adx-id/v1/mixapi/ad_list";
}
