/*
 * Draws a circular progress indicator in three layers: a background drawable centered in the view,
 * an arc over it whose sweep follows the percentage, and the percentage text in the middle.
 * onMeasure works out the center point and the bounds of the drawable and the arc from the
 * measured size. onDraw paints the three layers in that order. setProgress turns a percent into
 * the sweep angle and the label, then invalidates the view.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.nearme.themespace.R;
import com.nearme.themespace.util.Displaymanager;

/**
 * 带底板的环形进度条
 */
public class RinglikeProgressBar extends View {
    /**
     * The arc starts at 0 degrees, which Canvas.drawArc places at the 3 o'clock position, and
     * sweeps clockwise from there.
     */
    private final int START_ANGLE = 0;

    private Drawable outterLine;

    private float mCurrentAngle;

    private RectF mRectf;

    private Rect mRect;

    private Paint mPaint;

    private TextPaint mTextPaint;

    private String progressDes;

    /**
     * This pixel size is computed once by Displaymanager.dpTpPx in the field initializer and stays
     * fixed for the life of the view.
     */
    private int TEXT_SIZE = Displaymanager.dpTpPx(10.0);

    private int RING_THICKNESS;

    private int LINE_THICKNESS;

    private int mCenterX;

    private int mCenterY;

    public RinglikeProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RinglikeProgressBar(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);

        progressDes = "";

        Resources resouce = context.getResources();

        outterLine = context.getResources().getDrawable(
                R.drawable.progressbar_outterline);

        mTextPaint = new TextPaint();
        mTextPaint.setTextSize(TEXT_SIZE);
        mTextPaint.setColor(resouce
                .getColor(R.color.ring_progress_color));
        mTextPaint.setAntiAlias(true);

        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(resouce
                .getColor(R.color.ring_progress_color));
        mPaint.setAntiAlias(true);

        mCurrentAngle = 0.0f;

        mRect = new Rect();
        mRectf = new RectF();

        LINE_THICKNESS = Displaymanager.dpTpPx(2.0);
        RING_THICKNESS = Displaymanager.dpTpPx(5.0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 画底图
        outterLine.draw(canvas);

        // 画弧
        mPaint.setStrokeWidth(LINE_THICKNESS);
        // The drawable is painted first so the arc and the text sit on top of it; useCenter false
        // strokes only the arc, not a pie wedge.
        canvas.drawArc(mRectf, START_ANGLE, mCurrentAngle, false, mPaint);

        // 画文字
        float textWidth = mTextPaint.measureText(progressDes);
        // Subtracting half the measured width centers the text horizontally; adding 6 pixels
        // lowers the baseline so the glyphs sit near the vertical center.
        canvas.drawText(progressDes, mCenterX - textWidth / 2.0f, mCenterY + 6,
                mTextPaint);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The spec sizes are used whatever the measure mode, so the view takes the full size it is
        // offered.
        int measuredWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        int measuredHeight = View.MeasureSpec.getSize(heightMeasureSpec);

        mCenterX = measuredWidth / 2;
        mCenterY = measuredHeight / 2;

        // The drawable keeps its intrinsic size and is centered: a 200x200 view with a 100x100
        // drawable gives left 50, right 150, top 50 and bottom 150.
        int left = (measuredWidth - outterLine.getIntrinsicWidth()) / 2;
        int right = (outterLine.getIntrinsicWidth() + measuredWidth) / 2;
        int top = (measuredHeight - outterLine.getIntrinsicHeight()) / 2;
        int bottom = (outterLine.getIntrinsicHeight() + measuredHeight) / 2;

        mRect.set(left, top, right, bottom);
        outterLine.setBounds(mRect);

        // The arc rectangle is inset by half the ring thickness on every side; with a 10 px ring
        // that is 5 px, so the example above becomes 55..145.
        int tempWidth = RING_THICKNESS / 2;
        mRectf.set(left + tempWidth, top + tempWidth, right - tempWidth, bottom
                - tempWidth);

        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    public void setProgress(int nProgress) {
        // Each percent is 3.6 degrees, so 0..100 maps to 0..360; 50 gives a sweep of 180 degrees
        // and the label "50%". The value is used as given, so the caller keeps it within 0..100.
        mCurrentAngle = 3.6f * nProgress;
        progressDes = nProgress + "%";

        // invalidate schedules onDraw with the new angle and text, and it has to be called on the
        // UI thread.
        invalidate();
    }

}
