/*
 * Stacks a tinted copy of a mask drawable under a white color layer and, while its animation state
 * is active, fades both layers from a start RGB to an end RGB over a duration, ending on a fixed
 * final color. Each draw computes the current color from elapsed uptime, applies it through
 * setLayerColor, draws the layers and requests another frame until the fade ends.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.SystemClock;

import com.nearme.themespace.R;

public final class HeaderMaskDrawable extends LayerDrawable implements Drawable.Callback {
    private int startRed;
    private int startGreen;
    private int startBlue;
    private int endRed;
    private int endGreen;
    private int endBlue;
    private long animStartTime;
    private int finalColor;
    private int animDuration;
    /**
     * 0 starts the fade on the next draw, 1 means it is running and 2 marks it finished; -1 and
     * any other value leave the colors as they are.
     */
    private int animState = -1;

    private HeaderMaskDrawable(Drawable layer) {
        // mutate() gives this layer its own state, so the color filter set later does not tint
        // other users of the same drawable resource.
        super(new Drawable[] { layer.mutate(), new ColorDrawable(Color.WHITE) });
    }

    public HeaderMaskDrawable(Context context) {
        this(context.getResources().getDrawable(R.drawable.productdetail_header_layer_mask2));
    }

    public final void setLayerColor(int layer, int color) {
        if (layer == 0) {
            // SRC_IN keeps the mask's alpha shape and replaces its pixels with the given color;
            // layer indices other than 0 and 1 are ignored.
            getDrawable(0).setColorFilter(color, PorterDuff.Mode.SRC_IN);
        } else if (layer == 1) {
            ((ColorDrawable) getDrawable(1)).setColor(color);
        }
    }

    @Override
    public final void draw(Canvas canvas) {
        switch (animState) {
            case 0: // 动画初始化
                animStartTime = SystemClock.uptimeMillis();
                animState = 1;
                break;
            case 1: // 动画运行，改变颜色的渐变
                if (animStartTime >= 0) {
                    long currentTime = SystemClock.uptimeMillis();
                    // This is elapsed time over duration, clamped to 1; e.g. red going from 0 to
                    // 200 over 400 ms gives ratio 0.25 and red 50 at 100 ms.
                    float timeRatio = Math.min((float) (currentTime - animStartTime) / (float) animDuration, 1.0f);

                    int currentRed = (int) (startRed + (endRed - startRed) * timeRatio);
                    int currentGreen = (int) (startGreen + (endGreen - startGreen) * timeRatio);
                    int currentBlue = (int) (startBlue + (endBlue - startBlue) * timeRatio);

                    // On the last frame the exact finalColor is set rather than the interpolated
                    // value, and the state moves to 2, so later draws stop changing colors.
                    if (timeRatio == 1.0f) {
                        setLayerColor(0, finalColor);
                        setLayerColor(1, finalColor);
                        animState = 2;
                    } else {
                        int currentColor = Color.argb(255, currentRed, currentGreen, currentBlue);
                        setLayerColor(0, currentColor);
                        setLayerColor(1, currentColor);
                    }
                }
                break;
            default:
                break;
        }
        super.draw(canvas);

        // Requesting another draw while running is what advances the fade frame by frame,
        // including right after state 0 switches to 1.
        if (animState == 1) {
            invalidateSelf();
        }
    }
}
