/*
 * Measures with a height limit of Integer.MAX_VALUE >> 2 in AT_MOST mode, so the list takes the
 * height of all its items and the outer list does the scrolling.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 放在另一个列表里的推荐列表：按全部内容的高度显示，自身不滚动
 */
public class RecListView extends ListView {

    public RecListView(Context context) {
        super(context);
    }

    public RecListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shifted by 2 because a measure spec keeps its mode in the top two bits, leaving 30 bits
        // for the size.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
