/*
 * Plays a looping sweep animation over an image whose drawable is a two-layer LayerDrawable, with
 * every frame drawn in onDraw. setImageDrawable takes layer 0 as the foreground and layer 1 as the
 * background. startSweep begins a short wait and then a cycle of three phases: a 400 ms sweep in,
 * a 530 ms sweep out and a 530 ms hold, after which the sweep in starts again. Each active phase
 * calls invalidate to request the next frame and measures elapsed time against startTime, which
 * every phase change resets. Without both layers, or before startSweep, the view draws as a plain
 * image.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.animation.PathInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

public class SweepNoticeImageView extends AppCompatImageView {

    /**
     * State before startSweep; onDraw treats it like any unknown state and only draws the plain
     * image.
     */
    private int initialState;

    private Drawable foreground;
    private Drawable background;
    private final int STATE_WAIT;
    private final int STATE_SWEEP_IN;
    private final int STATE_SWEEP_OUT;
    private final int STATE_HOLD;
    private int state;
    /**
     * Wall-clock time at which the current phase began; every phase switch resets it so each phase
     * measures from zero.
     */
    private long startTime;
    private int startDelay;
    private int holdDuration;
    private PathInterpolator interpolator;

    public SweepNoticeImageView(Context context) {
        super(context);
        initialState = 0;
        STATE_WAIT = 1;
        STATE_SWEEP_IN = 2;
        STATE_SWEEP_OUT = 3;
        STATE_HOLD = 4;
        state = initialState;
        startDelay = 150;
        holdDuration = 530;
        interpolator = new PathInterpolator(0.42f, 0.0f, 0.25f, 1f);
    }

    public SweepNoticeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialState = 0;
        STATE_WAIT = 1;
        STATE_SWEEP_IN = 2;
        STATE_SWEEP_OUT = 3;
        STATE_HOLD = 4;
        state = initialState;
        startDelay = 150;
        holdDuration = 530;
        interpolator = new PathInterpolator(0.42f, 0.0f, 0.25f, 1f);
    }

    public SweepNoticeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialState = 0;
        STATE_WAIT = 1;
        STATE_SWEEP_IN = 2;
        STATE_SWEEP_OUT = 3;
        STATE_HOLD = 4;
        state = initialState;
        startDelay = 150;
        holdDuration = 530;
        interpolator = new PathInterpolator(0.42f, 0.0f, 0.25f, 1f);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Layer 0 becomes the foreground and layer 1 the background; a LayerDrawable with fewer
        // than two layers throws from getDrawable, which the catch turns into no animation.
        if (drawable instanceof LayerDrawable) {
            try {
                LayerDrawable layerDrawable = (LayerDrawable) drawable;
                foreground = layerDrawable.getDrawable(0);
                background = layerDrawable.getDrawable(1);
            } catch (Throwable t) {
                foreground = null;
                background = null;
            }
        } else {
            foreground = null;
            background = null;
        }
    }


    /**
     * Restarts the cycle from the wait phase even if an animation is already running.
     */
    public final void startSweep() {
        state = STATE_WAIT;
        startTime = System.currentTimeMillis();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (foreground != null && background != null) {
            if (state == STATE_WAIT) {
                // Plain image for the first 150 ms, with invalidate keeping frames coming until
                // the delay has passed.
                if (System.currentTimeMillis() - startTime < startDelay) {
                    super.onDraw(canvas);
                    invalidate();
                } else {
                    state = STATE_SWEEP_IN;
                    startTime = System.currentTimeMillis();
                    super.onDraw(canvas);
                    invalidate();
                }
            } else if (state == STATE_SWEEP_IN) {
                int bottom = getHeight() - getPaddingBottom();
                long deltaT = System.currentTimeMillis() - startTime;
                // A clock that moved backwards would give a negative time; it is clamped so the
                // interpolator gets a value in 0..1.
                deltaT = deltaT >= 0 ? deltaT : 0;
                boolean finish = false;
                if (deltaT > 400) {
                    deltaT = 400;
                    finish = true;
                }
                // 绘图
                canvas.save();
                // For bottom 100, clipTop runs from 0 at 0 ms to 100 at 400 ms, so the clip from
                // clipTop down to the view's height shrinks to nothing; the foreground is shifted
                // down by the same amount.
                float percent = 1.0f * deltaT / 400;
                float interpolation = interpolator.getInterpolation(percent);
                int clipTop = (int) (interpolation * bottom);
                canvas.clipRect(0, clipTop, getWidth(), getHeight());
                background.draw(canvas);
                canvas.translate(0, clipTop);
                foreground.draw(canvas);
                canvas.restore();
                if (finish) {
                    state = STATE_SWEEP_OUT;
                    startTime = System.currentTimeMillis();
                }
                invalidate();
            } else if (state == STATE_SWEEP_OUT) {
                int bottom = getHeight() - getPaddingBottom();
                long deltaT = System.currentTimeMillis() - startTime;
                deltaT = deltaT >= 0 ? deltaT : 0;
                boolean finish = false;
                if (deltaT > 530) {
                    deltaT = 530;
                    finish = true;
                }
                // 绘图
                canvas.save();
                float percent = 1.0f * deltaT / 530;
                // The percentage is reversed here, so clipTop climbs back from bottom to 0 over
                // 530 ms and the layers reappear.
                float interpolation = interpolator.getInterpolation(1 - percent);
                int clipTop = (int) (interpolation * bottom);
                canvas.clipRect(0, clipTop, getWidth(), getHeight());
                background.draw(canvas);
                canvas.translate(0, clipTop);
                foreground.draw(canvas);
                canvas.restore();
                if (finish) {
                    state = STATE_HOLD;
                    startTime = System.currentTimeMillis();
                }
                invalidate();
            } else if (state == STATE_HOLD) {
                // After holdDuration the cycle returns to the sweep in, so the animation loops
                // until a new drawable removes the layers.
                if (System.currentTimeMillis() - startTime > holdDuration) {
                    state = STATE_SWEEP_IN;
                    startTime = System.currentTimeMillis();
                }
                super.onDraw(canvas);
                invalidate();
            } else {
                super.onDraw(canvas);
            }
        } else {
            super.onDraw(canvas);
        }
    }
}
