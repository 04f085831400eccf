package com.ixtavio.cmn.base.log;

import android.util.Log;

/**
 * Log of the ad SDKs. Every line goes to logcat under the tag set by init (default "ad_cmn"), with
 * the thread name and the caller's tag in the message. Debug and log lines are written only after
 * init with debug on; warnings and errors always.
 */
public final class Logger {
    private static final String DEFAULT_TAG = "ad_cmn";

    private static volatile boolean debug = false;
    private static volatile String mainTag = DEFAULT_TAG;

    private Logger() {
    }

    public static void init(LogConfig config) {
        if (config != null) {
            debug = config.debug;
            mainTag = config.tag == null || config.tag.length() == 0 ? DEFAULT_TAG : config.tag;
        }
    }

    public static boolean isDebug() {
        return debug;
    }

    private static String format(String tag, String msg) {
        return Thread.currentThread().getName() + ":" + tag + " : " + msg;
    }

    public static void debug(String tag, String msg) {
        debug(tag, msg, null);
    }

    public static void debug(String tag, String msg, Throwable tr) {
        if (debug) {
            Log.d(mainTag, format(tag, msg), tr);
        }
    }

    public static void d(String tag, String msg) {
        debug(tag, msg, null);
    }

    /** A plain debug line. */
    public static void log(String tag, String msg) {
        debug(tag, msg, null);
    }

    public static void warn(String tag, String msg) {
        warn(tag, msg, null);
    }

    public static void warn(String tag, String msg, Throwable tr) {
        Log.w(mainTag, format(tag, msg), tr);
    }

    public static void w(String tag, String msg) {
        warn(tag, msg, null);
    }

    public static void w(String tag, String msg, Throwable tr) {
        warn(tag, msg, tr);
    }

    public static void error(String tag, String msg) {
        error(tag, msg, null);
    }

    public static void error(String tag, String msg, Throwable tr) {
        Log.e(mainTag, format(tag, msg), tr);
    }

    /** An error line with the exception that was caught. */
    public static void logException(String tag, String msg, Throwable tr) {
        error(tag, msg, tr);
    }
}
