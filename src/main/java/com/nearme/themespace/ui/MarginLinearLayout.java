/*
 * A LinearLayout that keeps the margins of MarginLayoutParams it is given when converting them
 * into its own layout params.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class MarginLinearLayout extends LinearLayout {
    public MarginLinearLayout(Context context) {
        super(context);
    }

    public MarginLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarginLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only below Android N is the conversion done here, through the LinearLayout.LayoutParams
     * constructor that copies margins; from N on, the superclass conversion is used.
     */
    @Override
    protected LinearLayout.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N && (lp instanceof ViewGroup.MarginLayoutParams)) {
            return new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams) lp);
        }
        return super.generateLayoutParams(lp);
    }
}
