/*
 * Shared constants for the third-party ad module: an ad validity period, numeric error codes, and
 * the string keys and values that STEventUtils writes into statistics event maps.
 * ADMOB_AD_VALID_PERIOD is 60 * 60 * 1000 = 3,600,000 ms, one hour, computed as an int and widened
 * to long. All fields are compile-time constants, so classes that use them copy the values in at
 * build time and must be rebuilt after a change. The keys and values below are the exact text that
 * goes into reported events.
 */
package com.ixtavio.overseas.ad.biz.third.nv.utils;

/**
 * Thierd-party ad module constant config
 */
public final class Constants {

    //admob广告有效期时间
    public static final long ADMOB_AD_VALID_PERIOD = 60 * 60 * 1000;
    /**
     * #############################################  Error code  ######################################
     */
    //未知原因
    public static final int ERROR_CODE_UNKNOW = 1201;
    //无缓存
    public static final int ERROR_CODE_NO_CACHE = 1202;
    //没有初始化
    public static final int ERROR_CODE_NO_INIT = 1203;
    //无WiFi
    public static final int ERROR_CODE_NO_WIFI = 1204;
    //广告过期
    public static final int ERROR_CODE_OVERDUE = 1205;

    /**
     * #############################################  Event type  ######################################
     */
    //点击H5
    public static final String ST_VALUE_EVT_TYPE_OF_H5 = "1";
    //点击应用
    public static final String ST_VALUE_EVT_TYPE_OF_APP = "2";
    //点击深度链接
    public static final String ST_VALUE_EVT_TYPE_OF_DEEPLINK = "3";

    /**
     * ############################################  Click area  ########################################
     */
    //标题
    public static final String ST_VALUE_CLICK_AREA_OF_TITLE = "1";
    //图片
    public static final String ST_VALUE_CLICK_AREA_OF_IMAGE = "2";
    //action按钮
    public static final String ST_VALUE_CLICK_AREA_OF_ACTION_BN = "3";
    //其它
    public static final String ST_VALUE_CLICK_AREA_OF_OTHER = "0";

    //大图
    public static final String ST_VALUE_LARGE_IMAGE = "5";
    //小图
    public static final String ST_VALUE_SMALL_IMAGE = "6";

    /**
     * ###############################  Special tag  #################################
     */
    public static final String SPECIAL_TAG = "lshxjtu";

    /**
     * Plain message text for a missing third-party ad object; it is not one of the numeric error
     * codes 1201 to 1205 above.
     */
    public static final String THIRD_AD_IS_NULL = "third ad is null";

    /**
     * ######################################  ST Event Data Type ######################################
     */
    public static final String ST_DATA_TYPE_OF_SHOW = "mix_fr_show";
    /**
     * Each ST_DATA_TYPE value goes under the key "dataType", one per record method in
     * STEventUtils: show, exposure, click, video play start and close.
     */
    public static final String ST_DATA_TYPE_OF_EXPOSE = "mix_fr_expose";
    public static final String ST_DATA_TYPE_OF_CLICK = "mix_fr_click";
    public static final String ST_DATA_TYPE_OF_PLAY = "mix_fr_play";
    public static final String ST_DATA_TYPE_OF_CLOSE = "mix_fr_close";

    /**
     * ##########################################  ST Event Key ########################################
     */
    public static final String ST_KEY_OF_REQ_ID = "reqId";
    /**
     * These are map keys in event maps; extras passed to a record method are merged after them, so
     * an extra with the same key replaces the value set from these.
     */
    public static final String ST_KEY_OF_MEDIA_POS = "mdPos";
    public static final String ST_KEY_OF_AD_POS = "adPos";
    public static final String ST_KEY_OF_AD_SPEC = "adSpec";
    public static final String ST_KEY_OF_AD_SOURCE = "adSource";
    public static final String ST_KEY_OF_REQ_RET = "reqRet";
    public static final String ST_KEY_OF_REQ_ERR_CODE = "errCode";
    public static final String ST_KEY_OF_IS_VIDEO_AD = "isVideoAd";
    public static final String ST_KEY_OF_COST_TIME = "costTime";
    public static final String ST_KEY_OF_CHAIN_ID = "chainId";
    public static final String ST_KEY_OF_EXTS_TYPE = "extsType";
    public static final String ST_KEY_OF_PRICE = "price";
    public static final String ST_KEY_OF_EVT_TYPE = "evtType";
    /**
     * Holds the click event's openUrlResult as ST_VALUE_SUCCESS or ST_VALUE_FAIL.
     */
    public static final String ST_KEY_OF_JUNP_RET = "jumpRet";
    public static final String ST_KEY_OF_CLICK_AREA = "clickArea";
    public static final String ST_KEY_OF_REWARD_GET = "isRewardGet";
    public static final String ST_KEY_OF_UPDATE_STRATEGY_TIME = "stgTime";
    public static final String ST_KEY_OF_STRATEGY_ID = "stgId";
    /**
     * STEventUtils stores the close event's localTraceId under this key.
     */
    public static final String ST_KEY_OF_AD_ID = "adId";

    /**
     * ######################################### ST Event Value ##########################################
     */
    public static final String ST_VALUE_NO = "0";
    /**
     * YES/NO and SUCCESS/FAIL use the same strings "1" and "0", so only the key tells which flag a
     * stored entry came from.
     */
    public static final String ST_VALUE_YES = "1";
    public static final String ST_VALUE_SUCCESS = "1";
    public static final String ST_VALUE_FAIL = "0";

    /**
     * Values for the adSource key; STEventUtils stores the caller's network name as given and
     * never checks it against these.
     */
    public static final String ST_VALUE_ADSOURCE_VUNGLE = "vungle";
    public static final String ST_VALUE_ADSOURCE_FACEBOOK = "facebook";
    public static final String ST_VALUE_ADSOURCE_GOOGLE = "google";
    public static final String ST_VALUE_ADSOURCE_ADSERVER = "adServer";

}
