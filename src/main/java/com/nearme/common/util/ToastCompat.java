package com.nearme.common.util;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

/**
 * A Toast whose show() does not take the app down when the window token is already gone
 * (WindowManager.BadTokenException, seen on Android 7.1).
 */
public class ToastCompat extends Toast {

    public ToastCompat(Context context) {
        super(context);
    }

    /**
     * A ToastCompat with the platform's text toast view; where the platform no longer hands that
     * view out (Android 11+) the platform toast itself is returned.
     */
    public static Toast makeText(Context context, CharSequence text, int duration) {
        Toast platform = Toast.makeText(context, text, duration);
        View view = platform.getView();
        if (view == null) {
            return platform;
        }
        ToastCompat toast = new ToastCompat(context);
        toast.setView(view);
        toast.setDuration(duration);
        return toast;
    }

    @Override
    public void show() {
        try {
            super.show();
        } catch (WindowManager.BadTokenException e) {
            // the activity the toast belonged to is gone; nothing to show it on
        }
    }
}
