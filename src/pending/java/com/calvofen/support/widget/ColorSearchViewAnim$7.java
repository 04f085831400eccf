/*
 * Per-frame listener for expandSearch's width animation: it truncates each animated float to int
 * and writes it as the search view's layout width (930.7 becomes 930), doing nothing while the
 * view or its layout params are null.
 */
package com.calvofen.support.widget;

import android.animation.ValueAnimator;
import android.widget.LinearLayout;

final class ColorSearchViewAnim$7 implements ValueAnimator.AnimatorUpdateListener {
    final ColorSearchViewAnim owner;

    ColorSearchViewAnim$7(ColorSearchViewAnim anim) {
        owner = anim;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        float desWidth = (Float) valueAnimator.getAnimatedValue();
        if (owner.searchView != null) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)owner.searchView.getLayoutParams();
            if (params != null) {
                params.width = (int)desWidth;
                owner.searchView.setLayoutParams(params);
            }
        }

    }
}
