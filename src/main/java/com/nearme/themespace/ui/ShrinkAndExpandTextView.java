/*
 * Animates a TextView's height between a collapsed and an expanded value and switches its maximum
 * line count when each animation finishes. setLineLimits supplies the expanded height and line
 * count and fixes the collapsed count at two. The first expand records the current measured height
 * as the collapsed height, which collapse later animates back to, so setLineLimits and one expand
 * must come before collapse. Both directions share a 300 ms eased interpolator and a cached
 * listener that applies the line limit.
 */
package com.nearme.themespace.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.core.view.animation.PathInterpolatorCompat;

/**
 * @Description controls the expand and collapse animation of a textView.
 */

public class ShrinkAndExpandTextView extends TextView {

    /**
     * -1 marks a value not yet supplied; heights are in pixels.
     */
    private int expandedHeight = -1;
    private int collapsedHeight = -1;
    private int expandedLines = -1;
    private int collapsedLines = -1;
    private Animator.AnimatorListener expandListener = null;
    private Animator.AnimatorListener collapseListener = null;
    private TimeInterpolator interpolator;

    public ShrinkAndExpandTextView(Context context) {
        super(context);
        initInterpolator();
    }

    public ShrinkAndExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initInterpolator();
    }

    public ShrinkAndExpandTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initInterpolator();
    }
    
    private void initInterpolator(){
        // Cubic Bézier easing from (0,0) to (1,1) with control points (0.133,0) and (0.3,1).
        interpolator = PathInterpolatorCompat.create(0.133f, 0.0f, 0.3f, 1.0f);
    }

    /**
     * Sets the expanded height and line count; the collapsed state always shows two lines.
     */
    public final void setLineLimits(int expandedHeight, int expandedLines) {
        this.expandedHeight = expandedHeight;
        this.expandedLines = expandedLines;
        this.collapsedLines = 2;
    }

    public final void expand() {
        // the collapsed height is taken from the first measurement
        if (collapsedHeight == -1) {
            collapsedHeight = getMeasuredHeight();
        }
        // Built once and kept, so it carries the expandedLines value present at the first expand.
        if (null == expandListener) {
            expandListener = new MaxLinesListener(this, expandedLines);
        }
        // The "height" property drives TextView.setHeight, which fixes the view to each animated
        // pixel value; the new line limit only applies when the animation ends.
        ObjectAnimator expandAnimator = ObjectAnimator.ofInt(ShrinkAndExpandTextView.this, "height", collapsedHeight, expandedHeight);
        expandAnimator.setDuration(300);
        expandAnimator.setInterpolator(interpolator);
        expandAnimator.addListener(expandListener);
        expandAnimator.start();
    }

    public final void collapse() {
        if (null == collapseListener) {
            collapseListener = new MaxLinesListener(this, collapsedLines);
        }
        ObjectAnimator collapseAnimator = ObjectAnimator.ofInt(ShrinkAndExpandTextView.this, "height", expandedHeight, collapsedHeight);
        collapseAnimator.setDuration(300);
        collapseAnimator.setInterpolator(interpolator);
        collapseAnimator.addListener(collapseListener);
        collapseAnimator.start();
    }

    private static final class MaxLinesListener implements Animator.AnimatorListener {
        private TextView textView;
        private int maxLines;

        public MaxLinesListener(TextView v, int maxLines) {
            this.textView = v;
            this.maxLines = maxLines;
        }

        @Override
        public final void onAnimationStart(Animator animator) {
        }

        /**
         * ValueAnimator also calls this after a cancel, so the line limit is applied even if the
         * animation is interrupted.
         */
        @Override
        public final void onAnimationEnd(Animator animator) {
            textView.setMaxLines(maxLines);
        }

        @Override
        public final void onAnimationCancel(Animator animator) {
        }

        @Override
        public final void onAnimationRepeat(Animator animator) {
        }

    }
}
