/*
 * RecyclerView acting as a ChildScrollListener of DesignerStickScrollView, settling with that
 * parent which one scrolls vertically. On DOWN while the parent is stuck and the list is at its
 * top, it asks the parent not to intercept; on MOVE, an empty list or a downward drag at the top
 * unsticks the parent and returns the gesture to it. An over-scroll past the top that does not
 * come from a touch becomes a parent fling while the parent is stuck. The parent drives the list
 * through setScrollable, flingChild and scrollToTop.
 */
package com.nearme.themespace.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.OverScroller;

import androidx.recyclerview.widget.RecyclerView;

import com.nearme.themespace.ui.CustomRecyclerView;
import com.nearme.themespace.ui.RecyclerViewUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.jetbrains.annotations.NotNull;

/**
 * @description 适合于{@link DesignerStickScrollView}的RecycleView容器。
 */
public class StickRecycleView extends CustomRecyclerView implements DesignerStickScrollView.ChildScrollListener {
    private DesignerStickScrollView parentScrollView;
    private int maxHeight = -1;
    /**
     * Set by onDragStart, cleared by onDragEnd and at every DOWN, UP and CANCEL this view
     * receives; while set, onInterceptTouchEvent claims events for this view.
     */
    private boolean childDragging;
    private int lastTouchY;

