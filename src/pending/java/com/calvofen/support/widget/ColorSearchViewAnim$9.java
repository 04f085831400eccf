/*
 * End listener for expandSearch's animator set: on end, which also follows a cancel, state 2
 * becomes 1 and other states stay unchanged.
 */
package com.calvofen.support.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class ColorSearchViewAnim$9 extends AnimatorListenerAdapter {
    final ColorSearchViewAnim owner;

    ColorSearchViewAnim$9(ColorSearchViewAnim anim) {
        owner = anim;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        if (2 == owner.state) {
            owner.state = 1;
        }

    }
}
