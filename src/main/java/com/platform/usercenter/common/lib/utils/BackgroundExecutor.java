package com.platform.usercenter.common.lib.utils;

import android.os.Handler;
import android.os.Looper;

public final class BackgroundExecutor {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private BackgroundExecutor() {
    }

    /**
     * Runs at once when called on the main thread, else posts to it.
     */
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN_HANDLER.post(runnable);
        }
    }
}
