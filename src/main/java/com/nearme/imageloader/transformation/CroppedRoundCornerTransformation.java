/*
 * Crops a bitmap and masks it to a rounded rectangle or a squircle for Glide. transform first
 * brings the input to a supported config and, if asked, stretches it to the output size. It then
 * picks a crop window, either centered against the output size or taken from fixed insets, and
 * copies out that region. The region is painted through a BitmapShader into a transparent pooled
 * bitmap, clipped to the chosen shape, with an optional border step. equals, hashCode and
 * updateDiskCacheKey cover the same configuration fields, so Glide's caches treat identical
 * settings as one transformation.
 */
package com.nearme.imageloader.transformation;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.util.Util;
import com.nearme.imageloader.base.CornerMaskPainter;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * @desc: 圆角矩形裁切
 */
public final class CroppedRoundCornerTransformation extends BitmapTransformation {
    /**
     * Prefix written into the disk cache key so this transformation's keys differ from those of
     * other transformations that hash the same numbers.
     */
    private static final byte[] ID = "com.nearme.imageloader.impl.transformation.CroppedRoundCornerTransformation".getBytes(CHARSET);

    private final float radius;
    private final float cropLeft;
    private final float cropTop;
    private final float cropRight;
    private final float cropBottom;

    private final int borderWidth;
    private final boolean resize;
    private final boolean centerCrop;
    /**
     * Not written by transform, which keeps its own per-call scale, so equals, hashCode and the
     * disk cache key stay the same for the life of this instance.
     */
    private float scaleFactor = 1.0f;
    /**
     * Fraction of the shorter output side to use as the corner radius; only values in (0, 0.5]
     * take effect, otherwise radius is used.
     */
    private float cornerRatio;
    private final boolean squircle;

    public CroppedRoundCornerTransformation(float radius, float cornerRadius, float cropLeft,
                                            float cropTop, float cropRight, float cropBottom, int borderWidth,
                                            boolean resize, boolean centerCrop, boolean squircle) {
        this.radius = radius;
        this.cornerRatio = cornerRadius;
        this.cropTop = cropTop;
        this.cropLeft = cropLeft;
        this.cropBottom = cropBottom;
        this.cropRight = cropRight;
        this.borderWidth = borderWidth;
        this.resize = resize;
        this.centerCrop = centerCrop;
        this.squircle = squircle;
    }

    /**
     * <p>执行转换逻辑
     */
    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap.Config targetConfig = chooseConfig(toTransform);
        Bitmap.Config originalConfig = chooseConfig(toTransform);

        Bitmap bitmap;
        // The input is reused when its config already matches; otherwise it is redrawn at (0,0)
        // into a pooled bitmap of the chosen config.
        if (originalConfig.equals(toTransform.getConfig())) {
            bitmap = toTransform;
        } else {
            bitmap = pool.get(toTransform.getWidth(), toTransform.getHeight(), originalConfig);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(toTransform, 0.0F, 0.0F,null);
        }

        // Stretches each axis independently to exactly outWidth x outHeight, so aspect ratio is
        // not kept: 200x100 into 100x100 scales by 0.5 horizontally and 1.0 vertically.
        if(resize && outWidth > 0 && outHeight > 0) {
            float widthRatio = ((float) outWidth / bitmap.getWidth());
            float heightRatio = ((float) outHeight / bitmap.getHeight());
            Matrix matrix = new Matrix();
            matrix.postScale(widthRatio, heightRatio);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }

