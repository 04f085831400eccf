/*
 * Plays a looping left-and-right sweep hint using the two layers of a LayerDrawable. startSweep
 * enters a wait state, and from then on onDraw runs a state machine: wait, then left sweep, then
 * right sweep, then pause, and back to left sweep with no end. Each frame calls invalidate so
 * onDraw runs again, and each phase measures elapsed time against startTime, which is reset on
 * every state change. During a sweep, layer 0 slides left by an eased offset while layer 1 is
 * clipped to match. If the drawable does not supply both layers, every state just draws normally.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.animation.PathInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

import com.nearme.themespace.util.LogUtil2;

/**
 * 左右滑图片
 *
 */
public class HorizontalSweepNoticeImageView extends AppCompatImageView {

    public HorizontalSweepNoticeImageView(Context context) {
        super(context);
    }

    public HorizontalSweepNoticeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalSweepNoticeImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * Layers 0 and 1 of the current drawable, or both null; onDraw animates only when both are
     * set.
     */
    private Drawable firstDrawable;
    private Drawable secondDrawable;

    /**
     * Consecutive state codes 0 to 4; STATE_IDLE is never reassigned, so all five values stay
     * fixed.
     */
    private int STATE_IDLE = 0;
    private final int STATE_WAIT = STATE_IDLE + 1;
    private final int STATE_LEFT_SWEEP = STATE_WAIT + 1;
    private final int STATE_RIGHT_SWEEP = STATE_LEFT_SWEEP + 1;
    private final int STATE_PAUSE = STATE_RIGHT_SWEEP + 1;

    private int state = STATE_IDLE;
    
    /**
     * Milliseconds spent in STATE_WAIT before the first left sweep.
     */
    private int startDelay = 150;

