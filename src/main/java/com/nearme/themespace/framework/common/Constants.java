/*
 * Holds shared constants for resource types, purchase and download states, Android SDK levels and
 * system paths. It also has a package-private helper that picks a directory from an environment
 * variable.
 */
package com.nearme.themespace.framework.common;

import android.os.Build;

public class Constants {

    /**
     * Above SDK 28, reads the environment variable named by str, drops one trailing slash and
     * returns it, or returns except when the variable is unset; at SDK 28 or lower it always
     * returns except. For example, a value of /a/b/ becomes /a/b.
     */
    static String getDirectory(String str, String except) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            String dere = System.getenv(str);
            if (dere != null && dere.endsWith("/")) {
                dere = dere.substring(0, dere.length() - 1);
            }
            return dere == null ? except : dere;
        } else {
            return except;
        }
    }

    public static final int KEY_STATUS_INIT = 0; // 正常
    public static final String BASSA_THEME_PACKAGENAME = "CB1E53779B874A40A99144B1D8D6A15A";
    public static final String SYSTEM_DEDAULT_FONT_LABEL = "system.default.font";

    public static final String SYSTEM_INNER_THEME_PATH = "/system/media/themeInner/";
    public static final String DEFAULT_THEME_PATH = "Defult_Theme";

    /**
     * Purchase status codes are not contiguous; 1 and 2 are not defined here.
     */
    public static final int PURCHASE_STATUS_UNKNOW = 0;
    public static final int PURCHASE_STATUS_FREE = 3;
    public static final int PURCHASE_STATUS_INNER_SYSTEM = 4;
    public static final int PURCHASE_STATUS_INNER_STORAGE = 5;


    public static final int DOWNLOAD_STATUS_SUCCESSFUL = 8; //已下载.未安装
    public static final int DOWNLOAD_STATUS_INSTALLED = 256;//安装完毕

    public static final int VISIBLE_IN_DOWNLOAD_MANAGER = 1;
    public static final int INVISIBLE_IN_DOWNLOAD_MANAGER = 0;

    /**
     * Type codes are not contiguous either: 3 and 5 are unassigned here, so they cannot be used as
     * array indexes.
     */
    public static final int TYPE_INVALID = -1;// 无效
    public static final int TYPE_THEME = 0; // 主题
    public static final int TYPE_WALLPAPER = 1; // 壁纸
    public static final int TYPE_LOCK = 2; // 锁屏
    public static final int TYPE_FONT = 4;// 字体
    public static final int TYPE_LIVEPAPER = 6; // 动态壁纸
    public static final int TYPE_RING = 7; // 话机铃声

    /**
     * These raw API levels equal the Build.VERSION_CODES values of the releases they name.
     */
    public static final int ANDROID_SDK_VERSION_KITKAT = 19; // android 4.4
    public static final int ANDROID_SDK_VERSION_L = 21; // android 5.0
    public static final int ANDROID_SDK_VERSION_M = 23; // android 6.0

    public static final int ANDROID_SDK_VERSION_N = 24; // android 7.0

    /**
     * 适配7.1
     */
    public static final int ANDROID_SDK_VERSION_N_25 = 25;

    /**
     * android-O/8.0的sdk为26
     * android-O-MR1/8.1的sdk为27
     */
    public static final int ANDROID_SDK_VERSION_O_26 = 26;
    public static final int ANDROID_SDK_VERSION_O_27 = 27;

    public static final int ANDROID_SDK_VERSION_P_28 = 28; // android 9.0

    /**
     * android-Q/10.0的sdk为29
     */
    public static final int ANDROID_SDK_VERSION_Q = 29;

}
