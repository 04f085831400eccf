/*
 * A list that measures to the height of its whole content and swallows move events, so it sits
 * inside a scrolling parent without scrolling itself.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class LabelListView extends CdoListView {

    public LabelListView(Context context) {
        this(context, null);
    }

    public LabelListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with Integer.MAX_VALUE >> 2, the largest size that fits the spec's size bits,
        // lets ListView measure every item instead of one screen's worth.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // Moves are consumed without being dispatched, so the list never scrolls; down, up and
            // cancel still reach the list.
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }
}
