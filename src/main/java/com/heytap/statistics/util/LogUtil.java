/*
 * Thin static wrapper over android.util.Log: d and i are dropped unless the volatile debug flag is
 * on, w and e always log, and every message passes through a formatter that never throws.
 */
package com.heytap.statistics.util;

import android.util.Log;

/**
 * Logcat output of the statistics SDK. Debug and info lines are written only while debug is on
 * (set from SDKConfig at init); warnings and errors are always written.
 */
public final class LogUtil {
    private static final String DEFAULT_TAG = "com.android.statistics";
    private static volatile boolean sDebug = false;

    private LogUtil() {
    }

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static boolean isDebug() {
        return sDebug;
    }

    public static void d(String tag, String format, Object... args) {
        // The flag is checked before formatting, so a disabled call costs no String.format work.
        if (sDebug) {
            Log.d(tag, format(format, args));
        }
    }

    public static void i(String tag, String format, Object... args) {
        if (sDebug) {
            Log.i(tag, format(format, args));
        }
    }

    public static void w(String tag, String format, Object... args) {
        Log.w(tag, format(format, args));
    }

    public static void e(String tag, String format, Object... args) {
        Log.e(tag, format(format, args));
    }

    public static void e(String tag, Throwable e) {
        Log.e(tag, String.valueOf(e), e);
    }

    public static void e(Throwable e) {
        e(DEFAULT_TAG, e);
    }

    /**
     * Null gives "null"; without args the text is logged as is, so a stray % is never parsed; a
     * pattern that doesn't fit its args, e.g. %d with a String, logs the raw pattern instead of
     * throwing from the log call.
     */
    private static String format(String format, Object... args) {
        if (format == null) {
            return "null";
        }
        if (args == null || args.length == 0) {
            return format;
        }
        try {
            return String.format(format, args);
        } catch (RuntimeException ex) {
            return format;
        }
    }
}
