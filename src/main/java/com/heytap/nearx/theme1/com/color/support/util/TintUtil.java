/*
 * Tinting helpers. One recolors a drawable in place through a compat wrapper, and the other paints
 * a bitmap's shape in a single color onto a new bitmap.
 */
package com.heytap.nearx.theme1.com.color.support.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.DrawableCompat;

/**
 * @Description 设置矢量图颜色等工具类
 */

public final class TintUtil {

    /**
     * Drawable 涂色
     *
     * @param drawable 矢量图drawable
     * @param color    颜色
     * @return Drawable
     */
    public static Drawable tintDrawable(Drawable drawable, int color) {
        // The wrapped drawable is mutated before tinting, so the tint does not spread to other
        // drawables that share the same constant state. Callers must use the returned drawable,
        // not the original.
        drawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTint(drawable.mutate(), color);
        return drawable;
    }

    /**
     * Bitmap 涂色
     *
     * @param srcBitmap bitmap
     * @param color     颜色
     * @return Bitmap
     */
    public static Bitmap tintBitmap(Bitmap srcBitmap, int color) {
        final Paint paint = new Paint();
        // SRC_IN keeps each source pixel's alpha and replaces its color, so transparent areas stay
        // transparent.
        PorterDuffColorFilter filter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN);
        paint.setColorFilter(filter);
        // A new bitmap with the source's size and config receives the result, and the source
        // bitmap is not modified.
        Bitmap dstBitmap = Bitmap.createBitmap(srcBitmap.getWidth(), srcBitmap.getHeight(), srcBitmap.getConfig());
        Canvas canvas = new Canvas(dstBitmap);
        canvas.drawBitmap(srcBitmap, 0, 0, paint);
        return dstBitmap;
    }

}
