/*
 * Holds the module-wide app id that STEventUtils puts on every event, plus helpers for a random
 * UUID string and for mapping error codes 0 to 3 to messages.
 */
package com.ixtavio.overseas.ad.biz.third.nv.utils;

import android.text.TextUtils;

import com.ixtavio.cmn.base.log.Logger;

import java.util.UUID;

/**
 * 第三方广告工具类
 */
public final class Utils {

    private static final String TAG = "Utils";

    /**
     * Starts as "" and setAppId ignores null or empty input, so once set it only changes to
     * another non-empty id.
     */
    private static String APP_ID = "";

    /**
     * 获取appId
     */
    public static String getAppId() {
        return APP_ID;
    }

    /**
     * 設置appId
     */
    public static void setAppId(String appId) {
        if (!TextUtils.isEmpty(appId)) {
            APP_ID = appId;
        }
    }

    /**
     * get UUid
     */
    public static String getUUID() {
        String cuid = "";
        try {
            // Yields a 36-character id of five hyphen-separated hex groups; on an exception the
            // result stays "".
            cuid = UUID.randomUUID().toString();
        } catch (Exception e) {
            Logger.warn(TAG, "", e);
        }
        Logger.debug(TAG, "getUUID=" + cuid);
        return cuid;
    }

    /**
     * Google广告失败原因
     */
    public static String getGoogleErrMsg(int errCode) {
        String message = "";
        // Codes outside 0 to 3 match no case and return "".
        switch (errCode) {
            case 0:
                message = "内部出现问题；例如，收到广告服务器的无效响应。";
                break;
            case 1:
                message = "广告请求无效；例如，广告单元 ID 不正确。";
                break;
            case 2:
                message = "由于网络连接问题，广告请求失败。";
                break;
            case 3:
                message = "广告请求成功，但由于缺少广告资源，未返回广告。";
                break;
        }

        return message;
    }

}
