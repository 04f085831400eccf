package com.platform.usercenter.common.lib.utils;

import android.util.Log;

/**
 * The account and VIP libraries' log, under the tag the host app gives with init.
 */
public final class UCLogUtil {

    private static String sTag = "UCLog";

    private UCLogUtil() {
    }

    public static void init(String tag) {
        if (tag != null && !tag.isEmpty()) {
            sTag = tag;
        }
    }

    public static void d(String msg) {
        Log.d(sTag, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(sTag, String.valueOf(msg));
    }

    /**
     * Logged under the given tag instead of the library's.
     */
    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(sTag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(Throwable throwable) {
        Log.e(sTag, String.valueOf(throwable), throwable);
    }
}
