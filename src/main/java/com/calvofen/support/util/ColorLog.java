package com.calvofen.support.util;

import android.util.Log;

/**
 * Logging of the Color support library, through the Android log.
 */
public class ColorLog {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
