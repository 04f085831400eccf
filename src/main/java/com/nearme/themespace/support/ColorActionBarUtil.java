package com.nearme.themespace.support;

import android.util.Log;

import androidx.appcompat.app.ActionBar;

import java.lang.reflect.Method;

/**
 * The action bar settings that only the ColorOS action bar knows. They are looked up on the bar
 * at run time; a bar without them keeps its usual look.
 */
public final class ColorActionBarUtil {
    private static final String TAG = "ColorActionBarUtil";

    private ColorActionBarUtil() {
    }

    /** Lets the content run under the split action bar at the bottom. */
    public static void setSplitActionBarOverlay(ActionBar actionBar, boolean overlay) {
        invoke(actionBar, "setSplitActionBarOverlay", overlay);
    }

    /** Whether the bar leaves out the shadow the ColorOS window draws under it. */
    public static void setIgnoreColorWindowContentOverlay(ActionBar actionBar, boolean ignore) {
        invoke(actionBar, "setIgnoreColorWindowContentOverlay", ignore);
    }

    private static void invoke(ActionBar actionBar, String name, boolean value) {
        if (actionBar == null) {
            return;
        }
        try {
            Method method = actionBar.getClass().getMethod(name, boolean.class);
            method.invoke(actionBar, value);
        } catch (NoSuchMethodException e) {
            Log.d(TAG, name + " is not on " + actionBar.getClass().getName());
        } catch (Exception e) {
            Log.w(TAG, name + ", e = " + e);
        }
    }
}
