package com.heytap.nearx.theme1.color.support.v7.internal.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The panel of an alert dialog: a LinearLayout that paints its background colour as a rounded
 * card. A centred dialog ({@link #CORNER_STYLE_CENTER}) rounds all four corners and may cast a
 * soft shadow; a dialog sitting on the bottom edge ({@link #CORNER_STYLE_BOTTOM}) rounds only the
 * top corners.
 */
public class ColorGradientLinearLayout extends LinearLayout {

    public static final int CORNER_STYLE_CENTER = 0;
    public static final int CORNER_STYLE_BOTTOM = 1;

    private static final float RADIUS_DP = 14f;
    private static final float SHADOW_DP = 8f;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final RectF mRect = new RectF();
    private int mCornerStyle = CORNER_STYLE_BOTTOM;
    private boolean mHasShadow;
    private int mColor = 0xFFFFFFFF;
    /** The corner radius in pixels; below 0 it is RADIUS_DP. */
    private int mRadius = -1;

    public ColorGradientLinearLayout(Context context) {
        this(context, null);
    }

    public ColorGradientLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        Drawable background = getBackground();
        if (background instanceof ColorDrawable) {
            mColor = ((ColorDrawable) background).getColor();
        }
        // The card is painted in dispatchDraw; the plain background would square it off.
        setBackground(null);
        setWillNotDraw(false);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setCornerStyle(int cornerStyle) {
        mCornerStyle = cornerStyle;
        invalidate();
    }

    public void setCustomBackgroundColor(int color) {
        mColor = color;
        invalidate();
    }

    public void setBackgroundRadius(int radius) {
        mRadius = radius;
        invalidate();
    }

    public void setHasShadow(boolean hasShadow) {
        mHasShadow = hasShadow;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        float radius = mRadius >= 0 ? mRadius : RADIUS_DP * density;
        mRect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom());
        float[] radii = mCornerStyle == CORNER_STYLE_CENTER
                ? new float[]{radius, radius, radius, radius, radius, radius, radius, radius}
                : new float[]{radius, radius, radius, radius, 0, 0, 0, 0};
        mPath.reset();
        mPath.addRoundRect(mRect, radii, Path.Direction.CW);
        mPaint.setColor(mColor);
        if (mHasShadow) {
            mPaint.setShadowLayer(SHADOW_DP * density, 0, 2 * density, 0x33000000);
        } else {
            mPaint.clearShadowLayer();
        }
        canvas.drawPath(mPath, mPaint);
        int save = canvas.save();
        canvas.clipPath(mPath);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(save);
    }
}
