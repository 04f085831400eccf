/*
 * Turns dp lengths into whole pixels. getDp only takes a context's resources and passes them to
 * dpToPx.
 */
package com.platform.usercenter.common.lib.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

public final class DisplayUtils {

    private DisplayUtils() {
    }

    /**
     * dp in pixels, rounded to the nearest pixel.
     */
    public static int dpToPx(float dp, Resources resources) {
        // At a density of 2.75, 3 dp is 8.25 px, which rounds to 8.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics()));
    }

    public static int getDp(Context context, float dp) {
        return dpToPx(dp, context.getResources());
    }
}