    /**
     * Clock time when the current phase began; each phase's elapsed time is measured from it.
     */
    private long startTime;
    /**
     * Milliseconds STATE_PAUSE holds before the next left sweep.
     */
    private int pauseDuration = 530;
    /**
     * Ease curve shared by both sweeps to turn linear progress into an eased offset.
     */
    private PathInterpolator interpolator = new PathInterpolator(0.42F, 0F, 0.25F, 1F);

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (drawable instanceof LayerDrawable) {
            // Reading layer 1 throws when the LayerDrawable has fewer than two layers; the catch
            // then clears both layers, which turns the animation off.
            try {
                firstDrawable = ((LayerDrawable) drawable).getDrawable(0);
                secondDrawable = ((LayerDrawable) drawable).getDrawable(1);
            } catch (Throwable e) {
                firstDrawable = null;
                secondDrawable = null;
            }
        } else {
            firstDrawable = null;
            secondDrawable = null;
        }
    }

    /**
     * Can be called again at any time to restart from the delay; invalidate starts the per-frame
     * redraw loop.
     */
    public final void startSweep() {
        //左滑
        state = STATE_WAIT;
        startTime = System.currentTimeMillis();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (firstDrawable != null && secondDrawable != null) {

            if (state == STATE_WAIT) {
                // Still inside the delay: draw the static image and request another frame so this
                // check runs again.
                if (System.currentTimeMillis() - startTime < startDelay) {
                    super.onDraw(canvas);
                    invalidate();
                } else {
                    state = STATE_LEFT_SWEEP;
                    // Reset the clock so the left sweep's elapsed time starts at zero.
                    startTime = System.currentTimeMillis();
                    super.onDraw(canvas);
                    invalidate();
                }
            } else if (state == STATE_LEFT_SWEEP) {
                performLeftDraw(canvas);
            } else if (state == STATE_RIGHT_SWEEP) {
                performRightDraw(canvas);
            } else if (state == STATE_PAUSE) {
                // Once pauseDuration has passed, start the next left sweep; every pause frame
                // still draws and requests another frame.
                if (System.currentTimeMillis() - startTime > pauseDuration) {
                    state = STATE_LEFT_SWEEP;
                    startTime = System.currentTimeMillis();
                }
                super.onDraw(canvas);
                invalidate();
            } else {
                // Idle draws once and does not invalidate, so no frame loop runs before
                // startSweep.
                super.onDraw(canvas);
            }
        } else {
            super.onDraw(canvas);
        }
    }

    //左移动画
    private void performLeftDraw(Canvas canvas) {
        // Travel distance of layer 0, which is the full width minus the start padding.
        int distance = getWidth() - getPaddingStart();

        //动画时长
        int duration = 400;
        long moveTime = System.currentTimeMillis() - startTime;
        // Clamp a negative elapsed time, which happens if the clock moves backwards, to zero.
        if (moveTime < 0) moveTime = 0;
        boolean gotoNext = false;
        // Past the 400 ms duration, draw the final frame at full progress and then move to the
        // right sweep.
        if (moveTime > duration) {
            moveTime = duration;
            gotoNext = true;
        }

        int width = getWidth();
        canvas.save();
        float progress = moveTime / (1.f * duration);
        // Eased offset in pixels: with width 1000 and start padding 40, distance is 960, so an
        // eased value of 0.5 gives a change of 480.
        int change = (int) (distance * interpolator.getInterpolation(progress));
        int newX = width - change;
        int imageWidth = secondDrawable.getBounds().right;
        // Simplifies to imageWidth + paddingStart - change: with imageWidth 800, padding 40 and
        // change 480, the clip's right edge is 360, so layer 1 is cut off by the same shift that
        // moves layer 0.
        newX = newX - (width - imageWidth - getPaddingStart());
        canvas.clipRect(0, 0, newX, getHeight());
        // The clip is set in view coordinates before this translate; the layer is then drawn
        // offset by the start padding.
        canvas.translate(getPaddingStart(), 0);
        secondDrawable.draw(canvas);
        canvas.restore();
        //第一张图片，直接移动
        canvas.save();
        // Layer 0 is drawn after layer 1, so it sits on top, shifted left by change.
        canvas.translate(getPaddingStart() - change, 0);
        firstDrawable.draw(canvas);
        canvas.restore();
        LogUtil2.log("HorizontalSweepNoticeImageView", "performLeftDraw, distance = " + distance + ", newX = " + newX + ", change = " + change);

        if (gotoNext) {
            state = STATE_RIGHT_SWEEP;
            startTime = System.currentTimeMillis();
        }
        // Requesting a new frame every time keeps the sweep moving until the state changes.
        invalidate();
    }

    //右移动画
    private void performRightDraw(Canvas canvas) {
        int distance = getWidth() - getPaddingStart();

        //动画时长
        int duration = 530;
        long moveTime = System.currentTimeMillis() - startTime;
        if (moveTime < 0) moveTime = 0;
        boolean gotoNext = false;
        if (moveTime > duration) {
            moveTime = duration;
            gotoNext = true;
        }

        int width = getWidth();
        canvas.save();
        // Progress runs backwards from 1 to 0, so change shrinks from the full distance back to 0
        // over 530 ms; 265 ms in gives a progress of 0.5.
        float progress = 1 - moveTime / (1.f * duration);
        int change = (int) ((distance) * interpolator.getInterpolation(progress));
        int newX = width - change;
        int imageWidth = secondDrawable.getBounds().right;
        newX = newX - (width - imageWidth - getPaddingStart());
        canvas.clipRect(0, 0, newX, getHeight());
        canvas.translate(getPaddingStart(), 0);
        secondDrawable.draw(canvas);
        canvas.restore();
        //第一张图片，直接移动
        canvas.save();
        canvas.translate(getPaddingStart() - change, 0);
        firstDrawable.draw(canvas);
        canvas.restore();

        LogUtil2.log("HorizontalSweepNoticeImageView", "performRightDraw, distance = " + distance + ", newX = " + newX + ", change = " + change);

        if (gotoNext) {
            // After the return sweep, hold in the pause state before the loop starts over.
            state = STATE_PAUSE;
            startTime = System.currentTimeMillis();
        }
        invalidate();
    }
}
