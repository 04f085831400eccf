/*
 * Writes push-client trace lines to logcat under one tag, and each call first checks a system
 * property. The methods without arguments differ only in log level: verbose, info or debug. Each
 * one logs its caller's thread, class, method and line, found by walking a new stack trace. The
 * methods that take a tag put that tag in front of the message.
 */
package com.nearme.mcs.util;

import android.os.SystemProperties;
import android.util.Log;

/**
 * Trace points of the push client: the calls without arguments log the calling method and line.
 * Like McsLogger, it writes to logcat only while persist.sys.assert.panic is true.
 */
public final class LogUtil2 {
    private static final String TAG = "mcs";

    private LogUtil2() {
    }

    private static boolean enabled() {
        // This is read on every call, so changing the property takes effect at once. When the
        // property is not set, nothing is logged.
        return SystemProperties.getBoolean("persist.sys.assert.panic", false);
    }

    /** The frame of the method that called into LogUtil2. */
    private static String caller() {
        // Frames run from the innermost outward. The first frame outside LogUtil2 is the caller,
        // whichever entry method was used.
        StackTraceElement[] stack = new Throwable().getStackTrace();
        for (StackTraceElement element : stack) {
            if (!LogUtil2.class.getName().equals(element.getClassName())) {
                return Thread.currentThread().getName() + ":" + element.getClassName() + "."
                        + element.getMethodName() + "(" + element.getLineNumber() + ")";
            }
        }
        // This is reached only when every frame is in LogUtil2, and then only the thread name is
        // logged.
        return Thread.currentThread().getName();
    }

    public static void trace() {
        if (enabled()) {
            Log.v(TAG, caller());
        }
    }

    public static void verbose() {
        if (enabled()) {
            Log.v(TAG, caller());
        }
    }

    public static void log() {
        if (enabled()) {
            Log.i(TAG, caller());
        }
    }

    public static void debug() {
        if (enabled()) {
            Log.d(TAG, caller());
        }
    }

    public static void d() {
        if (enabled()) {
            Log.d(TAG, caller());
        }
    }

    public static void w(String tag, String message) {
        if (enabled()) {
            Log.w(TAG, tag + " : " + message);
        }
    }

    public static void debug(String tag, String message) {
        if (enabled()) {
            Log.d(TAG, tag + " : " + message);
        }
    }

    public static void error(String tag, String message, Throwable e) {
        if (enabled()) {
            Log.e(TAG, tag + " : " + message, e);
        }
    }
}
