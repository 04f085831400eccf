package com.heytap.nearx.uikit.utils;

import android.content.Context;
import android.content.res.TypedArray;

/**
 * Colour helpers of the NearX widgets.
 */
public final class ColorUtils {

    private ColorUtils() {
    }

    /** The colour a theme attribute gives, or 0 when the theme has none. */
    public static int getAttrColor(Context context, int attr) {
        return getAttrColor(context, attr, 0);
    }

    /** The colour a theme attribute gives, or defaultColor when the theme has none. */
    public static int getAttrColor(Context context, int attr, int defaultColor) {
        TypedArray a = context.obtainStyledAttributes(new int[]{attr});
        int color = a.getColor(0, defaultColor);
        a.recycle();
        return color;
    }
}
