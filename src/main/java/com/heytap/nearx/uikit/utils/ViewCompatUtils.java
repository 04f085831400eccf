package com.heytap.nearx.uikit.utils;

import android.content.Context;
import android.view.View;

import com.heytap.nearx.theme1.com.color.support.util.ForceDarkUtil;

/**
 * Dark mode helpers for NearX widgets.
 */
public final class ViewCompatUtils {

    private ViewCompatUtils() {
    }

    /** Whether the context's configuration is in night mode. */
    public static boolean isNightMode(Context context) {
        return ForceDarkUtil.isNightMode(context);
    }

    /**
     * Lets or stops the system darkening the view on its own in dark mode. Only stopping is
     * supported before Android 10, where the call reaches the hidden method.
     */
    public static void setForceDarkAllowed(View view, boolean allowed) {
        if (allowed) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                view.setForceDarkAllowed(true);
            }
        } else {
            ForceDarkUtil.disableForceDark(view);
        }
    }
}
