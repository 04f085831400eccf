/*
 * An image view that clips its drawable to a smooth rounded-rectangle outline with a fixed corner
 * radius of 36 pixels. onDraw turns the drawable into a bitmap, draws the outline path into an
 * offscreen layer, and then draws the bitmap, stretched to the view, with SRC_IN so only pixels
 * inside the outline stay. onDraw never calls super, so nothing is drawn while there is no
 * drawable or the view has zero width or height.
 */
package com.heytap.vip.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class CircleImageView extends AppCompatImageView {
    /**
     * Radius in canvas pixels. Only initView sets it, and onDraw clamps negative values to zero.
     */
    public float cornerRadius;
    /**
     * Size last reported by onSizeChanged. onDraw uses it only as the bounds of the offscreen
     * layer.
     */
    public float height;
    public float width;

    public CircleImageView(Context context) {
        super(context);
        initView();
    }

    public CircleImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView();
    }

    public CircleImageView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        initView();
    }

    private void initView() {
        this.cornerRadius = 36.0f;
        setClickable(true);
        setDrawingCacheEnabled(true);
        setWillNotDraw(false);
    }

    @Override
    public void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            if (getWidth() != 0 && getHeight() != 0) {
                Bitmap bitmap = toBitmap(drawable, getWidth(), getHeight());
                Paint paint = new Paint();
                paint.setColor(Color.WHITE);
                paint.setAntiAlias(true);
                // The offscreen layer starts transparent, so SRC_IN combines the bitmap with the
                // outline alone and not with what is already on the canvas. restore then
                // composites the layer back.
                canvas.saveLayer(0.0f, 0.0f, this.width, this.height, null, Canvas.ALL_SAVE_FLAG);
                RectF rectF = new RectF(0.0f, 0.0f, (float) getWidth(), (float) getHeight());
                float radius = this.cornerRadius;
                float left = rectF.left;
                float top = rectF.top;
                float right = rectF.right;
                float bottom = rectF.bottom;
                // Smooth rounded outline; the bitmap is then drawn into it with SRC_IN
                Path path = new Path();
                if (radius < 0.0f) {
                    radius = 0.0f;
                }
                float rectWidth = right - left;
                float rectHeight = bottom - top;
                float halfWidth = rectWidth / 2.0f;
                float halfHeight = rectHeight / 2.0f;
                // ratio compares the radius with half the shorter side. A 200x100 view with radius
                // 36 gives 36/50 = 0.72.
                double ratio = radius / Math.min(halfWidth, halfHeight);
                float controlScale = 1.0f;
                // Above 0.5 the edge inset shrinks, by up to about 13.9% at 0.9. For 0.72 it is 1
                // - (0.22/0.4)*0.13877845 ≈ 0.9237.
                float insetScale = ratio > 0.5d ? 1.0f - (Math.min(1.0f, ((radius / Math.min(halfWidth, halfHeight)) - 0.5f) / 0.4f) * 0.13877845f) : 1.0f;
                // Above 0.6 the outermost control offset grows, by up to about 4.2% at 0.9. For
                // 0.72 it is 1 + (0.12/0.3)*0.042454004 ≈ 1.0170.
                if (radius / Math.min(halfWidth, halfHeight) > 0.6f) {
                    controlScale = 1.0f + (Math.min(1.0f, ((radius / Math.min(halfWidth, halfHeight)) - 0.6f) / 0.3f) * 0.042454004f);
                }
                path.moveTo(left + halfWidth, top);
                // Every corner offset is a fixed fraction of the radius, given per 100 units.
                // Radius 36 gives unit 0.36.
                float unit = radius / 100.0f;
                // inset is where each straight edge meets its corner curve, measured from the
                // corner. In the example it is 128.19 * 0.36 * 0.9237 ≈ 42.63.
                float inset = 128.19f * unit * insetScale;
                float widthMinusInset = rectWidth - inset;
                // Clamping against the half sizes keeps each edge end at or past the side's
                // midpoint. When the inset is more than half a side, the straight run shrinks to
                // zero instead of reversing.
                path.lineTo(Math.max(halfWidth, widthMinusInset) + left, top);
                float rightEdge = left + rectWidth;
                float offset83 = 83.62f * unit * controlScale;
                float xRight83 = rightEdge - offset83;
                float offset67 = unit * 67.45f;
                float xRight67 = rightEdge - offset67;
                float offset4 = unit * 4.64f;
                float yTop4 = top + offset4;
                float offset51 = unit * 51.16f;
                float xRight51 = rightEdge - offset51;
                float offset13 = unit * 13.36f;
                float yTop13 = top + offset13;
                // Each corner is three cubic segments that are symmetric about its diagonal and
                // reuse the same offsets. The path runs clockwise from the midpoint of the top
                // edge.
                path.cubicTo(xRight83, top, xRight67, yTop4, xRight51, yTop13);
                float offset34 = unit * 34.86f;
                float xRight34 = rightEdge - offset34;
                float offset22 = unit * 22.07f;
                float yTop22 = top + offset22;
                float xRight22 = rightEdge - offset22;
                float yTop34 = top + offset34;
                float xRight13 = rightEdge - offset13;
                float yTop51 = top + offset51;
                path.cubicTo(xRight34, yTop22, xRight22, yTop34, xRight13, yTop51);
                float xRight4 = rightEdge - offset4;
                float yTop67 = top + offset67;
                float yTop83 = top + offset83;
                path.cubicTo(xRight4, yTop67, rightEdge, yTop83, rightEdge, Math.min(halfHeight, inset) + top);
                float heightMinusInset = rectHeight - inset;
                path.lineTo(rightEdge, Math.max(halfHeight, heightMinusInset) + top);
                float bottomEdge = rectHeight + top;
                float yBottom83 = bottomEdge - offset83;
                float yBottom67 = bottomEdge - offset67;
                float yBottom51 = bottomEdge - offset51;
                path.cubicTo(rightEdge, yBottom83, xRight4, yBottom67, xRight13, yBottom51);
                float yBottom34 = bottomEdge - offset34;
                float yBottom22 = bottomEdge - offset22;
                float yBottom13 = bottomEdge - offset13;
                path.cubicTo(xRight22, yBottom34, xRight34, yBottom22, xRight51, yBottom13);
                float yBottom4 = bottomEdge - offset4;
                path.cubicTo(xRight67, yBottom4, xRight83, bottomEdge, Math.max(halfWidth, widthMinusInset) + left, bottomEdge);
                path.lineTo(Math.min(halfWidth, inset) + left, bottomEdge);
                float xLeft83 = offset83 + left;
                float xLeft67 = left + offset67;
                float xLeft51 = left + offset51;
                // The bottom-left and top-left corners measure the offsets from the left edge and
                // use them in reverse order, because the path now runs the other way.
                path.cubicTo(xLeft83, bottomEdge, xLeft67, yBottom4, xLeft51, yBottom13);
                float xLeft34 = left + offset34;
                float xLeft22 = offset22 + left;
                float xLeft13 = left + offset13;
                path.cubicTo(xLeft34, yBottom22, xLeft22, yBottom34, xLeft13, yBottom51);
                float xLeft4 = left + offset4;
                path.cubicTo(xLeft4, yBottom67, left, yBottom83, left, Math.max(halfHeight, heightMinusInset) + top);
                path.lineTo(left, Math.min(halfHeight, inset) + top);
                path.cubicTo(left, yTop83, xLeft4, yTop67, xLeft13, yTop51);
                path.cubicTo(xLeft22, yTop34, xLeft34, yTop22, xLeft51, yTop13);
                path.cubicTo(xLeft67, yTop4, xLeft83, top, Math.min(halfWidth, inset) + left, top);
                // close joins the end of the last curve, on the top edge left of center, back to
                // the starting midpoint.
                path.close();
                canvas.drawPath(path, paint);
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                // x and y are scaled separately, so the bitmap fills the view without keeping its
                // aspect ratio. A bitmap that toBitmap rendered at view size gets 1 for both.
                float bitmapScaleX = ((float) getWidth()) / ((float) bitmap.getWidth());
                float bitmapScaleY = ((float) getHeight()) / ((float) bitmap.getHeight());
                Matrix matrix = new Matrix();
                matrix.postScale(bitmapScaleX, bitmapScaleY);
                // createBitmap with the matrix makes a new scaled, filtered copy on every draw.
                canvas.drawBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true), 0.0f, 0.0f, paint);
                canvas.restore();
            }
        }
    }

    /**
     * A BitmapDrawable's own bitmap is returned at its native size. Any other drawable is rendered
     * into a new w x h ARGB_8888 bitmap, and its original bounds are put back afterwards.
     */
    private static Bitmap toBitmap(Drawable drawable, int w, int h) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Rect oldBounds = drawable.copyBounds();
        drawable.setBounds(0, 0, w, h);
        drawable.draw(new Canvas(bitmap));
        drawable.setBounds(oldBounds);
        return bitmap;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.width = (float) w;
        this.height = (float) h;
    }

}
