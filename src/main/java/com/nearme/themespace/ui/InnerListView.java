/*
 * A list nested inside a StickScrollView that shares vertical drags and flings with that parent.
 * Its touch handlers switch the parent's interception on and off through
 * requestDisallowInterceptTouchEvent: while the parent reports isStick the list keeps the gesture,
 * otherwise moves are handed back to the parent. The stuck flag set by onStickStart makes
 * onInterceptTouchEvent claim events, and it is cleared on up or cancel. When a fling reaches the
 * top of the list while the parent is stuck, overScrollBy hands the remaining velocity to the
 * parent's fling, read reflectively from the list's scroller.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.OverScroller;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class InnerListView extends CdoListView implements StickScrollView.StickChildCallback {
    private boolean stuck;
    private int lastTouchY;
    /**
     * -1 means no override; 0 or more forces that exact height in onMeasure, e.g. 600 measures the
     * list at exactly 600 whatever the parent asks.
     */
    private int maxHeight = -1;
    private StickScrollView parentScrollView;

    public InnerListView(Context context) {
        super(context);
        // Below Lollipop overscroll is turned off, which is also the only mode in which
        // overScrollBy reaches the super call.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
    }

    public InnerListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
    }

    public void setParentScrollView(StickScrollView scrollView) {
        this.parentScrollView = scrollView;
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, maxHeight >= 0
                ? MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY) : heightMeasureSpec);
    }

    @Override
    public final void onStickStart() {
        stuck = true;
    }

    @Override
    public final void onStickEnd() {
        stuck = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Clears stuck on every up or cancel, including gestures the list never intercepted.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                stuck = false;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //接受新的事件
                if (parentScrollView != null && parentScrollView.isStick()) {
                    setParentScrollAble(false);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                //release了
                stuck = false;
                //请求父scrollView 接管
                setParentScrollAble(true);
                break;

            case MotionEvent.ACTION_MOVE:
                // Moves while the parent is not stuck are left to the parent; the list neither
                // intercepts nor keeps the parent from doing so.
                if (parentScrollView != null && !parentScrollView.isStick()) {
                    setParentScrollAble(true);
                    return false;
                }
        }

        // A stuck list claims the gesture even when the default interception would not.
        return super.onInterceptTouchEvent(ev) || stuck;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Uses the raw screen Y so deltas are not skewed when the parent scrolls the list during
        // the drag.
        int y = (int) ev.getRawY();
        switch (ev.getAction()) {

            case MotionEvent.ACTION_DOWN:
                lastTouchY = y;
                break;

            case MotionEvent.ACTION_UP:
                break;

            case MotionEvent.ACTION_MOVE:
                // isAtTop is true whenever the list has children and isAtBottom is true when the
                // list shows its start, so this branch runs unless the list is empty or shown from
                // its start with the finger moving down. Example: at the start, y - lastTouchY =
                // +20 goes to the else branch.
                if (isAtTop()
                        && (!isAtBottom() || y - lastTouchY <= 0)) {
                    // Even when the list keeps the move, an unstuck parent gets it back.
                    if (parentScrollView != null && !parentScrollView.isStick()) {
                        setParentScrollAble(true);
                        lastTouchY = y;
                        return false;
                    }
                    lastTouchY = y;
                } else {
                    //父scrollView 接管
                    setParentScrollAble(true);
                    // Unsticks the parent and resets its other child lists so the parent scrolls
                    // freely.
                    if (parentScrollView != null) {
                        parentScrollView.setStickAndAllowInterceptMove(false);
                        parentScrollView.resetOtherChildScrollViews();
                    }
                    lastTouchY = y;
                    return false;
                }
        }

        return super.onTouchEvent(ev);
    }

    @Override
    public final boolean isAtTop() {
        // True whenever the list has at least one child view.
        return getChildCount() > 0;
    }

    @Override
    public final boolean isAtBottom() {
        // True when the first adapter item is shown and its top is not above the list's top edge.
        return getFirstVisiblePosition() == 0 && getChildAt(0) != null && getChildAt(0).getTop() >= 0;
    }

    private void setParentScrollAble(boolean flag) {
        if (parentScrollView != null) {
            parentScrollView.requestDisallowInterceptTouchEvent(!flag);
        }
    }

    @Override
    protected boolean overScrollBy(final int deltaX, final int deltaY, final int scrollX,
            final int scrollY, final int scrollRangeX, final int scrollRangeY,
            final int maxOverScrollX, final int maxOverScrollY, final boolean isTouchEvent) {
        // isTop means the first item is shown with its top at or above the edge; isAtTop adds a
        // non-touch (fling) scroll with negative deltaY and scrollY at or below zero.
        boolean isTop = getChildCount() > 0 && getFirstVisiblePosition() == 0
                && getChildAt(0).getTop() <= 0;
        boolean isAtTop = isTop && !isTouchEvent && deltaY < 0 && scrollY <= 0;
        if (isAtTop && parentScrollView != null && parentScrollView.isStick()) {
            float yVelocity;
            float velocity = getCurrVelocityWhenOverScrollDown();
            // Failed reflection (Float.MIN_VALUE) or a speed below 3 falls back to deltaY * 30,
            // e.g. deltaY -5 gives -150; otherwise the speed is scaled, e.g. 3000 gives -2000
            // passed to the parent's fling.
            if (velocity == Float.MIN_VALUE || velocity < 3) {
                yVelocity = deltaY * 30;
            } else {
                yVelocity = -velocity * 2 / 3;
            }
            parentScrollView.fling((int) yVelocity);
            parentScrollView.resetOtherChildScrollViews();
        }
        // For any mode other than OVER_SCROLL_NEVER the default handling is skipped and false is
        // returned.
        if (getOverScrollMode() != View.OVER_SCROLL_NEVER) {
            return false;
        }
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    /**
     * Reads AbsListView's private mFlingRunnable and its mScroller to get the current fling speed.
     * Any exception, including a null runnable, yields Float.MIN_VALUE, which overScrollBy treats
     * as no speed known.
     */
    private float getCurrVelocityWhenOverScrollDown() {
        float velocity;
        Field field = null;
        try {
            field = AbsListView.class.getDeclaredField("mFlingRunnable");
            field.setAccessible(true);
            Object flingRunnable = field.get(this);
            field = flingRunnable.getClass().getDeclaredField("mScroller");
            field.setAccessible(true);
            Object scroller = field.get(flingRunnable);
            if (scroller instanceof OverScroller) {
                OverScroller overScroller = (OverScroller) scroller;
                velocity = overScroller.getCurrVelocity();
            } else {
                // Scrollers that are not an OverScroller are asked through a reflective
                // getCurrVelocity call.
                Method method = scroller.getClass().getDeclaredMethod("getCurrVelocity");
                method.setAccessible(true);
                velocity = (Float) method.invoke(scroller);
            }
        } catch (Exception e) {
            velocity = Float.MIN_VALUE;
            e.printStackTrace();
        }
        return velocity;
    }

    @Override
    public final void resetScroll() {
        // Jumps to item 0 only when the list has children and is not already at position 0 with
        // its top exactly at 0.
        if (getChildCount() > 0
                && (getFirstVisiblePosition() != 0 || getChildAt(0) == null || getChildAt(0).getTop() != 0)) {
            setSelection(0);
        }
    }

    @Override
    public final ListAdapter getAdapter() {
        return super.getAdapter();
    }
}
