/*
 * Static checks: whether the caller runs on the main looper's thread, and whether the platform is
 * Android 10 (Q) or newer.
 */
package com.heytap.statistics.util;

import android.os.Build;
import android.os.Looper;

/**
 * Thread and platform checks of the statistics SDK.
 */
public final class StatisticsUtil {
    private StatisticsUtil() {
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static boolean isAboveAndroidQ() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }
}
