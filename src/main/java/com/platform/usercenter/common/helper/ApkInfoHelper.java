package com.platform.usercenter.common.helper;

import android.content.Context;

/**
 * The calling app's package facts.
 */
public final class ApkInfoHelper {

    private ApkInfoHelper() {
    }

    /**
     * The app's versionName, "" when it cannot be read.
     */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }
}
