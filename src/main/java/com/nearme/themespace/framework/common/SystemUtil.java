/*
 * Finds the system version number by reflection and caches it, with a fallback when reflection
 * yields no positive value.
 */
package com.nearme.themespace.framework.common;

import android.os.Build;
import android.util.Log;

import com.nearme.common.util.AppUtil;

/**
 * 系统信息相关
 */
public class SystemUtil {
    private static final int COLOR_OS_VERSION_60 = 12;
    public static final int COLOR_OS_VERSION_30 = 6;
    /**
     * -1 marks a value not yet computed; any other result, including 0, is cached for the life of
     * the process.
     */
    private static int sColorOSVersion = -1;
    private static boolean sIsColorOSVersionAbove30 = false;

    public static int getColorOsVersion() {
        if (sColorOSVersion == -1) {
            sColorOSVersion = getOsVersion();
        }
        return sColorOSVersion;
    }

    public static boolean isColorOSVersionAbove30() {
        getColorOsVersion();
        // Recomputed on every call: true only when the cached version is at least 6 and the SDK is
        // at least Lollipop (21).
        sIsColorOSVersionAbove30 = sColorOSVersion >= COLOR_OS_VERSION_30 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        return sIsColorOSVersionAbove30;
    }


    private static int getOsVersion() {
        int version = 0;
        try {
            Object osv = Class.forName("com.calvofen.os.ColorBuild").getMethod("getColorOSVERSION").invoke(null);
            if (osv instanceof Integer) {
                version = (Integer) osv;
            }

            // 反射取不到版本时：Android P 之后或 heytap 包名按 16 处理
            if (version <= 0) {
                Log.w("theme_app", "getColorOSVersion  getColorOSVERSION = " + osv);
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P
                        && !"com.heytap.themestore".equals(AppUtil.getAppContext().getPackageName())) {
                    return version;
                }
                version = 16;
            }

        } catch (Exception e) {
            // Any reflection failure, such as the class being absent, leaves version at 0, which
            // is then cached.
            Log.w("theme_app", "getColorOSVersion  e = " + e);
        }
        return version;
    }

}
