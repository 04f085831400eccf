package com.heytap.upgrade.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.SystemProperties;
import android.text.TextUtils;

/**
 * Where the upgrade check goes, and the SDK's log switches.
 */
public final class UrlUtils {
    /**
     * the app meta-data that names the upgrade check address
     */
    public static final String META_CHECK_URL = "com.heytap.upgrade.CHECK_URL";

    public static boolean isDebug = false;
    public static int logLevel = 0;
    public static String packageName;

    /**
     * the upgrade check address from the app's meta-data; "" when the app names none. The system
     * property persist.sys.themespace.upgrade (for example http://127.0.0.1:8093/check), when set,
     * takes its place.
     */
    public static String getUrl(Context context) {
        String setting = SystemProperties.get("persist.sys.themespace.upgrade", "");
        if (!TextUtils.isEmpty(setting)) {
            return setting;
        }
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            String url = metaData == null ? null : metaData.getString(META_CHECK_URL);
            return url == null ? "" : url;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
