/*
 * A TextView styled in code: centred text, white at alpha 0x80, 12sp, with 24dp padding on the
 * sides and 20dp above and below. setIntro only sets the text.
 */
package com.nearme.themespace.ui.artplus;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.nearme.themespace.util.DensityUtil;

/**
 * 艺术+专题列表末尾的简介，点击后打开艺术+封面介绍
 */
public class ArtIntroView extends TextView {

    public ArtIntroView(Context context) {
        this(context, null);
    }

    public ArtIntroView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        // An alpha of 0x80 out of 0xFF makes the white text about half transparent.
        setTextColor(Color.argb(0x80, 0xFF, 0xFF, 0xFF));
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        int horizontal = DensityUtil.dpToPx(24.0);
        int vertical = DensityUtil.dpToPx(20.0);
        setPadding(horizontal, vertical, horizontal, vertical);
    }

    public void setIntro(String intro) {
        setText(intro);
    }
}