        Rect rect;
        float scaleFactor = 1.0f;
        if (centerCrop) {
            float dx=0;
            float dy=0;
            float widthXLeft = 0;
            float heightXTop = 0;
            // When the bitmap covers the output on both axes, an output-sized window is centered:
            // 200x100 into 100x50 gives dx=50, dy=25 and Rect(50,25,150,75).
            if(bitmap.getWidth() >= outWidth && bitmap.getHeight() >= outHeight) {
                dx = (bitmap.getWidth() - outWidth) * 0.5f;
                dy = (bitmap.getHeight() - outHeight) * 0.5f;
                widthXLeft = outWidth + dx;
                heightXTop = outHeight + dy;
                scaleFactor = 1.0f;
            } else {
                // Otherwise at least one ratio is below 1, so the smaller ratio shrinks the window
                // to keep the output aspect. For example, 80x60 into 100x50 gives ratios 0.8 and
                // 1.2 and scale 0.8, so the window is 80x40. That makes dx=0 and dy=10, giving
                // Rect(0,10,80,50).
                float widthRatio = (float) bitmap.getWidth() / (float) outWidth;
                float heightRatio = (float) bitmap.getHeight() / (float) outHeight;
                float scale = widthRatio;
                if(heightRatio < widthRatio) {
                    scale = heightRatio;
                }
                scaleFactor = scale;
                float outAreaAfterScaleW = outWidth * scaleFactor;
                float outAreaAfterScaleH = outHeight * scaleFactor;
                if(bitmap.getWidth() > outAreaAfterScaleW) {
                    dx = (bitmap.getWidth() - outAreaAfterScaleW) * 0.5f;
                }
                if(bitmap.getHeight() > outAreaAfterScaleH) {
                    dy = (bitmap.getHeight() - outAreaAfterScaleH) * 0.5f;
                }
                widthXLeft = dx + outAreaAfterScaleW;
                heightXTop = dy + outAreaAfterScaleH;
            }
            rect = new Rect((int) dx, (int) dy, (int) widthXLeft, (int) heightXTop);
        } else {
            // Fixed insets are subtracted from each edge after truncation to int: 100x100 with
            // insets 10,5,10,5 gives Rect(10,5,90,95), an 80x90 region.
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            rect = new Rect((int) cropLeft, (int) cropTop, w - (int) cropRight, h - (int) cropBottom);
        }

