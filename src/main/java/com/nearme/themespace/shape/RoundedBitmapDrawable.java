/*
 * Draws a bitmap stretched to the drawable's bounds and clipped to a rounded rectangle of the
 * given radius. The bitmap reaches the canvas through a clamped BitmapShader set on the paint.
 * Each bounds change rebuilds the shader matrix to map the source rectangle onto the destination,
 * so draw only has to fill a round rect. Alpha and color filter are applied to that same paint.
 */
package com.nearme.themespace.shape;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public final class RoundedBitmapDrawable extends Drawable {
    protected final float radius;

    protected final Bitmap bitmap;
    protected final BitmapShader shader;
    protected final Paint paint;

    protected final RectF dstRect = new RectF();
    /**
     * The bitmap area being mapped; it covers the whole bitmap because every inset is zero.
     */
    protected final RectF srcRect;

    protected final int insetLeft;
    protected final int insetTop;
    protected final int insetRight;
    protected final int insetBottom;
    protected final int borderMask = 0;

    private CornerBorder border;

    private RoundedBitmapDrawable(Bitmap bitmap, int radius, byte dummy) {
        this.radius = radius;
        this.bitmap = bitmap;

        this.insetLeft = 0;
        this.insetTop = 0;
        this.insetRight = 0;
        this.insetBottom = 0;

        // CLAMP extends the edge pixels if the destination ever reaches past the mapped bitmap
        // area.
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        srcRect = new RectF(
                insetLeft, insetTop, bitmap.getWidth() - insetRight, bitmap.getHeight() - insetBottom);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(shader);
        paint.setFilterBitmap(true);
        paint.setDither(true);
    }

    public RoundedBitmapDrawable(Bitmap bitmap, int radius) {
        this(bitmap, radius, (byte) 0);
    }

    @Override
    protected final void onBoundsChange(Rect rect) {
        super.onBoundsChange(rect);
        // The destination is rect, including its left and top offset, less the insets.
        dstRect.set(rect.left + insetLeft, rect.top + insetTop,
                rect.right - insetRight, rect.bottom - insetBottom);

        Matrix m = new Matrix();
        // FILL scales each axis on its own, so the aspect ratio is not kept: a 100x50 bitmap in
        // 200x200 bounds is stretched 2x across and 4x down.
        m.setRectToRect(srcRect, dstRect, Matrix.ScaleToFit.FILL);
        shader.setLocalMatrix(m);
    }

    public final void draw(Canvas canvas) {
        // dstRect starts as an empty rectangle, so nothing visible is drawn before the first
        // onBoundsChange.
        canvas.drawRoundRect(dstRect, radius, radius, paint);

        if (borderMask != 0) {
            if (border == null)
                border = new CornerBorder(borderMask, dstRect, radius);
            else
                border.setParams(borderMask, dstRect, radius);
            border.draw(canvas, paint);
        }
    }

    public final void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    public final void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }

    /**
     * Reported as translucent because the rounded corners leave transparent pixels whatever the
     * bitmap's own alpha is.
     */
    public final int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
