package com.nearme.themespace.ui;

import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

/**
 * A placeholder that keeps pulsing (its opacity goes down and back up) while an image loads.
 */
public final class LoopAnimDrawable extends LayerDrawable {

    private ValueAnimator animator;

    public LoopAnimDrawable(Drawable drawable) {
        super(new Drawable[]{drawable});
    }

    /**
     * Starts the pulse; one fade out and back in takes twice the duration (ms). It repeats until
     * stopLoop().
     */
    public void startLoop(long duration) {
        stopLoop();
        animator = ValueAnimator.ofInt(255, 102);
        animator.setDuration(duration);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setAlpha((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    public void stopLoop() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }
}
