/*
 * Image view that slides up into place on show() and slides down 150dp before becoming GONE on
 * hide(). Both methods run a 300 ms TranslateAnimation. Each starts only when no earlier animation
 * is running and the visibility actually has to change. The readyForWork flag is only stored and
 * returned for callers.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.nearme.themespace.util.DensityUtil;

public class FloatImageView extends ImageView {

    private boolean readyForWork;
    private Animation currentAnimation = null;

    public FloatImageView(Context context) {
        super(context);
    }

    public FloatImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setReadyForWork(boolean ready) {
        readyForWork = ready;
    }

    public final boolean isReadyForWork() {
        return readyForWork;
    }

    public final void show() {
        // An unmeasured view is made visible at once, so the check below fails and the view
        // appears without sliding, since there is no height to slide from.
        if (getMeasuredHeight() <= 0) {
            setVisibility(View.VISIBLE);
        }
        if ((currentAnimation == null || currentAnimation.hasEnded()) && getVisibility() != View.VISIBLE) {
            // Starts one measured height below its place and moves up to it; for example, a 120px
            // view starts 120px lower.
            currentAnimation = new TranslateAnimation(0, 0, getMeasuredHeight(), 0);
            currentAnimation.setDuration(300);
            currentAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation arg0) {

                }

                @Override
                public void onAnimationRepeat(Animation arg0) {

                }

                @Override
                public void onAnimationEnd(Animation arg0) {

                }
            });
            // Made visible before the animation starts, so the slide can be seen.
            setVisibility(VISIBLE);
            startAnimation(currentAnimation);
        }
    }

    public final void hide() {
        if ((currentAnimation == null || currentAnimation.hasEnded()) && getVisibility() != View.GONE) {
            currentAnimation = new TranslateAnimation(0, 0, 0, DensityUtil.dip2px(150.0));
            currentAnimation.setDuration(300);
            currentAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The view becomes GONE only when the slide ends; until then it stays visible
                    // while it moves down.
                    setVisibility(View.GONE);
                }
            });
            startAnimation(currentAnimation);
        }
    }

}
