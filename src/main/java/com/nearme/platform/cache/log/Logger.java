/*
 * Sends the cache library's debug and error messages to Android's log under the "platform-cache"
 * tag, optionally with a throwable's stack trace.
 */
package com.nearme.platform.cache.log;

import android.util.Log;

/**
 * Log output of the cache library, under one tag.
 */
public final class Logger {

    private static final String TAG = "platform-cache";

    private Logger() {
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }

    public static void error(String message, Throwable e) {
        Log.e(TAG, message, e);
    }
}
