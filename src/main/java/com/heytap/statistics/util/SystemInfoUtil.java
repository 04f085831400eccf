package com.heytap.statistics.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * Device facts sent with the oid requests and kept as digests: IMEI (when the app may read it),
 * model and board.
 */
public final class SystemInfoUtil {
    private SystemInfoUtil() {
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = manager == null ? null : manager.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            LogUtil.d("SystemInfoUtil", "getImei: %s", e);
            return "";
        }
    }

    public static String getModel() {
        return Build.MODEL == null ? "" : Build.MODEL;
    }

    public static String getBoard() {
        return Build.BOARD == null ? "" : Build.BOARD;
    }
}
