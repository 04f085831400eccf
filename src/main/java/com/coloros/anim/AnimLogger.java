package com.coloros.anim;

import android.util.Log;

/**
 * Logs of the animation library.
 */
public final class AnimLogger {
    private static final String TAG = "EffectiveAnimation";

    public static void warn(String msg) {
        Log.w(TAG, msg);
    }
}
