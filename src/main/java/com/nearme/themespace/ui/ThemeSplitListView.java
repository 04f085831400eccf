/*
 * A list view that returns false for every move event at dispatch, so dragging neither scrolls it
 * nor reaches its children, while other actions pass through normally.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ThemeSplitListView extends CdoListView {
    public ThemeSplitListView(Context context) {
        super(context);
    }

    public ThemeSplitListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }
}
