/*
 * Restyles a Theme1Button when ThemeUtils reports the "BP" theme on API 21 or later. In that case
 * the background gains a light-gray ripple and is tinted by enabled state. A state-list animator
 * is applied, the label is uppercased, and initAnimation(false) runs. In every other case only
 * initAnimation(true) runs. Each constructor calls the superclass constructor first, so the
 * background and text read here are the ones it already applied. setEnabled keeps the tint in step
 * with later enabled-state changes.
 */
package com.brivozo.widget;

import android.animation.AnimatorInflater;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.util.AttributeSet;

import com.heytap.nearx.common.util.ThemeUtils;
import com.heytap.nearx.theme1.com.color.support.util.TintUtil;
import com.heytap.nearx.theme1.com.color.support.widget.Theme1Button;
import com.brivozo.R;

public class NearButton extends Theme1Button {
    public NearButton(Context context) {
        super(context);
        initStyle(context);
    }

    public NearButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initStyle(context);
    }

    public NearButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initStyle(context);
    }

    private void initStyle(Context context) {
        if (ThemeUtils.getTheme().equals("BP") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Drawable background = getBackground();
            // With no background there is nothing to wrap, so the bg_ripple resource is used as it
            // is; otherwise the existing drawable becomes the ripple's content layer and keeps
            // showing under it.
            if (background == null) {
                background = getResources().getDrawable(R.drawable.bg_ripple);
            } else {
                background = new RippleDrawable(ColorStateList.valueOf(Color.LTGRAY), background, null);
            }
            // drawableColor and disabledColor are inherited from Theme1Button; which one applies
            // here depends on the enabled state at construction time.
            if (isEnabled()) {
                TintUtil.tintDrawable(background, drawableColor);
            } else {
                TintUtil.tintDrawable(background, disabledColor);
            }
            setBackground(background);
            setStateListAnimator(AnimatorInflater.loadStateListAnimator(context, R.drawable.button_state_list_anim_material));
            // The text is uppercased once, with the default locale; text set later through setText
            // keeps its own case.
            if (getText() != null) {
                setText(getText().toString().toUpperCase());
            }
            initAnimation(false);
        } else {
            initAnimation(true);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // In the "BP" theme the current background is re-tinted for the new state before
        // super.setEnabled changes the state itself.
        if (ThemeUtils.getTheme().equals("BP")) {
            Drawable background = getBackground();
            if (enabled) {
                TintUtil.tintDrawable(background, drawableColor);
            } else {
                TintUtil.tintDrawable(background, disabledColor);
            }
            setBackground(background);
        }
        super.setEnabled(enabled);
    }
}
