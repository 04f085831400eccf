/*
 * Writes info and error messages to the Android log under the UCCredit tag, but only while
 * CreditConstants.LOG_FLAG is true.
 */
package com.oppo.uccreditlib.helper;

import android.util.Log;

public class LogUtil {
    
    private static final String TAG = "UCCredit";

    public static void i(String info) {
        if (CreditConstants.LOG_FLAG) {
            Log.i(TAG, info);
        }
    }

    public static void e(String error) {
        if (CreditConstants.LOG_FLAG) {
            Log.e(TAG, error);
        }
    }
}
