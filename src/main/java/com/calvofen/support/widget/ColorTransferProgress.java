/*
 * Keeps progress and max as ints and clamps them in each setter, so max is at least 1 and progress
 * stays between 0 and max. Each setter then invalidates the view. onDraw repaints the track, the
 * arc and the percentage, with the sweep and the percent both taken from the same progress/max
 * ratio.
 */
package com.calvofen.support.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * The progress of a transfer: a ring that fills clockwise from the top in proportion to the
 * progress, with the percentage written in its middle.
 */
public class ColorTransferProgress extends View {

    private static final int SIZE_DP = 56;

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int mMax = 100;
    private int mProgress;

    public ColorTransferProgress(Context context) {
        this(context, null);
    }

    public ColorTransferProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorTransferProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        mTrackPaint.setStyle(Paint.Style.STROKE);
        mTrackPaint.setStrokeWidth(3 * density);
        mTrackPaint.setColor(0x1A000000);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(3 * density);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setColor(0xFF2AD181);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setColor(0xD9000000);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getResources().getDisplayMetrics()));
    }

    public void setMax(int max) {
        // Max is at least 1, so the divisions in onDraw never divide by zero. Progress is cut down
        // when max drops below it.
        mMax = Math.max(max, 1);
        mProgress = Math.min(mProgress, mMax);
        invalidate();
    }

    public void setProgress(int progress) {
        // Clamped into the range 0 to max: with max 100, 150 becomes 100 and −5 becomes 0.
        mProgress = Math.max(0, Math.min(progress, mMax));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for a 56 dp square, which is 168 px at density 3; resolveSize yields to the
        // parent's limits.
        int size = (int) (SIZE_DP * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Half the stroke width is taken off every side of the square so the ring's outer edge
        // touches the view's bounds without being clipped.
        float inset = mProgressPaint.getStrokeWidth() / 2f;
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2f;
        float top = (getHeight() - size) / 2f;
        mOval.set(left + inset, top + inset, left + size - inset, top + size - inset);
        canvas.drawOval(mOval, mTrackPaint);
        // Starts at −90°, which is twelve o'clock, and sweeps 360 × progress / max degrees:
        // progress 25 of 100 gives 90°, a quarter ring ending at three o'clock.
        canvas.drawArc(mOval, -90f, 360f * mProgress / mMax, false, mProgressPaint);
        // Integer division truncates, so 2 of 3 gives 200 / 3 = 66 and shows "66%".
        String percent = (100 * mProgress / mMax) + "%";
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Ascent is negative, so subtracting the mean of ascent and descent moves the baseline
        // down until the text is centred vertically in the view.
        canvas.drawText(percent, getWidth() / 2f, getHeight() / 2f - (fm.ascent + fm.descent) / 2f, mTextPaint);
    }
}
