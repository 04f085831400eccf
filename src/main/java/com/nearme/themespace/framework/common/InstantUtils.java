/*
 * Picks a secret string and an origin string for the running app from its application package
 * name. Two package names each map to their own pair, and any other package falls back to the
 * third pair.
 */
package com.nearme.themespace.framework.common;

import android.content.Context;

public class InstantUtils {
    private static final String INSTANT_HEYTAP_SECRET = "YOUR_INSTANT_HEYTAP_SECRET";
    private static final String INSTANT_HEYTAP_ORIGIN = "YOUR_INSTANT_HEYTAP_ORIGIN";
    private static final String INSTANT_THEMESTORE_SECRET = "YOUR_INSTANT_THEMESTORE_SECRET";
    private static final String INSTANT_THEMESTORE_ORIGIN = "YOUR_INSTANT_THEMESTORE_ORIGIN";
    private static final String INSTANT_THEMESPACE_SECRET = "YOUR_INSTANT_THEMESPACE_SECRET";
    private static final String INSTANT_THEMESPACE_ORIGIN = "YOUR_INSTANT_THEMESPACE_ORIGIN";

    /**
     * Reads the application context's package name, so every component of the same app gets the
     * same result.
     */
    public static String getSecret(Context context){
        String packageName = context.getApplicationContext().getPackageName();
        if ("com.heytap.themestore".equals(packageName)) {
            return INSTANT_HEYTAP_SECRET;
        }
        return "com.nearme.themestore".equals(packageName) ? INSTANT_THEMESTORE_SECRET : INSTANT_THEMESPACE_SECRET;
    }

    public static String getOrigin(Context context){
        String pkg = context.getApplicationContext().getPackageName();
        if ("com.heytap.themestore".equals(pkg)) {
            return INSTANT_HEYTAP_ORIGIN;
        }
        return "com.nearme.themestore".equals(pkg) ? INSTANT_THEMESTORE_ORIGIN : INSTANT_THEMESPACE_ORIGIN;
    }
}
