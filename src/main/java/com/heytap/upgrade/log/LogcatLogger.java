/*
 * Logger that writes debug messages with Log.d and warnings with Log.w to logcat.
 */
package com.heytap.upgrade.log;

import android.util.Log;

public final class LogcatLogger implements Logger {
    @Override
    public void debug(final String tag, final String msg) {
        Log.d(tag, msg);
    }

    @Override
    public void warn(String tag, String msg) {
        Log.w(tag, msg);
    }
}
