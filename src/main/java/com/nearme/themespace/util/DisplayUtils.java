/*
 * Converts dip to pixels using a density cached by initDensity, and reads the system densityDpi
 * separately each time it is asked.
 */
package com.nearme.themespace.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

/**
 * 屏幕显示相关工具类。
 */
public final class DisplayUtils {

    /**
     * Used until initDensity runs, so dipToPx called before initialization scales by this
     * fallback.
     */
    private static float density = 1.5F; // 默认密度1.5

    /**
     * 初始化屏幕密度。
     * 
     * @param context Context
     */
    public static void initDensity(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        display.getMetrics(dm);
        density = dm.density;
    }

    /**
     * dip转像素。
     * 
     * @param dip dip
     * @return 像素值
     */
    public static int dipToPx(double dip) {
        // The cast truncates toward zero: 10 dip at density 2.75 gives 27 px.
        return (int) (density * dip);
    }

    /**
     * 获取屏幕px密度。
     * 
     * @return 屏幕px密度
     */
    public static int getDensityDpi() {
        // Read from Resources.getSystem each time, independent of the cached density and of
        // initDensity.
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return metrics.densityDpi;
    }
}
