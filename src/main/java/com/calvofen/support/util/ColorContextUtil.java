package com.calvofen.support.util;

import android.content.Context;
import android.util.TypedValue;

import color.support.v7.appcompat.R;

/**
 * Tells whether a context is themed with the Color support theme, which sets {@code isOppoTheme}.
 */
public class ColorContextUtil {

    protected final Context mContext;

    public ColorContextUtil(Context context) {
        mContext = context;
    }

    /** Whether the context's theme sets the {@code isOppoTheme} attribute. */
    public static boolean isOppoStyle(Context context) {
        if (context == null) {
            return false;
        }
        TypedValue value = new TypedValue();
        return context.getTheme().resolveAttribute(R.attr.isOppoTheme, value, true)
                && value.type != TypedValue.TYPE_NULL && value.data != 0;
    }
}
