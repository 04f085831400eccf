/*
 * Picks one SwitchAnimator at construction and forwards every call to it unchanged. Under the "BP"
 * theme it uses SwitchLoadingAnimator, otherwise DefaultSwitchAnimator; the choice is fixed for
 * the holder's lifetime, so a later theme change does not affect an existing holder. The chosen
 * animator's call order still applies, such as initAnimators and initPaints before the methods
 * that use them.
 */
package com.brivozo.widget;

import android.animation.AnimatorSet;
import android.graphics.Canvas;

import com.heytap.nearx.core.switches.SwitchAnimator;
import com.heytap.nearx.core.switches.SwitchConfig;
import com.heytap.nearx.theme.styles.SwitchLoadingAnimator;
import com.heytap.nearx.common.util.ThemeUtils;

final class SwitchAnimatorHolder {

    private SwitchAnimator delegate;

    /**
     * The theme name is read only here, once per holder.
     */
    SwitchAnimatorHolder() {
        if (ThemeUtils.getTheme().equals("BP")) {
            delegate = new SwitchLoadingAnimator();
        } else {
            delegate = new DefaultSwitchAnimator();
        }
    }

    final int getStyleRes(){
        return delegate.getStyleRes();
    }

    /**
     * Passes the switch itself as the target view, so the animators set their named properties on
     * this NearSwitch.
     */
    final void initAnimators(NearSwitch nearSwitch) {
        delegate.initAnimators(nearSwitch);
    }

    final void initPaints() {
        delegate.initPaints();
    }

    final AnimatorSet getScaleAnimator() {
        return delegate.getScaleAnimator();
    }

    final AnimatorSet getLoadingAnimator() {
        return delegate.getLoadingAnimator();
    }

    final void animateToggle(NearSwitch nearSwitch, boolean checked, boolean animate, SwitchConfig mConfig) {
        delegate.animateToggle(nearSwitch, checked, animate, mConfig);
    }

    final void applyCheckedState(boolean checked, SwitchConfig mConfig){
        delegate.applyCheckedState(checked, mConfig);
    }

    final void startLoading(){
        delegate.startLoading();
    }

    final void stopLoading(SwitchConfig mConfig) {
        delegate.stopLoading(mConfig);
    }

    final void applyCheckedPosition(boolean toggle, boolean animate, SwitchConfig mConfig) {
        delegate.applyCheckedPosition(toggle, animate, mConfig);
    }

    final void drawSwitch(Canvas canvas, boolean toggle, boolean isLoading, boolean isSetInvalid, SwitchConfig mConfig) {
        delegate.drawSwitch(canvas, toggle, isLoading, isSetInvalid, mConfig);
    }
}
