package com.nearme.themespace.support;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's coloured button under the name its pages and layouts use; it is
 * {@link com.nearme.themespace.framework.common.view.ColorButton}.
 */
public class ColorButton extends com.nearme.themespace.framework.common.view.ColorButton {

    public ColorButton(Context context) {
        super(context);
    }

    public ColorButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
