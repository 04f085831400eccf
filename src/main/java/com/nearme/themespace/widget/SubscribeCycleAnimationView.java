/*
 * Draws a pulsing two-ring effect: the constructor inflates a layout holding a small and a big
 * circle ImageView, and startAnimation runs one endless loop per circle. Each loop has two phases
 * built from an alpha and a scale animation centered on the ring: the ring appears while scaling
 * from 0 to 0.8, then grows to 1.85 while fading out, and the end of the second phase calls the
 * loop method again. The animationPaused flag, set through setPaused, is the only thing that stops
 * the loops.
 */
package com.nearme.themespace.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.PathInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nearme.themespace.R;
import com.nearme.themespace.util.drawable.DrawableFactory;

public class SubscribeCycleAnimationView extends RelativeLayout {

    private ImageView smallCircle;
    private ImageView bigCircle;
    /**
     * Checked at the start of each phase, so setting it lets the running phase finish and then
     * ends the loop; clearing it restarts nothing, and startAnimation must be called again.
     */
    private boolean animationPaused;
    public SubscribeCycleAnimationView(Context context) {
        this(context, null);
    }

    public SubscribeCycleAnimationView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public SubscribeCycleAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflated without attaching so the params generated from this layout are kept, then added
        // as the single child.
        final View cycleView = LayoutInflater.from(context)
                .inflate(R.layout.subscribe_cycle_layout, this, false);
        smallCircle = (ImageView) cycleView.findViewById(R.id.subscribe_cycle_small);
        bigCircle = (ImageView) cycleView.findViewById(R.id.subscribe_cycle_big);
        // Both circles get the same DrawableFactory background setup.
        smallCircle.setBackground(DrawableFactory.createDrawable(Color.parseColor("#EA3447"), 1.0f));
        bigCircle.setBackground(DrawableFactory.createDrawable(Color.parseColor("#EA3447"), 1.0f));
        addView(cycleView);
    }
    @SuppressLint("WrongConstant")
    public final void startAnimation() {
        // Does nothing unless both circles were found in the inflated layout.
        if (bigCircle == null || smallCircle == null) {
            return;
        }

        // The two loops run independently; each cycle lasts 1000 ms (267 + 733 for the big ring,
        // 500 + 500 for the small), so rings started together keep the same rhythm.
        animateSmallCircle();
        animateBigCircle();

    }
    /**
     * Phase one of the big ring: in 267 ms it fades in to alpha 0.1 and scales from 0 to 0.8 about
     * its center.
     */
    final void animateBigCircle() {
        if (bigCircle == null || animationPaused) {
            return;
        }
        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 0.1f);
        alphaAnimation.setDuration(267);
        alphaAnimation.setInterpolator(new PathInterpolator(0.85f, 0.0f, 0.83f, 1.0f));
        ScaleAnimation scaleAnimation = new ScaleAnimation(0, 0.8f, 0, 0.8f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(267);
        scaleAnimation.setInterpolator(new PathInterpolator(0.85f, 0.0f, 0.83f, 0.89f));
        // false lets each animation keep its own interpolator instead of sharing the set's.
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(scaleAnimation);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Phase two: over 733 ms the ring grows from 0.8 to 1.85 while fading from 0.1 to
                // 0.
                if (bigCircle == null || animationPaused) {
                    return;
                }
                AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 0.0f);
                alphaAnimation.setDuration(733);
                alphaAnimation.setInterpolator(new PathInterpolator(0.17f, 0.0f, 0.33f, 1.0f));
                ScaleAnimation scaleAnimation = new ScaleAnimation(0.8f, 1.85f, 0.8f, 1.85f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation.setDuration(733);
                scaleAnimation.setInterpolator(new PathInterpolator(0.17f, 0.13f, 0.33f, 1.0f));
                AnimationSet animationSet = new AnimationSet(false);
                animationSet.addAnimation(alphaAnimation);
                animationSet.addAnimation(scaleAnimation);
                animationSet.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The loop comes from this call in the listener, not from a repeat count;
                        // each round builds new animation objects.
                        animateBigCircle();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                bigCircle.startAnimation(animationSet);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        bigCircle.startAnimation(animationSet);
    }

    /**
     * Small ring: 500 ms to alpha 0.3 and scale 0.8, then 500 ms out to scale 1.85 and alpha 0,
     * with the same pause checks.
     */
    final void animateSmallCircle() {
        if (smallCircle == null || animationPaused) {
            return;
        }

        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 0.3f);
        alphaAnimation.setDuration(500);
        alphaAnimation.setInterpolator(new PathInterpolator(0.17f, 0.0f, 0.33f, 1.0f));
        ScaleAnimation scaleAnimation = new ScaleAnimation(0, 0.8f, 0, 0.8f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(500);
        scaleAnimation.setInterpolator(new PathInterpolator(0.85f, 0.0f, 0.83f, 0.93f));
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(scaleAnimation);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (smallCircle == null || animationPaused) {
                    return;
                }
                AlphaAnimation alphaAnimation = new AlphaAnimation(0.3f, 0.0f);
                alphaAnimation.setDuration(500);
                alphaAnimation.setInterpolator(new PathInterpolator(0.85f, 0.0f, 0.83f, 1.0f));
                ScaleAnimation scaleAnimation = new ScaleAnimation(0.8f, 1.85f, 0.8f, 1.85f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation.setDuration(500);
                scaleAnimation.setInterpolator(new PathInterpolator(0.17f, 0.15f, 0.33f, 1.0f));
                AnimationSet animationSet = new AnimationSet(false);
                animationSet.addAnimation(alphaAnimation);
                animationSet.addAnimation(scaleAnimation);
                animationSet.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        animateSmallCircle();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                smallCircle.startAnimation(animationSet);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        smallCircle.startAnimation(animationSet);
    }

    /**
     * Takes effect at the next phase boundary; an animation already running is not cancelled.
     */
    public final void setPaused(boolean paused) {
        this.animationPaused = paused;
    }

}