        //进行裁切
        Bitmap drawBitmap = bitmap;
        // A sub-bitmap is only copied when a window or a nonzero inset applies; otherwise the
        // whole bitmap is drawn as is.
        if (centerCrop || cropLeft != 0 || cropTop != 0 || cropRight != 0 || cropBottom != 0) {
            drawBitmap = Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.right - rect.left, rect.bottom - rect.top);
        }

        Bitmap output = pool.get(drawBitmap.getWidth(), drawBitmap.getHeight(), targetConfig);
        // Areas outside the rounded shape are left transparent, so the output must carry alpha.
        output.setHasAlpha(true);

        // CLAMP with a shader the same size as the output maps source pixels one to one; the shape
        // drawn with this paint acts as the clip.
        Shader shader = new BitmapShader(drawBitmap, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(shader);

        RectF rectF = new RectF(0.0f, 0.0f, output.getWidth(), output.getHeight());
        Canvas canvas = new Canvas(output);
        // Erases the pooled bitmap to fully transparent before drawing, so only the shape's
        // interior receives pixels.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        final float cornerRadius;
        // Ratio mode derives the radius from the cropped output: 120x80 with ratio 0.25 gives 80 *
        // 0.25 = 20.
        if (cornerRatio > 0 && cornerRatio <= 0.5f) {
            int minEdge = Math.min(output.getWidth(), output.getHeight());
            cornerRadius = minEdge * cornerRatio;
        } else {
            cornerRadius = radius;
        }

        //缩放场景处理
        float finalCornerRadius = (scaleFactor > 1.0f || scaleFactor <= 0 || (cornerRatio > 0 && cornerRatio <= 0.5f))
                ? cornerRadius : scaleFactor * cornerRadius;

        // A fixed radius shrinks with the center-crop window (radius 20 with scaleFactor 0.8
        // becomes 16), while ratio mode is already relative to the output and stays unscaled.
        // scaleFactor values above 1 or at most 0 also leave the radius unchanged.
        if (squircle) {
            float left = rectF.left;
            float top = rectF.top;
            float right = rectF.right;
            float bottom = rectF.bottom;
            Path squirclePath = new Path();
            // Negative radii are clamped to 0 so the path degenerates to a plain rectangle instead
            // of inverting.
            float cornerR = finalCornerRadius < 0 ? 0 : finalCornerRadius;
            float width = right - left;
            float height = bottom - top;
            float centerX = width / 2;
            float centerY = height / 2;

            // Ratio of the corner radius to half of the shorter side
            float radiusFactor = cornerR / Math.min(centerX, centerY);

            // Adjust radius percentage based on input radius
            float radiusPercentage = 1.0f;
            // Above a factor of 0.5, the straight-edge allowance shrinks linearly and reaches its
            // full reduction at a factor of 0.9; the min(1, ...) holds it there for larger radii.
            if (radiusFactor > 0.5f) {
                radiusPercentage = 1.0f - 0.13877845f * Math.min(1.0f, (radiusFactor - 0.5f) / 0.4f);
            }

            float controlPointPercentage = 1.0f;
            // Above a factor of 0.6, the outer handles lengthen linearly and reach full effect at
            // 0.9.
            if (radiusFactor > 0.6f) {
                controlPointPercentage = 1.0f + 0.042454004f * Math.min(1.0f, (radiusFactor - 0.6f) / 0.3f);
            }

            // Corner geometry, in percent of the corner radius
            float percent = cornerR / 100.0f;
            // Every corner dimension is a fixed multiple of cornerR/100, so the curve shape scales
            // uniformly with the radius.
            float cornerLength = 128.19f * percent * radiusPercentage;
            float outerHandle = controlPointPercentage * (83.62f * percent);
            float outerControl = percent * 67.45f;
            float outerOffset = percent * 4.64f;
            float midPoint = percent * 51.16f;
            float midOffset = percent * 13.36f;
            float innerControl = 34.86f * percent;
            float innerOffset = percent * 22.07f;
            float rightX = left + width;
            float bottomY = top + height;

            // The outline starts at the top-middle point and runs clockwise through the four
            // corners. Each corner is three cubic segments mirrored from the same offsets.
            squirclePath.moveTo(left + centerX, top);

            // Top right corner
            squirclePath.lineTo(left + Math.max(centerX, width - cornerLength), top);
            // The outer segment leaves the straight edge tangentially, and the middle segment is
            // symmetric about the corner diagonal (x and y offsets swapped). The third segment
            // lands tangent on the next edge.
            squirclePath.cubicTo(rightX - outerHandle, top,
                    rightX - outerControl, top + outerOffset,
                    rightX - midPoint, top + midOffset);
            squirclePath.cubicTo(rightX - innerControl, top + innerOffset,
                    rightX - innerOffset, top + innerControl,
                    rightX - midOffset, top + midPoint);
            squirclePath.cubicTo(rightX - outerOffset, top + outerControl,
                    rightX, top + outerHandle,
                    rightX, top + Math.min(centerY, cornerLength));

            // Bottom right corner
            squirclePath.lineTo(rightX, top + Math.max(centerY, height - cornerLength));
            // The lineTo before each corner uses max or min against the half-width or half-height.
            // This keeps the straight run from crossing the midpoint, and when cornerLength
            // exceeds half a side that straight part shrinks to zero.
            squirclePath.cubicTo(rightX, bottomY - outerHandle,
                    rightX - outerOffset, bottomY - outerControl,
                    rightX - midOffset, bottomY - midPoint);
            squirclePath.cubicTo(rightX - innerOffset, bottomY - innerControl,
                    rightX - innerControl, bottomY - innerOffset,
                    rightX - midPoint, bottomY - midOffset);
            squirclePath.cubicTo(rightX - outerControl, bottomY - outerOffset,
                    rightX - outerHandle, bottomY,
                    left + Math.max(centerX, width - cornerLength), bottomY);

            // Bottom left corner
            squirclePath.lineTo(Math.min(centerX, cornerLength) + left, bottomY);
            squirclePath.cubicTo(left + outerHandle, bottomY,
                    left + outerControl, bottomY - outerOffset,
                    left + midPoint, bottomY - midOffset);
            squirclePath.cubicTo(left + innerControl, bottomY - innerOffset,
                    innerOffset + left, bottomY - innerControl,
                    left + midOffset, bottomY - midPoint);
            squirclePath.cubicTo(left + outerOffset, bottomY - outerControl,
                    left, bottomY - outerHandle,
                    left, top + Math.max(centerY, height - cornerLength));

            // Top left corner
            squirclePath.lineTo(left, top + Math.min(centerY, cornerLength));
            squirclePath.cubicTo(left, top + outerHandle,
                    left + outerOffset, top + outerControl,
                    left + midOffset, top + midPoint);
            squirclePath.cubicTo(innerOffset + left, top + innerControl,
                    left + innerControl, top + innerOffset,
                    left + midPoint, top + midOffset);
            squirclePath.cubicTo(left + outerControl, top + outerOffset,
                    left + outerHandle, top,
                    left + Math.min(centerX, cornerLength), top);
            // close() joins the last top-left point back to the starting top-middle point along
            // the top edge.
            squirclePath.close();
            canvas.drawPath(squirclePath, paint);
        } else {
            //画圆角矩形
            canvas.drawRoundRect(rectF, finalCornerRadius, finalCornerRadius, paint);
        }

        // The border step receives the same rect, paint and final radius as the fill, so it
        // follows the shape just drawn.
        if (borderWidth != 0) {
            CornerMaskPainter cornerMaskPainter = new CornerMaskPainter(borderWidth, rectF, finalCornerRadius);
            cornerMaskPainter.drawCorners(canvas, paint);
        }

        // Detaches output from the canvas before the bitmap is handed back to Glide.
        canvas.setBitmap(null);
        // The cropped copy is returned to the pool unless it is the caller's input, which remains
        // owned by Glide.
        if (!drawBitmap.equals(toTransform)) {
            pool.put(drawBitmap);
        }

        return output;
    }

    /**
     * RGBA_F16 is kept only where the platform defines it (API 26+); every other config becomes
     * ARGB_8888.
     */
    private static Bitmap.Config chooseConfig(Bitmap bitmap) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Bitmap.Config.RGBA_F16.equals(bitmap.getConfig())) {
            return Bitmap.Config.RGBA_F16;
        }
        return Bitmap.Config.ARGB_8888;
    }


    /**
     * Must compare exactly the fields that hashCode and updateDiskCacheKey use; otherwise Glide
     * could reuse cached output made with different settings.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof CroppedRoundCornerTransformation) {
            CroppedRoundCornerTransformation other = (CroppedRoundCornerTransformation) o;
            return radius == other.radius && cornerRatio == other.cornerRatio && cropLeft == other.cropLeft
                    && cropTop == other.cropTop && cropRight == other.cropRight && cropBottom == other.cropBottom
                    && borderWidth == other.borderWidth
                    && resize == other.resize
                    && centerCrop == other.centerCrop
                    && scaleFactor == other.scaleFactor
                    && squircle == other.squircle;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Each field is folded into the running hash, and the result is finally combined with the
        // class-name hash.
        int hashCode = Util.hashCode(scaleFactor);

        hashCode = Util.hashCode(squircle,hashCode);
        hashCode = Util.hashCode(centerCrop,hashCode);
        hashCode = Util.hashCode(resize,hashCode);
        hashCode = Util.hashCode(borderWidth,hashCode);

        hashCode = Util.hashCode(cropBottom,hashCode);
        hashCode = Util.hashCode(cropRight,hashCode);
        hashCode = Util.hashCode(cropTop,hashCode);
        hashCode = Util.hashCode(cropLeft,hashCode);
        hashCode = Util.hashCode(cornerRatio,hashCode);
        hashCode = Util.hashCode(radius,hashCode);

        return Util.hashCode("com.nearme.imageloader.impl.transformation.CroppedRoundCornerTransformation".hashCode(),
                hashCode);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Each value is appended as 4 bytes: float fields and borderWidth via putFloat, booleans
        // as int 1 or 0.
        messageDigest.update(ID);
        messageDigest.update(ByteBuffer.allocate(4).putFloat(radius).array());
        messageDigest.update(ByteBuffer.allocate(4).putFloat(cornerRatio).array());
        messageDigest.update(ByteBuffer.allocate(4).putFloat(cropLeft).array());
        messageDigest.update(ByteBuffer.allocate(4).putFloat(cropTop).array());
        messageDigest.update(ByteBuffer.allocate(4).putFloat(cropRight).array());
        messageDigest.update(ByteBuffer.allocate(4).putFloat(cropBottom).array());
        messageDigest.update(ByteBuffer.allocate(4).putFloat(borderWidth).array());
        messageDigest.update(ByteBuffer.allocate(4).putInt(resize ? 1 : 0).array());
        messageDigest.update(ByteBuffer.allocate(4).putInt(centerCrop ? 1 : 0).array());
        messageDigest.update(ByteBuffer.allocate(4).putInt(squircle ? 1 : 0).array());
        messageDigest.update(ByteBuffer.allocate(4).putFloat(scaleFactor).array());
    }
}
