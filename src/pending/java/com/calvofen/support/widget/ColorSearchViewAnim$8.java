/*
 * Per-frame listener for expandSearch's label slide, which passes the RTL flag as leftAligned;
 * each animated value sets searchText's left edge, truncated to int.
 */
package com.calvofen.support.widget;

import android.animation.ValueAnimator;

final class ColorSearchViewAnim$8 implements ValueAnimator.AnimatorUpdateListener {
    final ColorSearchViewAnim owner;
    final boolean leftAligned;
    ColorSearchViewAnim$8(ColorSearchViewAnim anim, boolean leftAligned) {
        owner = anim;
        this.leftAligned = leftAligned;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        float desLeft = (Float) valueAnimator.getAnimatedValue();
        if (owner.searchText != null) {
            if (leftAligned) {
                owner.searchText.setLeft((int)desLeft);
            } else {
                // Otherwise the edge shifts left by cancelBtnMargin - searchMarginRight: a value
                // of 956 with 24 and 16 gives 948.
                owner.searchText.setLeft((int)desLeft - (owner.cancelBtnMargin - owner.searchMarginRight));
            }
        }

    }
}
