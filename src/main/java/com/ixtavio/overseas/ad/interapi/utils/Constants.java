/*
 * Holds the base log tag shared by the ad component's logging.
 */
package com.ixtavio.overseas.ad.interapi.utils;

public final class Constants {

    /**
     * 广告组件打印的基础Tag
     */
    public static final String BASE_LOG_TAG = "overseas_ad";
}
