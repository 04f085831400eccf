package com.calvofen.support.preference;

import android.content.Context;
import android.util.AttributeSet;

import com.heytap.nearx.theme1.com.color.support.preference.Theme1JumpPreference;

/**
 * The Color jump preference: the Theme1 jump preference under the name the preference screens
 * use.
 */
public class ColorJumpPreference extends Theme1JumpPreference {

    public ColorJumpPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorJumpPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
