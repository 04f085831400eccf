/*
 * Draws a ring-shaped indeterminate spinner from one ValueAnimator. The animator drives fraction
 * from 0 to 1 in each cycle, and draw() derives the arc's start angle and sweep from it. The
 * animator's repeat listener advances cycleOffset, so each new cycle begins where the previous one
 * ended. The RingStyle setters change the paints and invalidate, so the next frame picks up the
 * change, while start() and stop() only run or cancel the animator.
 */
package com.brivozo.android.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

/**
 * The "BP" theme's indeterminate ring: over a faint background ring, an arc turns round while its
 * length grows from 20° to 270° and shrinks back, once every 1332 ms.
 */
public final class IndeterminateLoadingDrawable extends Drawable implements Animatable, RingStyle {

    /**
     * Shortest and longest arc, in degrees; their difference of 250° is also how far cycleOffset
     * moves at each repeat.
     */
    private static final float MIN_SWEEP = 20f;
    private static final float MAX_SWEEP = 270f;

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint foregroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final ValueAnimator animator;
    /**
     * Fraction of the current cycle, 0 to 1; only the update listener writes it, and draw reads
     * it.
     */
    private float fraction;
    /**
     * Rotation carried over from earlier cycles, kept within 0..360 by the modulo at each repeat.
     */
    private float cycleOffset;

    public IndeterminateLoadingDrawable(Context context) {
        // The context is otherwise unused; a null one is rejected at once.
        if (context == null) {
            throw new NullPointerException();
        }
        backgroundPaint.setStyle(Paint.Style.STROKE);
        foregroundPaint.setStyle(Paint.Style.STROKE);
        foregroundPaint.setStrokeCap(Paint.Cap.ROUND);
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(1332L);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                // At the end of a cycle the arc starts at cycleOffset + 720 - 90 + 250, which is
                // cycleOffset + 160 modulo 360. The next cycle starts at the new offset - 90, so
                // adding 250 makes the two equal and the arc does not jump at the repeat.
                cycleOffset = (cycleOffset + MAX_SWEEP - MIN_SWEEP) % 360f;
            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                fraction = animation.getAnimatedFraction();
                invalidateSelf();
            }
        });
    }

    @Override
    public void setBackgroundColor(int backgroundColor) {
        backgroundPaint.setColor(backgroundColor);
        invalidateSelf();
    }

    @Override
    public void setForegroundColor(int foregroundColor) {
        foregroundPaint.setColor(foregroundColor);
        invalidateSelf();
    }

    @Override
    public void setStrokeWidth(float strokeWidth) {
        backgroundPaint.setStrokeWidth(strokeWidth);
        foregroundPaint.setStrokeWidth(strokeWidth);
        invalidateSelf();
    }

    @Override
    public void start() {
        // Without this check a second start() would restart the running animation from fraction 0.
        if (!animator.isStarted()) {
            animator.start();
        }
    }

    @Override
    public void stop() {
        animator.cancel();
    }

    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }

    @Override
    public void draw(Canvas canvas) {
        // The oval is the largest square centred in the bounds, inset by half the stroke so the
        // stroke stays inside. For example, bounds 100 by 60 with stroke 6 give a square of side
        // 60 at left 20 and an oval from (23, 3) to (77, 57).
        float half = foregroundPaint.getStrokeWidth() / 2f;
        float size = Math.min(getBounds().width(), getBounds().height());
        float left = getBounds().left + (getBounds().width() - size) / 2f;
        float top = getBounds().top + (getBounds().height() - size) / 2f;
        oval.set(left + half, top + half, left + size - half, top + size - half);
        canvas.drawOval(oval, backgroundPaint);
        // The sweep grows over the first half of the cycle and shrinks over the second, while the
        // start keeps turning; the trailing end thus catches up with the leading one.
        float phase = fraction < 0.5f ? fraction * 2f : (1f - fraction) * 2f;
        float sweep = MIN_SWEEP + (MAX_SWEEP - MIN_SWEEP) * phase;
        // The -90 puts angle 0 at the top. In the second half the added MAX_SWEEP - sweep keeps
        // the leading end moving at 720° per cycle while the trailing end catches up. At fraction
        // 0.5 both branches give cycleOffset + 270, so the switch between halves is seamless.
        float start = cycleOffset + fraction * 720f - 90f + (fraction < 0.5f ? 0f : (MAX_SWEEP - sweep));
        canvas.drawArc(oval, start, sweep, false, foregroundPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        // Only the arc takes the alpha and the colour filter; the background ring keeps its paint
        // as set.
        foregroundPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        foregroundPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
