/*
 * An ExpandableListView, with the four standard view constructors, that measures its height to fit
 * all of its content.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

public class LocalResListView extends ExpandableListView {
    public LocalResListView(Context context) {
        super(context);
    }

    public LocalResListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LocalResListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LocalResListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure with the largest possible height so every item is laid out.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(536870911, MeasureSpec.AT_MOST);
        // With AT_MOST and a huge limit the list sizes itself to the total height of its rows, so
        // inside a scrolling parent it shows every row at once.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
