package com.nearme.themespace.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * dp and px conversions and the screen size, from the display metrics of the system resources.
 * DensityUtil2 is the same class under the name some callers use.
 */
public class DensityUtil {

    private static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    /** dp to px, rounded to the nearest pixel; a non-zero dp never gives 0 px. */
    public static int dpToPx(double dp) {
        double px = dp * metrics().density;
        int rounded = (int) Math.round(px);
        if (rounded == 0 && dp != 0) {
            return px > 0 ? 1 : -1;
        }
        return rounded;
    }

    public static int dip2px(double dp) {
        return dpToPx(dp);
    }

    public static int dp2px(double dp) {
        return dpToPx(dp);
    }

    public static int dipToPx(double dp) {
        return dpToPx(dp);
    }

    public static int dip2pxDouble(double dp) {
        return dpToPx(dp);
    }

    public static int dpToPxInt(double dp) {
        return dpToPx(dp);
    }

    public static int pxToDp(float px) {
        return Math.round(px / metrics().density);
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    public static int getDensityDpi() {
        return metrics().densityDpi;
    }
}