    public StickRecycleView(@NotNull Context context) {
        super(context);
        // Before Lollipop over-scroll is switched off, which is also the only mode in which
        // overScrollBy calls the superclass.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            setOverScrollMode(OVER_SCROLL_NEVER);
        }
    }

    public StickRecycleView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            setOverScrollMode(OVER_SCROLL_NEVER);
        }
    }

    public void setParentScrollView(DesignerStickScrollView parent) {
        parentScrollView = parent;
    }

    /**
     * Any value of 0 or more becomes an exact height in onMeasure, not an upper bound; the default
     * -1 leaves the parent's spec. Example: 900 gives 900 px even for a short list.
     */
    public void setMaxHeight(int height) {
        maxHeight = height;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int finalHeightSpec = heightSpec;
        if (maxHeight >= 0) {
            finalHeightSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthSpec, finalHeightSpec);
    }

    @Override
    public final void onDragStart() {
        childDragging = true;
    }

    @Override
    public final void onDragEnd() {
        childDragging = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                childDragging = false;
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // While the parent is stuck and this list is at its top, the parent is asked not
                // to intercept the rest of the gesture.
                if (parentScrollView != null && parentScrollView.isStuck()) {
                    if (isAtTop()) {
                        setParentScrollAble(false);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                childDragging = false;
                setParentScrollAble(true);
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev) || childDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int currentY = (int) ev.getRawY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = currentY;
                break;
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_MOVE:
                // With items, and either scrolled down or the finger moving up, a stuck parent
                // lets the list scroll through super while an unstuck parent gets the gesture and
                // false is returned. Otherwise the list is empty or at its top with the finger
                // moving down, so the parent is unstuck and takes over. Example: stuck, at top, y
                // from 700 to 720 gives +20, so the parent unsticks.
                if (canScrollUp() && (!isAtTop() || currentY - lastTouchY <= 0)) {
                    if (parentScrollView != null && !parentScrollView.isStuck()) {
                        setParentScrollAble(true);
                        lastTouchY = currentY;
                        return false;
                    }
                } else {
                    setParentScrollAble(true);
                    if (parentScrollView != null) {
                        parentScrollView.setStickAndAllowInterceptMove(false);
                        parentScrollView.scrollOtherChildrenToTop();
                    }
                    lastTouchY = currentY;
                    return false;
                }
                lastTouchY = currentY;
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public final boolean canScrollUp() {
        return RecyclerViewUtils.getItemCount(this) > 0;
    }

    @Override
    public final boolean isAtTop() {
        // No layout manager counts as at top; otherwise the first position must be 0 with its view
        // laid out at or below the top padding.
        if (getLayoutManager() == null) {
            return true;
        }
        if (RecyclerViewUtils.getFirstVisiblePosition(this) > 0) {
            return false;
        }
        if (RecyclerViewUtils.getFirstVisiblePosition(this) == 0 && getLayoutManager() != null
                && getLayoutManager().findViewByPosition(0) != null
                && getLayoutManager().findViewByPosition(0).getTop() >= getPaddingTop()) {
            return true;
        }
        return false;
    }

    private void setParentScrollAble(boolean flag) {
        if (parentScrollView != null) {
            // Inverts the flag for requestDisallowInterceptTouchEvent: true lets the parent
            // intercept, false forbids it.
            parentScrollView.requestDisallowInterceptTouchEvent(!flag);
        }
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        boolean scrolledToTop = false;
        // Counts as over-scrolling past the top when item 0 sits at or above the top padding, the
        // movement is upward (deltaY < 0), not from a touch, and scrollY is not positive.
        if (getChildCount() > 0 && RecyclerViewUtils.getFirstVisiblePosition(this) == 0 && getChildAt(0).getTop() <= getPaddingTop()) {
            scrolledToTop = true;
        }
        boolean shouldParentScroll = !isTouchEvent && deltaY < 0 && scrolledToTop && scrollY <= 0;
        if (shouldParentScroll && parentScrollView != null && parentScrollView.isStuck()) {
            float velocity = getCurrVelocityWhenOverScrollDown();
            // Without a usable velocity (the failure value or under 3) deltaY times 30 is used, so
            // -20 gives -600; otherwise two thirds of the speed, negated, so 1500 gives -1000. The
            // negative value flings the parent back toward its top.
            if (velocity == Float.MIN_VALUE || velocity < (float) 3) {
                velocity = deltaY * 30;
            } else {
                velocity = (-2.0f * velocity) / 3;
            }
            parentScrollView.fling((int) velocity);
            parentScrollView.scrollOtherChildrenToTop();
        }
        // Unless over-scroll is off, the call reports no clamping and skips the superclass.
        if (getOverScrollMode() != View.OVER_SCROLL_NEVER) {
            return false;
        }
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    @Override
    public final void flingChild(int velocity) {
        // From Lollipop on the list flings at a third of the given velocity, 3000 becoming 1000;
        // earlier versions try reflection first and fall back to the same fling if it throws.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            super.fling(0, velocity / 3);
            return;
        }
        System.currentTimeMillis();
        try {
            int finalVelocity = velocity / 3;
            Field mFlingRunnableField = AbsListView.class.getDeclaredField("mFlingRunnable");
            mFlingRunnableField.setAccessible(true);
            Object flingRunnable = mFlingRunnableField.get(this);
            Method startMethod = flingRunnable.getClass().getDeclaredMethod("start", Integer.TYPE);
            startMethod.setAccessible(true);
            startMethod.invoke(flingRunnable, finalVelocity);
            Method reportSSCMethod = AbsListView.class.getDeclaredMethod("reportScrollStateChange", Integer.TYPE);
            reportSSCMethod.setAccessible(true);
            reportSSCMethod.invoke(this, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
        } catch (Exception ex) {
            ex.getMessage();
            ex.printStackTrace();
            super.fling(0, velocity / 3);
        }
    }

    @Override
    public final void setScrollable(boolean scrollable) {
        StickLinearLayoutManager layoutManager;
        RecyclerView.LayoutManager tempLayoutManager = getLayoutManager();
        // Only a StickLinearLayoutManager can be locked; with any other layout manager, or none,
        // this call does nothing.
        if (tempLayoutManager instanceof StickLinearLayoutManager) {
            layoutManager = (StickLinearLayoutManager) tempLayoutManager;
        } else {
            return;
        }
        layoutManager.setScrollable(scrollable);
    }

    /**
     * Any exception while reading the velocity returns Float.MIN_VALUE, which overScrollBy treats
     * as no usable velocity.
     */
    private float getCurrVelocityWhenOverScrollDown() {
        try {
            Field flingRunnableField = AbsListView.class.getDeclaredField("mFlingRunnable");
            flingRunnableField.setAccessible(true);
            Object runnable = flingRunnableField.get(this);
            Field scrollerField = runnable.getClass().getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            Object scrollerObject = scrollerField.get(runnable);
            if (scrollerObject instanceof OverScroller) {
                return ((OverScroller) scrollerObject).getCurrVelocity();
            }
            Method currVelocity = scrollerObject.getClass().getDeclaredMethod("getCurrVelocity");
            currVelocity.setAccessible(true);
            return (Float) currVelocity.invoke(scrollerObject);
        } catch (Exception ex) {
            ex.printStackTrace();
            return Float.MIN_VALUE;
        }
    }

    @Override
    public final void scrollToTop() {
        // Scrolls smoothly only when there are children and item 0 is not already exactly at the
        // top padding.
        if (getChildCount() > 0) {
            if (RecyclerViewUtils.getFirstVisiblePosition(this) != 0
                    || getLayoutManager() == null
                    || getLayoutManager().findViewByPosition(0) == null
                    || getLayoutManager().findViewByPosition(0).getTop() != getPaddingTop()) {
                smoothScrollToPosition(0);
            }
        }
    }
}
