package com.heytap.msp.sdk.base.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public final class AppUtils {

    /**
     * The manifest meta-data under which an app declares its MSP app id.
     */
    public static final String META_APP_ID = "com.heytap.msp.client.appid";

    private AppUtils() {
    }

    public static String getPackageName(Context context) {
        return context != null ? context.getPackageName() : null;
    }

    /**
     * The app's MSP app id from its manifest meta-data; null when it declares none.
     */
    public static String getAppID(Context context) {
        if (context == null) {
            return null;
        }
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Object appId = info.metaData != null ? info.metaData.get(META_APP_ID) : null;
            return appId != null ? String.valueOf(appId) : null;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
