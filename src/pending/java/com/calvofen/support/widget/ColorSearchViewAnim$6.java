/*
 * Open-animation listener that the owning search view gives to its action bar; both callbacks act
 * only while animState is 1002 and expanded is set. At start it empties any typed query and
 * narrows the auto-complete field to its content width. At end it hides the foreground overlay,
 * stores 1000 if cancelled or 1001 otherwise in animState, and clears expanded.
 */
package com.calvofen.support.widget;

import android.animation.Animator;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

final class ColorSearchViewAnim$6 extends ColorSearchViewAnim.ConditionalAnimListener {
    final ColorSearchViewAnim owner;

    ColorSearchViewAnim$6(ColorSearchViewAnim anim) {
        anim.super(true);
        owner = anim;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        if (1002 == owner.animState && owner.expanded) {
            if (!TextUtils.isEmpty(owner.searchAutoComplete.getText())) {
                // Only a non-empty query is replaced by an empty one and gets the container's
                // right padding set to limitPaddingRight; an empty field keeps its padding.
                owner.searchView.setQueryText(new String(), false);
                if (owner.searchContainer != null) {
                    owner.searchContainer.setPadding(0, 0, owner.limitPaddingRight, 0);
                }
            }

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) owner.searchAutoComplete.getLayoutParams();
            if (params != null) {
                params.weight = 0.0F;
                params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                owner.searchAutoComplete.setLayoutParams(params);
                owner.searchAutoComplete.invalidate();
            }
        }

        super.onAnimationStart(animation);
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        if (1002 == owner.animState && owner.expanded) {
            // Drops a queued restoreBackgroundRunnable so it cannot set expanded again after this
            // animation has finished.
            owner.removeCallbacks(owner.restoreBackgroundRunnable);
            if (owner.animationListener != null && !isCancelled()) {
                ColorSearchViewAnim.OnAnimationListener listener = owner.animationListener;
            }

            if (owner.foreground != null && owner.foreground.isShown()) {
                owner.foreground.setVisibility(View.GONE);
                owner.foreground.setAlpha(1.0F);
            }

            owner.animState = isCancelled() ? 1000 : 1001;
            owner.expanded = false;
            owner.searchAutoComplete.setHapticFeedbackEnabled(false);
        }

        super.onAnimationEnd(animation);
    }
}
