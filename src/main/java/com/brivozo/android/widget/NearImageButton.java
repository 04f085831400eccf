/*
 * An AppCompat image button whose constructors all lead to the three-argument one. After normal
 * setup, that constructor hands the view, context, attributes and default style to
 * MultiThemeImageUtil.applyTheme.
 */
package com.brivozo.android.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

import com.heytap.nearx.theme1.com.color.support.util.MultiThemeImageUtil;

public class NearImageButton extends AppCompatImageButton {
    public NearImageButton(Context context) {
        this(context, null);
    }

    public NearImageButton(Context context, AttributeSet attrs) {
        // Falls back to the platform imageButtonStyle.
        this(context, attrs, android.R.attr.imageButtonStyle);
    }

    public NearImageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        MultiThemeImageUtil.applyTheme(this, context, attrs, defStyle);
    }
}
