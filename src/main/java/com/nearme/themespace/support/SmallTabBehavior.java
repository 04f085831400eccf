/*
 * Fixes the tab measurements of TabBehavior to small values: a 33dp height, 14dp text, text alpha
 * 128, and no ratio change.
 */
package com.nearme.themespace.support;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;

public class SmallTabBehavior extends TabBehavior {

    public SmallTabBehavior() {
        super();
    }

    public SmallTabBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean shouldChangeRatio() {
        return false;
    }

    @Override
    public int getOriginHeight(Resources res) {
        // Converted at the display density and truncated, e.g. 33dp at density 3.0 is 99 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 33, res.getDisplayMetrics());
    }

    @Override
    protected int getOriginTextAlpha(Resources res) {
        return 128;
    }

    @Override
    public float getOriginTabTextSize(Resources res) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, res.getDisplayMetrics());
    }

}
