/*
 * Process-wide static settings read by the stat and network code; StatHelper.init writes most of
 * them, while deviceTag is fixed once at class load.
 */
package com.nearme.stat.config;

import com.nearme.common.util.AppUtil;
import com.nearme.common.util.DeviceUtil;

public final class StatConfig {
    public static boolean logEnabled = false;
    public static int platformType = 1;
    public static int channelId = -1;
    public static int appCode = -1;
    public static String pid = "-1";
    public static final String deviceTag;

    static {
        // The static block runs on first access to the class, so AppUtil's app context must be set
        // before anything touches StatConfig.
        String phoneBrand = DeviceUtil.getPhoneBrand();

        String region = AppUtil.getRegion();

        String pkgName = AppUtil.getAppContext().getPackageName();
        String platformCode = "";
        if("com.heytap.themestore".equals(pkgName))
            platformCode = "20182";
        else if("com.nearme.themestore".equals(pkgName))
            platformCode = "101";
        else if("com.nearme.themespace".equals(pkgName)){
            platformCode = "10";
        }else if("com.nearme.play".equals(pkgName)){
            platformCode = "59";
        }

        // deviceTag has the form brand#platformCode#region; a package not in the list above leaves
        // platformCode at its initial value.
        String DEV_TAG = phoneBrand + "#" + platformCode + "#" + region;
        deviceTag = DEV_TAG;
    }
}
