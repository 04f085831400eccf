package com.nearme.themespace.util;

import android.content.Context;
import android.os.Build;
import android.view.WindowManager;

/** The window type of the dialogs the app shows over other apps (from a service or a receiver). */
public class WindowTypeUtil {

    public static int getWindowType(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
        return WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
    }
}
