/*
 * Two flags shape how touches are handled. When scrolling is locked, moves are neither taken from
 * children nor turned into scrolling. When forced interception is on, every move is taken from
 * children. Before each overscroll the callback is asked, and a false answer drops that
 * overscroll.
 */
package com.nearme.themespace.ui.artplus;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * 艺术+首页的专题列表：可临时锁住滚动（由外层标题栏消耗手势），可强制拦截滑动事件，
 * 越界滚动前询问回调是否允许。
 */
public class ArtListView extends ListView {

    /**
     * 越界滚动前回调，返回false时不越界
     */
    public interface OverScrollCallback {
        /**
         * deltaY is the requested vertical change in pixels.
         */
        boolean onOverScroll(int deltaY);
    }

    /**
     * Starts unlocked; both touch overrides test this before anything else.
     */
    private boolean scrollable = true;
    private boolean forceInterceptMove = false;
    private OverScrollCallback overScrollCallback;

    public ArtListView(Context context) {
        super(context);
    }

    public ArtListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ArtListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    public boolean getScrollable() {
        return scrollable;
    }

    /**
     * 为true时，列表拦截所有滑动事件，接手已开始的手势
     */
    public void setForceInterceptMove(boolean forceInterceptMove) {
        this.forceInterceptMove = forceInterceptMove;
    }

    public void setOverScrollCallback(OverScrollCallback callback) {
        this.overScrollCallback = callback;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // The lock is checked first, so a locked list never takes moves even when forced
            // interception is on.
            if (!scrollable) {
                return false;
            }
            if (forceInterceptMove) {
                return true;
            }
        }
        // Down, up and all other events keep the default handling, so taps on items still work.
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While locked, moves are not turned into list scrolling; taps still reach the items.
        if (!scrollable && ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // Consuming the move keeps the gesture with the list while ListView's own scrolling
            // never sees it.
            return true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                   int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // A false answer returns without calling super, so that delta is not applied; with no
        // callback, overscroll works as usual.
        if (overScrollCallback != null && !overScrollCallback.onOverScroll(deltaY)) {
            return false;
        }
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, maxOverScrollY, isTouchEvent);
    }
}
