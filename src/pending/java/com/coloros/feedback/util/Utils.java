/*
 * Helpers that read a system property by reflection, read a string from the app's manifest
 * meta-data, and check flags from optional platform classes. The flags are an international-build
 * constant and an OS version check. Each helper returns a default value when its lookup fails.
 */
package com.coloros.feedback.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.calvofen.os.ColorBuild;
import com.oppo.common.IntlConstants;

public class Utils {

    private static final String OPPO_ROM_VERSION = "ro.build.version.opporom";

    /**
     * SystemProperties.get is reached by reflection, and the class object is passed as receiver
     * for the static call. IllegalArgumentException is rethrown, and any other failure returns
     * defValue.
     */
    public static String getSystemProperties(String property, String defValue) throws IllegalArgumentException {
        String value = defValue;
        try {
            Class c = Class.forName("android.os.SystemProperties");
            value = (String) c.getMethod("get", String.class, String.class).invoke(c, new String(property), new String(defValue));
        } catch (IllegalArgumentException e2) {
            throw e2;
        } catch (Exception e3) {
            value = defValue;
        }
        return value;
    }

    public static String getMeta(Context context, String meta) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // An absent metaData bundle throws NullPointerException, which ends in an empty
            // string. A missing key makes getString return null.
            return info.metaData.getString(meta);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NullPointerException e2) {
            e2.printStackTrace();
        }
        return "";
    }

    public static boolean isIntl() {
        try {
            // Class.forName checks that the class is present before IS_INTL is read, so a build
            // without it returns false.
            Class.forName("com.oppo.common.IntlConstants");
            return IntlConstants.IS_INTL;
        } catch (ClassNotFoundException e) {
            return false;
        } catch (Exception e2) {
            return false;
        }
    }

    public static boolean isNullOrEmpty(String string) {
        if (null == string || string.length() <= 0) {
            return true;
        }
        return false;
    }

    public static boolean haseColorOS3() {
        try {
            // Throwable is caught so that a missing class or method, which raises an Error rather
            // than an Exception, returns false. Versions 6 and above return true.
            if (ColorBuild.getColorOSVERSION() >= 6) {
                return true;
            }
        } catch (Throwable e) {
            Log.w("SDKUtils", "com.calvofen.os.ColorBuild.getColorOSVERSION() error");
        }
        return false;
    }
}
