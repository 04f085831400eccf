/*
 * Spins an arc round a circle track using one ValueAnimator, built the first time it is needed.
 * Attach, detach and visibility callbacks all pass through updateAnimation, which runs the
 * animator only while the view is both attached and shown and cancels it otherwise. On each frame
 * the animator stores the angle in mStartAngle and invalidates the view. onDraw reads that angle
 * to place the arc over the track, both fitted into the largest square that fits the padded area,
 * centred in it.
 */
package com.calvofen.support.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * An indeterminate loading indicator: a faint circle with an arc that turns round it once a second
 * while the view is attached and shown. It is a circle progress bar, so the ring lists' progress
 * view (ring_online_progress) serves both the card, which takes it as a NearCircleProgressBar, and
 * the ring list adapter, which takes it as a ColorLoadingView.
 */
public class ColorLoadingView extends com.brivozo.widget.NearCircleProgressBar {

    private static final int DEFAULT_SIZE_DP = 24;
    /**
     * Arc length in degrees. onDraw starts the arc at the animated angle, so a quarter of the ring
     * is lit as it turns.
     */
    private static final float SWEEP_ANGLE = 90f;

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private ValueAnimator mAnimator;
    /**
     * Written by the animator on each frame, from 0 to 360, and read by onDraw; it stays 0 until
     * the animator first runs.
     */
    private float mStartAngle;

    public ColorLoadingView(Context context) {
        this(context, null);
    }

    public ColorLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The stroke is 2.5 dp in pixels, so at density 3 both paints draw 7.5 px lines; onDraw
        // insets the oval by half of this so the stroke is not clipped at the edges.
        float stroke = 2.5f * getResources().getDisplayMetrics().density;
        mTrackPaint.setStyle(Paint.Style.STROKE);
        mTrackPaint.setStrokeWidth(stroke);
        mTrackPaint.setColor(0x1A000000);
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeWidth(stroke);
        mArcPaint.setStrokeCap(Paint.Cap.ROUND);
        mArcPaint.setColor(0xFF2AD181);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for a 24 dp square: at density 3 that is 72 px, kept under an AT_MOST limit by
        // resolveSize and replaced by any EXACTLY size the parent gives.
        int size = (int) (DEFAULT_SIZE_DP * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelled before super so no frame invalidates a view that is leaving its window; the
        // animator itself is kept and started again on the next attach.
        stopAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        updateAnimation();
    }

    private void updateAnimation() {
        // isShown also checks every ancestor, and onVisibilityChanged fires for ancestor changes
        // too, so hiding a parent stops the spin as well.
        if (isAttachedToWindow() && isShown()) {
            // Built once and reused; later calls only start it again.
            if (mAnimator == null) {
                mAnimator = ValueAnimator.ofFloat(0f, 360f);
                mAnimator.setDuration(1000);
                mAnimator.setRepeatCount(ValueAnimator.INFINITE);
                mAnimator.setInterpolator(new LinearInterpolator());
                mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        mStartAngle = (Float) animation.getAnimatedValue();
                        invalidate();
                    }
                });
            }
            // The isStarted check leaves a running spin undisturbed when the attach and visibility
            // callbacks both arrive.
            if (!mAnimator.isStarted()) {
                mAnimator.start();
            }
        } else {
            stopAnimation();
        }
    }

    private void stopAnimation() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Worked example: a 100x80 view with 10 px padding on every side has an 80x60 content
        // area, so size is 60, left is 10 + (80 - 60) / 2 = 20 and top is 10, and the square runs
        // from (20,10) to (80,70) before the stroke inset.
        float inset = mArcPaint.getStrokeWidth() / 2f;
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f;
        mOval.set(left + inset, top + inset, left + size - inset, top + size - inset);
        canvas.drawOval(mOval, mTrackPaint);
        // Canvas angle 0 is at three o'clock and angles run clockwise, so subtracting 90 makes an
        // animated value of 0 start the arc at twelve o'clock.
        canvas.drawArc(mOval, mStartAngle - 90f, SWEEP_ANGLE, false, mArcPaint);
    }
}
