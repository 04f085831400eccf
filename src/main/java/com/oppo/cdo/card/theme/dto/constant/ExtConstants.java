/*
 * Shared string keys for extension maps and header names, plus two int channel codes.
 */
package com.oppo.cdo.card.theme.dto.constant;

public final class ExtConstants {

    public static final String CARD_CONTENTID = "contentId";
    /**
     * Keys match by exact string, so case counts: "Ins-Ver" and "Region" are capitalized, while
     * "lang" and "ch" are lower case.
     */
    public static final String HEADER_INS_VER = "Ins-Ver";
    public static final String HEADER_LANG = "lang";
    public static final String EADER_CH = "ch";
    public static final String HEADER_REGION = "Region";

    public static String POPUP_CARD_ID = "popupCardId";
    public static String POPUP_PAGE_ID = "popupPageId";

    public static String ICON_LABEL = "iconLabel";

    public static String CUUNIT_NAME = "cuUnitName";

    public static String CUUNIT = "cuUnit";

    public static String AUTHOR_ID = "authorId";

    public static String SPLASH_TYPE = "splashType";

    public static String FILE_MD5 = "fileMd5";

    public static String SEC_TYPE = "secType";//二验类型

    public static String ACTION_TYPE1 = "actionType1";
    public static String ACTION_PARAM1 = "actionParam1";
    public static String ACTION_PARAM = "actionParam";

    public static final String DELIVERY_ODSID = "odsId";

    public static String BACK_GROUND_PIC = "backGroundPic";
    /**
     * The value is "backgroundRgb" with a lower-case g, while the picture key is "backGroundPic".
     * Lookups must use each value exactly as written.
     */
    public static String BACK_GROUND_RGB = "backgroundRgb";

    public static String BUTTON_RGB = "buttonRgb";

    public static String MASK_RGB = "maskRgb";

    public static String STATISTICS_COUNT = "statCount";

    public static String HIGH_LIGHT_RGB = "highLightRgb";

    public static String LIGHT_RGB = "lightRgb";

    public static String DARK_RGB = "darkRgb";

    public static String VIP_PRICE = "vipPrice";

    public static String VIP_FORCE_FEE = "vipForceFee";

    public static String VIP_START_TIME = "vipStartTime";

    public static String VIP_END_TIME = "vipEndTime";

    public static String LONG_TRIAL_STATUS = "longTrialStatus";

    public static String AD_SATAUS = "adStatus";

    public static String SHARE_URL = "shareUrl";

    /**
     * The two channel codes are ints, 2301 and 2302, not strings, so they are compared as numbers.
     */
    public static int CHANNEL_OPPO = 2301;

    public static int CHANNEL_REALME = 2302;
}
