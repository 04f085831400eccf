/*
 * Close-animation listener that the owning search view gives to its action bar; it acts only while
 * animState is 1002 and expanded is set. At start the auto-complete field takes the row's
 * remaining width (weight 1, width 0). At end animState becomes 1001 if cancelled or 1000
 * otherwise, animatorSet is dropped and expanded is cleared.
 */
package com.calvofen.support.widget;

import android.animation.Animator;
import android.widget.LinearLayout;

final class ColorSearchViewAnim$5 extends ColorSearchViewAnim.ConditionalAnimListener {
    final ColorSearchViewAnim owner;

    ColorSearchViewAnim$5(ColorSearchViewAnim anim) {
        anim.super(false);
        owner = anim;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        if (1002 == owner.animState && owner.expanded) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) owner.searchAutoComplete.getLayoutParams();
            if (params != null) {
                params.weight = 1.0F;
                params.width = 0;
                owner.searchAutoComplete.setLayoutParams(params);
                owner.searchAutoComplete.invalidate();
            }
        }

        super.onAnimationStart(animation);
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        if (1002 == owner.animState && owner.expanded) {
            if (owner.animationListener != null && !isCancelled()) {
                ColorSearchViewAnim.OnAnimationListener listener = owner.animationListener;
            }

            owner.animState = isCancelled() ? 1001 : 1000;
            owner.animatorSet = null;
            owner.expanded = false;
            owner.searchAutoComplete.setHapticFeedbackEnabled(true);
        }

        // Called last because the base clears the cancel flag in its end method, so isCancelled
        // above still sees this run's cancel.
        super.onAnimationEnd(animation);
    }
}
