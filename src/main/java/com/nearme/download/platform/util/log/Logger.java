package com.nearme.download.platform.util.log;

import android.util.Log;

/**
 * Log output of the download platform, one tag per subsystem ("download", "auto_download",
 * "download_condition", "download_retry").
 */
public final class Logger {

    private Logger() {
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    /** A line that is always kept, whatever the log level. */
    public static void log(String tag, String message) {
        Log.println(Log.ASSERT, tag, message);
    }

    /** A one-line description of a download for the log. */
    public static String describe(Object downloadInfo) {
        return String.valueOf(downloadInfo);
    }
}
