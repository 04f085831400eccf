/*
 * Reads device facts for requests and caches: Build fields, a ROM property, the IMEI, a brand OS
 * version and an open id found by reflection, and a per-app cache directory. Each lookup that can
 * fail returns a fallback ("", 0 or the given default) instead of throwing. The brand OS version
 * is read once per process.
 */
package com.nearme.common.util;

import android.content.Context;
import android.os.Build;
import android.os.SystemProperties;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.File;
import java.lang.reflect.Method;

/**
 * 设备信息：品牌、系统与ROM版本、IMEI、open id、缓存目录。
 */
public class DeviceUtil {

    /** ColorBuild 中 ColorOS 3.0 的版本号。 */
    private static final int BRAND_OS_V3 = 6;

    /**
     * -1 marks the value as not yet read; after the first call it holds 0 or the reflected value.
     */
    private static int sBrandOsVersion = -1;

    public static String getPhoneBrand() {
        return Build.BRAND;
    }

    public static int getOSIntVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getOSName() {
        return Build.VERSION.RELEASE;
    }

    /** ROM 版本，如 "V6.0"；取不到时为空串。 */
    public static String getMobileRomVersion() {
        String version = SystemProperties.get("ro.build.version.opporom", "");
        return version == null ? "" : version;
    }

    /** ROM 的构建名。 */
    public static String getRomName() {
        return Build.DISPLAY;
    }

    /**
     * ColorBuild.getColorOSVERSION() 的值，只读一次；非本品牌系统为 0。
     */
    public static int getBrandOSVersion() {
        if (sBrandOsVersion < 0) {
            int version = 0;
            try {
                // Reflection lets this run on systems without that class: any failure, including a
                // missing class or method, leaves 0, and that 0 is cached too, so the lookup is
                // not retried.
                Method method = Class.forName("com.calvofen.os.ColorBuild").getMethod("getColorOSVERSION");
                Object value = method.invoke(null);
                if (value instanceof Integer) {
                    version = (Integer) value;
                }
            } catch (Throwable e) {
                version = 0;
            }
            sBrandOsVersion = version;
        }
        return sBrandOsVersion;
    }

    public static boolean isBrandOsV3() {
        // Compares against BRAND_OS_V3, so a system that gives 0 counts as below it.
        return getBrandOSVersion() >= BRAND_OS_V3;
    }

    public static String getIMEI(Context context) {
        return getIMEI(context, "");
    }

    /**
     * 设备 IMEI；无权限或取不到时返回 defaultValue。
     */
    public static String getIMEI(Context context, String defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            // A missing permission throws SecurityException, caught below; an empty id also
            // becomes defaultValue.
            return TextUtils.isEmpty(imei) ? defaultValue : imei;
        } catch (Throwable e) {
            return defaultValue;
        }
    }

    /**
     * 统计模块取得的 open id（guid/ouid/duid）；统计模块不在时为空串。
     */
    public static String getOpenId() {
        try {
            Method method = Class.forName("com.nearme.stat.network.OpenIdInterceptor")
                    .getMethod("getOpenIdSync", Context.class);
            // Invoked as a static method with AppUtil's stored context, which is null until
            // AppUtil.setContext runs; a failure of any kind gives "".
            Object value = method.invoke(null, AppUtil.getAppContext());
            return value == null ? "" : value.toString();
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * 应用自己的缓存目录下的 dirName 子目录：优先外部缓存，没有时用内部缓存；目录不存在时创建。
     */
    public static File getIndividualCacheDirectory(Context context, String dirName) {
        File base = null;
        try {
            // Prefers the external cache, falling back to the internal one when external storage
            // is missing or throws; context itself must not be null.
            base = context.getExternalCacheDir();
        } catch (Throwable e) {
            base = null;
        }
        if (base == null) {
            base = context.getCacheDir();
        }
        File dir = TextUtils.isEmpty(dirName) ? base : new File(base, dirName);
        // The second exists check covers another thread creating the directory between the first
        // check and mkdirs; only a real failure returns the base directory instead.
        if (!dir.exists() && !dir.mkdirs() && !dir.exists()) {
            return base;
        }
        return dir;
    }
}
