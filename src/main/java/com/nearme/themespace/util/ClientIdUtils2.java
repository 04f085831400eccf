/*
 * Builds a client id from DeviceUtils.getDeviceId, replacing a "-1" result with a fixed fallback
 * string; when the Europe feature is on, the id is replaced by the output of Md5Utils.md5Bytes, or
 * by the fallback again if that call throws.
 */
package com.nearme.themespace.util;

import android.content.Context;

import com.nearme.themespace.resourcemanager.Md5Utils;

public final class ClientIdUtils2 {
    private static final String ERROR_UNIQUE_ID = "000000000000000";

    public static String getClientId(Context context) {
        String id = DeviceUtils.getDeviceId(context);
        if ("-1".equals(id)) {
            id = ERROR_UNIQUE_ID;
        }
        // 欧洲版本使用转换后的id
        if (DeviceFeatures.getInstance().isEuropeFeature(context)) {
            try {
                // The "-1" substitution runs first, so a missing device id is hashed as the
                // fallback string rather than as "-1".
                id = Md5Utils.md5Bytes(id.getBytes());
            } catch (Exception e) {
                id = ERROR_UNIQUE_ID;
                ThemeLog.logDebugWithThrowable("ClientIdUtils", "getClientId, e=", e);
            }
        }
        return id;
    }
}
