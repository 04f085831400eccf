package com.heytap.nearx.uikit.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import com.heytap.nearx.theme1.com.color.support.util.DrawableUtil;
import com.heytap.nearx.theme1.com.color.support.util.TintUtil;

/**
 * Drawable helpers of the NearX widgets, on the theme1 ones.
 */
public final class DrawableUtils {

    private DrawableUtils() {
    }

    /** The drawable of a resource id, or null when it cannot be loaded. */
    public static Drawable getDrawable(Context context, int resId) {
        return DrawableUtil.getDrawable(context, resId);
    }

    /** The drawable a style attribute refers to, or null when it names none. */
    public static Drawable getDrawable(Context context, TypedArray typedArray, int index) {
        return DrawableUtil.getDrawableFromAttr(context, typedArray, index);
    }

    /** Tints the drawable with the colour and returns it. */
    public static Drawable tintDrawable(Drawable drawable, int color) {
        return TintUtil.tintDrawable(drawable, color);
    }
}
