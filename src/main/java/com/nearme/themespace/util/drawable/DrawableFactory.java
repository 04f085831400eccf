package com.nearme.themespace.util.drawable;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

/**
 * Solid backgrounds in a card's own colour: the colour at the given opacity (0 to 1), as a
 * rounded rectangle with the given corner radius in px, or as a circle.
 */
public class DrawableFactory {

    private static int withAlpha(int color, float alpha) {
        float clamped = Math.max(0f, Math.min(1f, alpha));
        return Color.argb(Math.round(Color.alpha(color) * clamped), Color.red(color), Color.green(color),
                Color.blue(color));
    }

    public static GradientDrawable createRoundRect(int color, float alpha, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(withAlpha(color, alpha));
        drawable.setCornerRadius(radius);
        return drawable;
    }

    public static GradientDrawable create(int color, float alpha, float radius) {
        return createRoundRect(color, alpha, radius);
    }

    public static GradientDrawable createBackground(int color, float alpha, float radius) {
        return createRoundRect(color, alpha, radius);
    }

    /** A circle filling its view. */
    public static GradientDrawable createDrawable(int color, float alpha) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(withAlpha(color, alpha));
        return drawable;
    }
}
