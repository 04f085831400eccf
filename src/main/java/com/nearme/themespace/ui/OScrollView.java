/*
 * Extends ScrollView to pass each new vertical scroll offset to one listener, set by
 * setOnScrollOffsetListener; setting null turns the reports off.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 可以监听纵向滚动距离的ScrollView
 */
public class OScrollView extends ScrollView {

    public interface ScrollOffsetListener {
        void onScrollChanged(int scrollY);
    }

    private ScrollOffsetListener mScrollOffsetListener;

    public OScrollView(Context context) {
        super(context);
    }

    public OScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollOffsetListener(ScrollOffsetListener listener) {
        mScrollOffsetListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Only the new top offset t is passed on, after the parent has handled the change; the
        // horizontal and previous offsets are dropped.
        if (mScrollOffsetListener != null) {
            mScrollOffsetListener.onScrollChanged(t);
        }
    }
}
