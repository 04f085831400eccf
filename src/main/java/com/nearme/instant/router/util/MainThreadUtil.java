/*
 * Reports whether the calling thread's looper is the main looper; a thread with no looper gives
 * false.
 */
package com.nearme.instant.router.util;

import android.os.Looper;

public final class MainThreadUtil {

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
