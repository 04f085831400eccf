/*
 * Returns the device IMEI as the client id, or under the Europe feature its digest from
 * Md5Utils.md5Bytes. If hashing throws, including a null IMEI failing in getBytes, the fixed
 * constant below is returned.
 */
package com.nearme.themespace.util;

import android.content.Context;

import com.nearme.common.util.DeviceUtil;
import com.nearme.themespace.resourcemanager.Md5Utils;

/**
 * 设备信息工具
 */
public final class ClientIdUtils {

    public static String getClientId(Context ctx) {
        String phoneIMEI;
        phoneIMEI = DeviceUtil.getIMEI(ctx, null);
        DeviceFeatures deviceFeatures = DeviceFeatures.getInstance();

        if (deviceFeatures.isEuropeFeature(ctx)) {
            try {
                phoneIMEI = Md5Utils.md5Bytes(phoneIMEI.getBytes());
            } catch (Exception e) {
                TSpaceLog.logError("ClientIdUtils", "getClientId, e=", e);
                phoneIMEI = "000000000000000";
            }
        }

        return phoneIMEI;
    }

}
