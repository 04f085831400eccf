package com.oppo.uccreditlib.helper;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

public final class ApkInfoHelper {

    private ApkInfoHelper() {
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * The app's versionCode, 0 when it cannot be read.
     */
    public static int getVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * The app code the caller gave the credits library, else the package name.
     */
    public static String getAppKey(Context context) {
        return TextUtils.isEmpty(CreditConstants.APP_CODE) ? context.getPackageName() : CreditConstants.APP_CODE;
    }
}
