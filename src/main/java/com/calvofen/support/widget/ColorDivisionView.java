/*
 * A RelativeLayout that exposes two public TextView fields, left and right, through getters; the
 * one- and two-argument constructors chain to the three-argument one, passing null attributes and
 * then a zero default style.
 */
package com.calvofen.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ColorDivisionView extends RelativeLayout {
    public TextView mLeftTextView;
    public TextView mRightTextView;

    public ColorDivisionView(Context context) {
        this(context, null);
    }

    public ColorDivisionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorDivisionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Returns the public field directly, so callers can also read or replace it without this
     * getter.
     */
    public TextView getLeftTextView() {
        return mLeftTextView;
    }

    public TextView getRightTextView() {
        return mRightTextView;
    }

}
