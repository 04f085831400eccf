/*
 * A GridView that measures itself tall enough to show every row instead of scrolling, by passing
 * an effectively unbounded AT_MOST height spec.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class CategoryListItemGridView extends GridView {

    public CategoryListItemGridView(Context context) {
        super(context);
    }

    public CategoryListItemGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CategoryListItemGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MAX_VALUE is shifted right by two because MeasureSpec keeps its mode in the top two
        // bits; the width spec passes through unchanged.
        int expandSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
