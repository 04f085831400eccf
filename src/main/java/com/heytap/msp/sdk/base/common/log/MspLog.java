package com.heytap.msp.sdk.base.common.log;

import android.util.Log;

/**
 * The HeyTap mobile services SDK's log: debug and error lines only in debug mode, i_ignore lines
 * always.
 */
public final class MspLog {

    private static final String PREFIX = "MSP.";
    private static volatile boolean sDebug;

    private MspLog() {
    }

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static boolean getDebug() {
        return sDebug;
    }

    public static void d(String tag, String msg) {
        if (sDebug) {
            Log.d(PREFIX + tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (sDebug) {
            Log.e(PREFIX + tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, Throwable throwable) {
        if (sDebug) {
            Log.e(PREFIX + tag, String.valueOf(throwable), throwable);
        }
    }

    public static void e(Throwable throwable) {
        e("MspLog", throwable);
    }

    /**
     * Logged whatever the debug mode.
     */
    public static void i_ignore(String tag, String msg) {
        Log.i(PREFIX + tag, String.valueOf(msg));
    }
}
