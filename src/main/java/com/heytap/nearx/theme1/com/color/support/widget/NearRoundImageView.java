/*
 * Shows its image clipped to a rounded rectangle and can draw a thin stroked outline around it.
 * The two setters store the corner radius and the border flag and invalidate only when a value
 * changes. onDraw reads both values on every pass. It rebuilds the clip from the padded content
 * area, lets ImageView draw inside that clip, then strokes the outline on top.
 */
package com.heytap.nearx.theme1.com.color.support.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view whose picture is clipped to a rounded rectangle of the given corner radius, with a
 * hairline border drawn round it when asked, as for preference icons.
 */
public class NearRoundImageView extends ImageView {

    private final Path mClipPath = new Path();
    private final RectF mRect = new RectF();
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mHasBorder;
    private int mRadius;

    public NearRoundImageView(Context context) {
        this(context, null);
    }

    public NearRoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NearRoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        // Hairline width: half a density unit but never under one pixel, so 1.5 px at density 3
        // and 1 px at density 1.5.
        mBorderPaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density / 2f));
        mBorderPaint.setColor(0x1A000000);
    }

    public void setHasBorder(boolean hasBorder) {
        if (mHasBorder != hasBorder) {
            mHasBorder = hasBorder;
            invalidate();
        }
    }

    /** Sets the corner radius of the picture, in pixels. */
    public void setBorderRectRadius(int radius) {
        if (mRadius != radius) {
            mRadius = radius;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The content box inside the padding; it is rebuilt here each time because the border step
        // below shrinks it in place.
        mRect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom());
        if (mRadius <= 0) {
            super.onDraw(canvas);
        } else {
            mClipPath.reset();
            mClipPath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
            // Saving and restoring to this count lifts the clip after the picture, so the border
            // below is not cut by it.
            int save = canvas.save();
            canvas.clipPath(mClipPath);
            super.onDraw(canvas);
            canvas.restoreToCount(save);
        }
        if (mHasBorder) {
            // A stroke is centred on its path, so insetting by half its width keeps the whole line
            // inside the content box; with radius 0 the outline has square corners.
            float half = mBorderPaint.getStrokeWidth() / 2f;
            mRect.inset(half, half);
            canvas.drawRoundRect(mRect, mRadius, mRadius, mBorderPaint);
        }
    }
}
