/*
 * Draws a shine by sweeping a tilted copy of another drawable across its bounds from left to
 * right, restarting the sweep every duration milliseconds once start() has been called. Each draw
 * schedules the next one with invalidateSelf, so the sweep repeats for as long as the drawable
 * keeps being drawn.
 */
package com.nearme.themespace.ui;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;

/**
 * 微光的动画效果
 */
public final class ShimmerDrawable extends Drawable {
    private float ratio = 0.33f;
    private int angle = 60;
    /**
     * 0 draws nothing, 1 is set by start() and records the start time on the next draw, and 2 is
     * the running sweep.
     */
    private int state = 0;
    private long startTime;
    private Drawable drawable;
    private int duration;

    public ShimmerDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public final void draw(Canvas canvas) {
        if (drawable == null || state == 0) {
            return;
        }
        int shimmerWidth = drawable.getIntrinsicWidth();
        if (shimmerWidth <= 0) {
            return;
        }

        // The band spans the rotated height: bounds height over sin(angle), plus tan(90 - angle)
        // times the stripe width; e.g. height 100, angle 60 and width 30 give about 115 + 17 =
        // 132.
        double shimmerHeight = (double) getBounds().height() / Math.sin(angle * Math.PI / 180.0);
        shimmerHeight += Math.tan((90 - angle) * Math.PI / 180.0) * shimmerWidth;
        int i = (int) shimmerHeight;

        if (i <= 0) {
            return;
        }

        switch (state) {
            case 1: // 微光初始化
                startTime = System.currentTimeMillis();
                state = 2;
                invalidateSelf();
                break;

            case 2: // 微光动画
                long currentTime = Math.max(1L, System.currentTimeMillis() - startTime);
                // Past the duration the clock restarts and this frame draws nothing, so the sweep
                // loops.
                if (currentTime > duration) { // animation over
                    startTime = System.currentTimeMillis();
                    state = 2;
                    invalidateSelf();
                    break;
                }

                int offsetX = (int) (i * Math.cos(angle * Math.PI / 180.0))
                        + (int) (shimmerWidth * Math.sin(angle * Math.PI / 180.0));
                int saveCount = canvas.save();
                // Moves the stripe from -offsetX, fully off the left edge, to the right edge as
                // elapsed time reaches duration; with the numbers above, offsetX is 66 + 25 = 91.
                canvas.translate((int) (-offsetX + (getBounds().width() + offsetX) * currentTime / duration), 0.0F);
                canvas.rotate(90 - angle, 0.0F, getBounds().height());
                drawable.setBounds(0, getBounds().height() - i, shimmerWidth, getBounds().height());
                drawable.draw(canvas);
                canvas.restoreToCount(saveCount);
                invalidateSelf();
                break;

            default:
                break;
        }
    }

    public final void start() {
        state = 1;
        duration = 1100;
        invalidateSelf();
    }

    @Override
    public final void setAlpha(int alpha) {
    }

    @Override
    public final void setColorFilter(ColorFilter cf) {
    }

    @Override
    public final int getOpacity() {
        return 0;
    }
}
