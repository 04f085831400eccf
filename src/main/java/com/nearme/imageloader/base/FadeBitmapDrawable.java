/*
 * Draws a bitmap scaled to the drawable's width and faded from opaque at the top to transparent at
 * fadeHeight pixels down. onBoundsChange fits the bitmap shader to the new width and keeps the
 * bounds; draw then combines that shader with a vertical gradient through DST_IN and fills the
 * bounds with the result. In mirror mode the drawn area starts with a vertically flipped copy of
 * the bitmap.
 */
package com.nearme.imageloader.base;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public final class FadeBitmapDrawable extends Drawable {

    private final Bitmap bitmap;
    private final Paint paint;
    private final BitmapShader shader;
    private final boolean mirror;
    Matrix matrix;
    private final RectF bounds = new RectF();
    private final RectF bitmapRect;
    /**
     * Row where the fade ends, counted from the top of the bounds; the gradient's CLAMP keeps
     * every row below it fully transparent.
     */
    private final int fadeHeight;

    public FadeBitmapDrawable(Bitmap bitmap, int fadeHeight, boolean mirror) {
        this.bitmap = bitmap;
        this.mirror = mirror;
        if (mirror) {
            // Horizontal CLAMP stretches edge pixels past the bitmap width; vertical MIRROR
            // supplies the flipped tile used in mirror mode.
            this.shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.MIRROR);
        } else {
            this.shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        }
        this.bitmapRect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        this.fadeHeight = fadeHeight;
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setFilterBitmap(true);
        this.paint.setDither(true);
    }

    @Override
    protected final void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        float scale;
        // Width ratio, e.g. bounds 540 wide and a bitmap 1080 wide give 0.5; a zero width on
        // either side falls back to 1 so nothing is divided by zero.
        if (bounds.width() > 0 && bitmap.getWidth() > 0) {
            scale = (float) bounds.width() / bitmap.getWidth();
        } else {
            scale = 1.0f;
        }
        if (matrix == null) {
            matrix = new Matrix();
        } else {
            matrix.reset();
        }
        //按宽度对图片进行缩放
        matrix.postScale(scale, scale);
        if (mirror) {
            // Shifts the bitmap down by its scaled height, so rows 0 to that height show the
            // MIRROR tile, a flipped copy whose first row is the bitmap's last.
            matrix.postTranslate(0, bitmap.getHeight() * scale);
        }
        // 设置一个矩阵给BitmapShader
        shader.setLocalMatrix(matrix);
        this.bounds.set(bounds);
    }

    @Override
    public final void draw(Canvas canvas) {
        // Both shaders are laid out from 0,0, so the canvas is moved to the bounds' corner for the
        // fill and restored afterwards; before any bounds are set the rect is empty and nothing is
        // drawn.
        canvas.save();
        // 从上到下由不透明渐变为透明的遮罩
        Shader gradientShader = new LinearGradient(0, 0, 0, fadeHeight, Color.BLACK, Color.TRANSPARENT,
                Shader.TileMode.CLAMP);
        // 合并渐变背景，对图片进行半透明绘制，DST_IN 根据background 产生半透明图片
        ComposeShader mCShader = new ComposeShader(shader, gradientShader, new PorterDuffXfermode(
                PorterDuff.Mode.DST_IN));
        paint.setShader(mCShader);
        //位移到图片截取的位置
        canvas.translate(bounds.left, bounds.top);
        // 从裁剪区域的左上角，开始绘制
        canvas.drawRect(0, 0, bounds.width(), bounds.height(), paint);
        canvas.restore();
    }

    @Override
    public final void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public final int getOpacity() {
        // The fade always leaves transparent pixels.
        return PixelFormat.TRANSLUCENT;
    }
}
