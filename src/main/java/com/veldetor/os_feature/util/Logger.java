/*
 * Thin wrappers that pass a tag and message straight to android.util.Log at debug, info and error
 * level.
 */
package com.veldetor.os_feature.util;

import android.util.Log;

public final class Logger {

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
