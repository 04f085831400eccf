package com.customer.feedback.sdk.util;

import android.util.Log;

/**
 * Logs of the feedback SDK; debug lines only in debug mode (UrlProvider.exchangeEnv).
 */
public final class LogUtil {
    public static boolean isDebugMode = false;

    public static void d(String tag, String msg) {
        if (isDebugMode) {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
