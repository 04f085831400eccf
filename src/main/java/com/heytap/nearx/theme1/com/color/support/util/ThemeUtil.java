/*
 * Theme attribute lookups against the context's current theme. Each lookup obtains a TypedArray
 * and recycles it before returning.
 */
package com.heytap.nearx.theme1.com.color.support.util;

import android.content.Context;
import android.content.res.TypedArray;

import com.brivozo.R;

/**
 * @Description NearDesign Theme工具
 */

public final class ThemeUtil {

    /**
     * 判断主题是否为Theme1主题
     *
     * @param context 上下文
     * @return True代表上述主题，False代表非上述主题
     */
    public static boolean isTheme1Theme(Context context) {
        boolean isNearTheme = false;
        // A null context returns false without touching resources. An absent attribute also gives
        // false.
        if (context != null) {
            TypedArray arr = context.getTheme().obtainStyledAttributes(R.styleable.theme1Theme);
            isNearTheme = arr.getBoolean(R.styleable.theme1Theme_isTheme1Theme, false);
            arr.recycle();
        }
        return isNearTheme;
    }

    /**
     * 从theme里面读取color
     *
     * @param context
     * @param attr
     * @param defaultColor
     * @return
     */
    public static int resolveColor(Context context, int attr, int defaultColor) {
        // A one-element attribute array means the value is always read at index 0. defaultColor is
        // returned when the theme does not define the attribute.
        int[] attrs = new int[]{attr};
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs);
        int color = ta.getColor(0, defaultColor);
        ta.recycle();
        return color;
    }

}
