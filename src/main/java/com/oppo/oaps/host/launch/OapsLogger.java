/*
 * Forwards info and debug messages to android.util.Log under the caller's tag through a shared
 * singleton, but only while its enabled flag, which starts true, is set.
 */
package com.oppo.oaps.host.launch;

import android.util.Log;

import com.oppo.oaps.host.b.a.Logger;

/**
 * 日志的代理类
 */
public final class OapsLogger implements Logger {

    public static OapsLogger INSTANCE = new OapsLogger();

    private boolean enabled = true;

    @Override
    public void info(String tag, String message) {
        if (enabled) {
            Log.i(tag, message);
        }
    }

    @Override
    public void debug(String tag, String message) {
        if (enabled) {
            Log.d(tag, message);
        }
    }
}
