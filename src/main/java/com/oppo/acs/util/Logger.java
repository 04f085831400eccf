package com.oppo.acs.util;

import android.util.Log;

/**
 * Log of the ACS SDK: every level goes to logcat under the one tag "acs_sdk", with the thread name
 * and the caller's tag folded into the message. Nothing is logged while debugEnabled is false; the SDK's
 * enableDebugLog turns it on.
 */
public final class Logger {

    private static final String MAIN_TAG = "acs_sdk";

    /** volatile so a toggle from one thread is seen by the logging threads. */
    public static volatile boolean debugEnabled = false;

    private Logger() {
    }

    private static String format(String tag, String msg) {
        return Thread.currentThread().getName() + ":" + tag + " : " + msg;
    }

    public static void verbose(String tag, String msg) {
        verbose(tag, msg, null);
    }

    public static void verbose(String tag, String msg, Throwable tr) {
        if (debugEnabled) {
            Log.v(MAIN_TAG, format(tag, msg), tr);
        }
    }

    public static void debug(String tag, String msg) {
        debug(tag, msg, null);
    }

    public static void debug(String tag, String msg, Throwable tr) {
        if (debugEnabled) {
            Log.d(MAIN_TAG, format(tag, msg), tr);
        }
    }

    /** A debug-level line for a caught error. */
    public static void debugError(String tag, String msg, Throwable tr) {
        debug(tag, msg, tr);
    }

    /** A debug-level line for a caught throwable. */
    public static void debugThrowable(String tag, String msg, Throwable tr) {
        debug(tag, msg, tr);
    }

    public static void info(String tag, String msg) {
        info(tag, msg, null);
    }

    public static void info(String tag, String msg, Throwable tr) {
        if (debugEnabled) {
            Log.i(MAIN_TAG, format(tag, msg), tr);
        }
    }

    public static void warn(String tag, String msg) {
        warn(tag, msg, null);
    }

    public static void warn(String tag, String msg, Throwable tr) {
        if (debugEnabled) {
            Log.w(MAIN_TAG, format(tag, msg), tr);
        }
    }

    public static void error(String tag, String msg) {
        error(tag, msg, null);
    }

    public static void error(String tag, String msg, Throwable tr) {
        if (debugEnabled) {
            Log.e(MAIN_TAG, format(tag, msg), tr);
        }
    }

    public static void d(String tag, String msg) {
        debug(tag, msg, null);
    }

    public static void d(String tag, String msg, Throwable tr) {
        debug(tag, msg, tr);
    }

    public static void i(String tag, String msg) {
        info(tag, msg, null);
    }

    public static void i(String tag, String msg, Throwable tr) {
        info(tag, msg, tr);
    }

    public static void w(String tag, String msg) {
        warn(tag, msg, null);
    }

    public static void w(String tag, String msg, Throwable tr) {
        warn(tag, msg, tr);
    }

    public static void e(String tag, String msg) {
        error(tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable tr) {
        error(tag, msg, tr);
    }
}
