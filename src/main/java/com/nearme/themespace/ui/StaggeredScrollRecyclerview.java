/*
 * A RecyclerView that decides on each move event whether it or its parent should handle the drag.
 * On down it asks the parent not to intercept. On each move it compares the offset since the
 * previous event against the touch slop and a 1.5 vertical-to-horizontal ratio, and can optionally
 * stop claiming the drag at a horizontal edge. It intercepts only when RecyclerView itself would
 * and the move counts as its own, and it releases the parent whenever horizontal movement
 * dominates.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

public class StaggeredScrollRecyclerview extends RecyclerView{

    // 屏幕的touchslop
    private int touchSlop;
    /**
     * Position of the previous event, overwritten on every event, so the deltas are per-event
     * steps rather than the distance from the down point.
     */
    private int downX;
    private int downY;
    private int deltaX;
    private int deltaY;
    /**
     * When true, a horizontal drag is claimed only while the list can still scroll in the drag's
     * direction.
     */
    private boolean notInterceptWhenScrollToEdge;

    public StaggeredScrollRecyclerview(Context context) {
        super(context);
        // The platform's scaled touch slop for this context, in pixels.
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public StaggeredScrollRecyclerview(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StaggeredScrollRecyclerview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean canScroll = false;
        int x = (int) event.getX();
        int y = (int) event.getY();

        // Take the first event position as the last position.
        if (downX == 0 && downY == 0) {
            downX = x;
            downY = y;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                deltaY = y - downY;
                deltaX = x - downX;
                double distance = Math.sqrt(deltaX*deltaX + deltaY*deltaY);
                // Counts as this list's move when the step is below the slop, is purely
                // horizontal, or has a vertical-to-horizontal ratio of at most 1.5. Example: dx 10
                // and dy 12 gives 1.2, so it counts; dx 10 and dy 20 gives 2.0, so it doesn't
                // (unless the step is below the slop).
                if (distance < touchSlop || (Math.abs(deltaY) == 0 && Math.abs(deltaX) != 0)
                        || (Math.abs(deltaX) != 0 && Math.abs(deltaY) * 1.0 / Math.abs(deltaX) <= 1.5)) {
                    // 滑动距离小于最小触屏距离，或者滑动方向偏横向，则拦截事件。
                    canScroll = true;
                }
                if (notInterceptWhenScrollToEdge) {
                    // Finger movement to the right (positive deltaX) checks whether the list can
                    // scroll toward its start; at that edge the move is no longer claimed.
                    if (canScroll && canScrollHorizontally(-deltaX)) {
                        canScroll = true;
                    } else {
                        canScroll = false;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                break;
        }

        downX = x;
        downY = y;

        boolean intercept = super.onInterceptTouchEvent(event);
        // Intercepts only when RecyclerView's own logic would and the move is this list's.
        intercept = intercept && canScroll;
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (canScroll) {
                getParent().requestDisallowInterceptTouchEvent(true);
            } else {
                getParent().requestDisallowInterceptTouchEvent(false);
            }

            // Overrides the request above: whenever horizontal movement dominates, the parent is
            // allowed to intercept, even if canScroll is true.
            if (Math.abs(deltaX) > Math.abs(deltaY)) {// let the parent intercept
                getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        return intercept;
    }

    public void setNotInterceptWhenScrollToEdge(boolean notInterceptWhenScrollToEdge) {
        this.notInterceptWhenScrollToEdge = notInterceptWhenScrollToEdge;
    }
}
