/*
 * A list view that passes scroll callbacks on to several listeners, reports an idle scroll state
 * when a touch is cancelled, limits vertical over-scroll, and records the last nested fling
 * velocity for callers to read.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;

/**
 * Description : (针对nestedScroll改造过)保留部分方法
 */
public class MyListView extends com.nearme.themespace.ui.CdoListView {
    private CompositeScrollListener scrollListener;
    private float velocityY;

    public MyListView(Context context) {
        super(context);
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener onScrollListener) {
        if (scrollListener == null) {
            scrollListener = new CompositeScrollListener();
        }
        // Each call adds the listener to one shared composite, and the list registers that
        // composite, so earlier listeners are not replaced.
        scrollListener.addListener(onScrollListener);
        super.setOnScrollListener(scrollListener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int actionMash = action & MotionEvent.ACTION_MASK;
        if (actionMash == MotionEvent.ACTION_CANCEL) {
            if (scrollListener != null) {
                // 0 is AbsListView.OnScrollListener.SCROLL_STATE_IDLE. On cancel the listeners
                // hear idle directly, without going through the list's own state change, and only
                // once a listener has been set.
                scrollListener.onScrollStateChanged(MyListView.this, 0);
            }
        }
        return super.onTouchEvent(event);
    }

    /*
     * 列表在两个方向都还能滚动且已有纵向偏移时，不允许纵向越界滚动
     */
    @Override
    protected boolean overScrollBy(int deltaX, int deltaY,
                                   int scrollX, int scrollY,
                                   int scrollRangeX, int scrollRangeY,
                                   int maxOverScrollX, int maxOverScrollY,
                                   boolean isTouchEvent) {
        if (maxOverScrollY != 0
                && canScrollVertically(deltaY) && canScrollVertically(-deltaY) && scrollY > 0) {
            // With a zero limit, View.overScrollBy clamps the new position to the normal scroll
            // range.
            maxOverScrollY = 0;
        }
        return super.overScrollBy(deltaX,
                deltaY,
                scrollX,
                scrollY,
                scrollRangeX,
                scrollRangeY,
                maxOverScrollX,
                maxOverScrollY,
                isTouchEvent);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        // The value is kept until the next fling; getVelocityY returns 0 before any fling has been
        // dispatched.
        this.velocityY = velocityY;
        return super.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    public float getVelocityY() {
        return velocityY;
    }
}
