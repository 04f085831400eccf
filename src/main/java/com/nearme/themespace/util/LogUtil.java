package com.nearme.themespace.util;

import android.util.Log;

/**
 * The app's log: every call goes to android.util.Log under the tag it names, with the message
 * and the throwable, if any. Debug and verbose lines are written only while {@link #DEBUG} is on.
 * LogUtil2 and LogUtils are the same log under the names older callers use.
 */
public class LogUtil {

    private static final String DEFAULT_TAG = "ThemeSpace";

    /** True when the default tag is loggable at DEBUG (adb shell setprop log.tag.ThemeSpace DEBUG). */
    public static boolean DEBUG = isLoggable(DEFAULT_TAG, Log.DEBUG);
    public static boolean isDebug = DEBUG;
    public static boolean logEnabled = DEBUG;
    public static boolean sdkDebugEnabled = DEBUG || isLoggable("ThemeSdk", Log.DEBUG);
    public static boolean adDebugEnabled = DEBUG || isLoggable("ThemeAd", Log.DEBUG);

    private static boolean isLoggable(String tag, int level) {
        try {
            return Log.isLoggable(tag, level);
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** Turns the debug and verbose lines on or off for every caller. */
    public static void setDebug(boolean debug) {
        DEBUG = debug;
        isDebug = debug;
        logEnabled = debug;
    }

    private static void print(int priority, String tag, String msg, Throwable tr) {
        if (priority < Log.INFO && !DEBUG) {
            return;
        }
        String text = msg == null ? "" : msg;
        if (tr != null) {
            text = text + '\n' + Log.getStackTraceString(tr);
        }
        Log.println(priority, tag == null ? DEFAULT_TAG : tag, text);
    }

    public static void v(String tag, String msg) {
        print(Log.VERBOSE, tag, msg, null);
    }

    public static void DMLogV(String tag, String msg) {
        print(Log.VERBOSE, tag, msg, null);
    }

    public static void d(String tag, String msg) {
        print(Log.DEBUG, tag, msg, null);
    }

    public static void d(String tag, String msg, Throwable tr) {
        print(Log.DEBUG, tag, msg, tr);
    }

    public static void debug(String tag, String msg) {
        print(Log.DEBUG, tag, msg, null);
    }

    public static void debug(String tag, String msg, Throwable tr) {
        print(Log.DEBUG, tag, msg, tr);
    }

    public static void logD(String tag, String msg) {
        print(Log.DEBUG, tag, msg, null);
    }

    public static void DMLogD(String tag, String msg) {
        print(Log.DEBUG, tag, msg, null);
    }

    public static void i(String msg) {
        print(Log.INFO, DEFAULT_TAG, msg, null);
    }

    public static void i(String tag, String msg) {
        print(Log.INFO, tag, msg, null);
    }

    public static void i(String tag, String msg, Throwable tr) {
        print(Log.INFO, tag, msg, tr);
    }

    public static void info(String tag, String msg) {
        print(Log.INFO, tag, msg, null);
    }

    public static void info(String tag, String msg, Throwable tr) {
        print(Log.INFO, tag, msg, tr);
    }

    public static void log(String tag, String msg) {
        print(Log.INFO, tag, msg, null);
    }

    public static void log(String tag, String msg, Throwable tr) {
        print(Log.INFO, tag, msg, tr);
    }

    /** Lines of the trial and purchase flow, kept at INFO under the default tag. */
    public static void logF(String msg) {
        print(Log.INFO, DEFAULT_TAG, msg, null);
    }

    public static void out(String msg) {
        print(Log.INFO, DEFAULT_TAG, msg, null);
    }

    public static void w(String tag, String msg) {
        print(Log.WARN, tag, msg, null);
    }

    public static void w(String tag, String msg, Throwable tr) {
        print(Log.WARN, tag, msg, tr);
    }

    public static void w(String tag, Throwable tr) {
        print(Log.WARN, tag, null, tr);
    }

    public static void warn(String tag, String msg) {
        print(Log.WARN, tag, msg, null);
    }

    public static void warn(String tag, String msg, Throwable tr) {
        print(Log.WARN, tag, msg, tr);
    }

    public static void logW(String tag, String msg) {
        print(Log.WARN, tag, msg, null);
    }

    public static void logWarning(String tag, String msg) {
        print(Log.WARN, tag, msg, null);
    }

    public static void DMLogW(String tag, String msg) {
        print(Log.WARN, tag, msg, null);
    }

    public static void e(Throwable tr) {
        print(Log.ERROR, DEFAULT_TAG, null, tr);
    }

    public static void e(String tag, Throwable tr) {
        print(Log.ERROR, tag, null, tr);
    }

    public static void e(String tag, String msg) {
        print(Log.ERROR, tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable tr) {
        print(Log.ERROR, tag, msg, tr);
    }

    public static void error(String tag, String msg) {
        print(Log.ERROR, tag, msg, null);
    }

    public static void error(String tag, String msg, Throwable tr) {
        print(Log.ERROR, tag, msg, tr);
    }

    public static void logE(String tag, String msg) {
        print(Log.ERROR, tag, msg, null);
    }
}
