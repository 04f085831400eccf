package com.nearme.themespace.util;

import android.graphics.drawable.GradientDrawable;

/**
 * Drawable help.
 */
public final class ShapeDrawables {

    /**
     * @param radius     每个角的radius
     * @param strokeSize Stroke的宽度，可以<=0，那么就不设置Stroke
     * @param strokeColor 边框颜色
     * @param fillColor 填充颜色
     * @return 对应属性的Drawable
     */
    public static GradientDrawable createCornerDrawable(float[] radius, int strokeSize, int strokeColor, int fillColor) {
        // radius is passed to setCornerRadii, which expects 8 values: an x/y pair per corner,
        // starting top-left and going clockwise.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(fillColor);
        drawable.setCornerRadii(radius);
        // A width of zero or less draws no border.
        if (strokeSize > 0) {
            drawable.setStroke(strokeSize, strokeColor);
        }
        return drawable;
    }
}
