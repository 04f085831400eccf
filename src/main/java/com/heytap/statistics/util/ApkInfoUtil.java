/*
 * Resolves the statistics app code from a stored preference first and the manifest meta-data
 * second, and reads the app's version name; both lookups fall back to a value instead of throwing.
 */
package com.heytap.statistics.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.heytap.statistics.storage.PreferenceHandler;

/**
 * What the statistics need to know of the app: its statistics app code (set through
 * NearMeStatistics.setAppCode, else the AppCode meta-data of the manifest) and its version.
 */
public final class ApkInfoUtil {
    private static final String KEY_APP_CODE = "appcode";

    private ApkInfoUtil() {
    }

    public static int getAppCode(Context context) {
        int appCode = PreferenceHandler.getInt(context, KEY_APP_CODE, 0);
        // 0 counts as unset, so storing 0 through setAppCode makes the manifest value apply again.
        if (appCode != 0) {
            return appCode;
        }
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (info != null && info.metaData != null) {
                // Bundle.getInt gives 0 when AppCode is missing or not an int, so a result of 0
                // means no code anywhere; the value found here isn't stored, so each call asks the
                // PackageManager again.
                appCode = info.metaData.getInt("AppCode");
            }
        } catch (Exception e) {
            LogUtil.e("ApkInfoUtil", e);
        }
        return appCode;
    }

    public static void setAppCode(Context context, int appCode) {
        PreferenceHandler.putInt(context, KEY_APP_CODE, appCode);
    }

    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
