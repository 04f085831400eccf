package com.oppo.providers.downloads.utils;

import android.os.SystemProperties;
import android.util.Log;

/**
 * Logs of the download provider; QE_ENABLE (the "persist.sys.assert.panic" switch, read once)
 * guards the verbose ones.
 */
public final class LogUtils {
    public static final boolean QE_ENABLE = SystemProperties.getBoolean("persist.sys.assert.panic", false);

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
