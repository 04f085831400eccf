/*
 * Shared constants for the mix ad code: the local folder name, a market package name, default
 * location and gzip size values, region codes, and the numeric track event types from expose (1)
 * to close (5).
 */
package com.ixtavio.overseas.ad.biz.mix;

import com.ixtavio.cmn.base.common.RomConstants;

/**
 * constant class.
 */
public class MixConstants {
    public static final String MIX_AD_FILE_FOLDER_NAME = ".mix_ad";

    /**
     * Built once when the class is initialised, so it keeps whatever RomConstants.romBrand held at
     * that moment.
     */
    public static final String MARKET_PKG_NAME = "com." + RomConstants.romBrand + ".market";
    public static final Double DEFAULT_LAT_OR_LON_VALUE = 500D;
    public static final int DEFAULT_GZIP_SIZE = 1024;

    public static final String REGION_OF_CN = "CN";
    public static final String REGION_OF_IN = "IN";
    public static final String REGION_OF_ID = "ID";

    public static final int TRACK_EVENT_EXPOSE = 1;
    public static final int TRACK_EVENT_CLICK = 2;
    public static final int TRACK_EVENT_DOWNLOAD = 3;
    public static final int TRACK_EVENT_INSTALL = 4;
    public static final int TRACK_EVENT_CLOSE = 5;
}
