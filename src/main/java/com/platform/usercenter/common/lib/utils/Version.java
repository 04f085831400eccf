/*
 * Compares the running SDK_INT with fixed platform version codes. Each check is true on that
 * release and on every later one, so code guarded by it may call that release's APIs.
 */
package com.platform.usercenter.common.lib.utils;

import android.os.Build;

/**
 * Whether the system is at least a given Android version.
 */
public final class Version {

    private Version() {
    }

    public static boolean hasJellyBean() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    public static boolean hasKitKat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean hasL() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean hasM() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
