/*
 * A ring-shaped progress drawable with two modes. In determinate mode the level (0 to 10000) sets
 * how much of the ring the foreground arc sweeps, starting from 12 o'clock. In indeterminate mode
 * a ValueAnimator made in the constructor spins a fixed 60° arc once every 960 ms and loops
 * without end. Both modes first draw a full background circle. Colour, stroke width, alpha and
 * colour filter go through the nested RingPaints, and every change ends in invalidateSelf().
 */
package com.brivozo.android.widget;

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

public final class LoadingDrawable extends Drawable implements Animatable, RingStyle {
    /**
     * Only set in indeterminate mode. When it is null, start and stop do nothing and isRunning
     * returns false.
     */
    private ValueAnimator animator;
    private boolean indeterminate;
    /**
     * Sweep of the determinate arc, in degrees, taken from the level.
     */
    private float levelAngle;
    /**
     * In indeterminate mode this is used as the start angle of the spinning arc, not as its
     * length.
     */
    private float sweepAngle;
    private RingPaints ringPaints = new RingPaints();

    private static final class RingPaints {
        private Paint backgroundPaint;
        /**
         * Default colours are packed ARGB ints and can be replaced by the setters.
         */
        private int backgroundColor = -3355444;
        private Paint foregroundPaint;
        private int foregroundColor = -65536;
        private float strokeWidth = 10.0F;

        final void setStrokeWidth(float width) {
            this.strokeWidth = width;
            this.foregroundPaint.setStrokeWidth(this.strokeWidth);
            this.backgroundPaint.setStrokeWidth(this.strokeWidth);
        }

        final void setForegroundColor(int color) {
            this.foregroundColor = color;
            this.foregroundPaint.setColor(this.foregroundColor);
        }

        final void setBackgroundColor(int color) {
            this.backgroundColor = color;
            this.backgroundPaint.setColor(this.backgroundColor);
        }

        final void setForegroundAlpha(int alpha) {
            this.foregroundPaint.setAlpha(alpha);
        }

        final void setForegroundColorFilter(ColorFilter filter) {
            this.foregroundPaint.setColorFilter(filter);
        }

        /**
         * The centre is taken as (width, width) with width being half the bounds' width, and
         * height is not read. For bounds 100 wide with stroke 10: f = 50, radius 40, arc rect
         * 10..90.
         */
        final void drawRotatingArc(Canvas canvas, int width, int height, float startAngle) {
            float f = (float) width;
            float radius = f - this.strokeWidth;

            RectF rectF = new RectF(f - radius, f - radius, f + radius, f + radius);

            canvas.drawCircle(f, f, radius, backgroundPaint);
            canvas.save();
            // Rotating by -90° puts angle 0 at 12 o'clock instead of 3 o'clock.
            canvas.rotate(-90.0F, f, f);
            canvas.drawArc(rectF, startAngle, 60.0F, false, foregroundPaint);
            canvas.restore();
        }

        final void drawSweepArc(Canvas canvas, int width, int height, float sweepAngle) {
            float f = (float) width;
            float radius = f - this.strokeWidth;
            RectF rectF = new RectF(f - radius, f - radius, f + radius, f + radius);

            canvas.drawCircle(f, f, radius, backgroundPaint);
            canvas.save();
            canvas.rotate(-90.0F, f, f);
            canvas.drawArc(rectF, 0.0F, sweepAngle, false, foregroundPaint);
            canvas.restore();
        }

        RingPaints() {
            // Flag 1 is Paint.ANTI_ALIAS_FLAG. Only the foreground gets round caps, so the arc has
            // rounded ends.
            foregroundPaint = new Paint(1);
            foregroundPaint.setStyle(Paint.Style.STROKE);
            foregroundPaint.setColor(foregroundColor);
            foregroundPaint.setStrokeWidth(strokeWidth);
            foregroundPaint.setStrokeCap(Paint.Cap.ROUND);
            backgroundPaint = new Paint(1);
            backgroundPaint.setColor(backgroundColor);
            backgroundPaint.setStyle(Paint.Style.STROKE);
            backgroundPaint.setStrokeWidth(strokeWidth);
        }
    }

    @Override
    public final void setBackgroundColor(int backgroundColor) {
        ringPaints.setBackgroundColor(backgroundColor);
        invalidateSelf();
    }

    @Override
    public final void setForegroundColor(int foregroundColor) {
        ringPaints.setForegroundColor(foregroundColor);
        invalidateSelf();
    }

    @Override
    public final void setStrokeWidth(float strokeWidth) {
        ringPaints.setStrokeWidth(strokeWidth);
        invalidateSelf();
    }

    @Override
    public final void start() {
        // Cancelling first makes the spin restart from fraction 0 rather than continue.
        if (animator != null) {
            animator.cancel();
            animator.start();
        }
    }

    @Override
    public final void stop() {
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    public final boolean isRunning() {
        if (animator != null) {
            return animator.isRunning();
        }
        return false;
    }

    @Override
    public final void draw(Canvas canvas) {
        int halfWidth = getBounds().width() / 2;
        int halfHeight = getBounds().height() / 2;
        if (this.indeterminate) {
            ringPaints.drawRotatingArc(canvas, halfWidth, halfHeight, this.sweepAngle);

            return;
        }
        ringPaints.drawSweepArc(canvas, halfWidth, halfHeight, this.levelAngle);
    }

    @Override
    public final void setAlpha(int alpha) {
        // Alpha changes only the foreground arc; the background ring keeps its own alpha.
        ringPaints.setForegroundAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
        ringPaints.setForegroundColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public final int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    protected final boolean onLevelChange(int level) {
        if (this.indeterminate) {
            // In indeterminate mode the level is ignored and the base Drawable result is returned.
            return super.onLevelChange(level);
        }
        // level runs from 0 to 10000, mapped onto a full circle
        this.levelAngle = ((float) level) * 360.0F / 10000.0F;
        invalidateSelf();

        // Returning true tells Drawable that the look changed.
        return true;
    }

    public LoadingDrawable(Context context, boolean indeterminate) {
        // The context is only null-checked, never stored.
        if (context == null) {
            throw new NullPointerException();
        }
        this.indeterminate = indeterminate;

        if (this.indeterminate) {
            this.animator = ValueAnimator.ofFloat(0.0F, 1.0F);
            this.animator.setDuration(960L);
            this.animator.setInterpolator(new LinearInterpolator());
            // -1 is ValueAnimator.INFINITE and mode 1 is RESTART, so each cycle goes from 0 to 1
            // again.
            this.animator.setRepeatCount(-1);
            this.animator.setRepeatMode(1);
            this.animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public final void onAnimationUpdate(ValueAnimator animator) {
                    float fraction = animator.getAnimatedFraction();
                    // A fraction of 0.25 moves the arc's start to 90° past 12 o'clock.
                    sweepAngle = fraction * 360.0F;
                    invalidateSelf();
                }
            });
        }
    }
}
