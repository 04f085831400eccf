/*
 * Maps the Checkable contract onto Theme1CheckBox's integer state. Checked is stored as state 2
 * and unchecked as state 0. isChecked reports true only for state 2, so any other state reads as
 * unchecked. In the "BP" theme on API 21 or later, the constructors also give the box a light-gray
 * ripple background and a state-list animator, with no tinting.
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
import android.widget.Checkable;

import com.heytap.nearx.common.util.ThemeUtils;
import com.heytap.nearx.theme1.com.color.support.widget.Theme1CheckBox;
import com.brivozo.R;

public class NearCheckBox extends Theme1CheckBox implements Checkable {

    public NearCheckBox(Context context) {
        super(context);
        initStyle(context);
    }

    public NearCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        initStyle(context);
    }

    public NearCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initStyle(context);
    }

    @Override
    public void setChecked(boolean checked) {
        // The checked flag lives only in the Theme1CheckBox state; super.setChecked is not called,
        // so setState is the single source of truth.
        if (checked){
            setState(2);
        } else {
            setState(0);
        }
    }

    @Override
    public boolean isChecked() {
        if (getState() == 2){
            return true;
        }
        return false;
    }

    private void initStyle(Context context) {
        // Unlike NearButton, the text and animation setup are left alone here; only the background
        // and the state-list animator change.
        if (ThemeUtils.getTheme().equals("BP")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Drawable background = getBackground();
                if (background == null) {
                    background = getResources().getDrawable(R.drawable.bg_ripple);
                } else {
                    background = new RippleDrawable(ColorStateList.valueOf(Color.LTGRAY), background, null);
                }
                setBackground(background);
                setStateListAnimator(AnimatorInflater.loadStateListAnimator(context, R.drawable.button_state_list_anim_material));
            }
        }
    }
}
