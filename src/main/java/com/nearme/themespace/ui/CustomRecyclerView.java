/*
 * A NearRecyclerView with item animations turned off that adds control over touch interception and
 * vertical over-scroll distance. lockIntercept stops the view from claiming MOVE events until
 * dispatchTouchEvent sees UP or CANCEL. setDisallowIntercept makes computeScroll keep asking the
 * parent not to intercept while the scroll offset is non-zero. overScrollBy replaces the allowed
 * vertical over-scroll distance. The view also remembers the last scroll listener and
 * clip-to-padding value so callers can read them back.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.heytap.nearx.uikit.widget.NearRecyclerView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CustomRecyclerView extends NearRecyclerView {

    /**
     * Set by lockIntercept and cleared on UP or CANCEL, so a lock lasts for one gesture at most.
     */
    protected boolean interceptLocked = false;

    /**
     * A value of 0 means overScrollBy keeps the distance passed in by the framework.
     */
    private int maxOverScrollY;
    private boolean disallowIntercept;
    private RecyclerView.OnScrollListener scrollListener;

    private boolean clipToPaddingFlag = true;

    public CustomRecyclerView(@NotNull Context context) {
        super(context);
        // With no item animator, adapter changes appear at once, without animation.
        setItemAnimator(null);
    }

    public CustomRecyclerView(@NotNull Context context,
                              @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        setItemAnimator(null);
    }

    public CustomRecyclerView(@NotNull Context context,
                              @Nullable AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        setItemAnimator(null);
    }

    public final void lockIntercept() {
        this.interceptLocked = true;
    }

    public void setMaxOverScrollY(int maxOverScrollY) {
        this.maxOverScrollY = maxOverScrollY;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // computeScroll runs on every scroll computation, so the request is renewed for as long as
        // both conditions hold.
        if (getScrollY() != 0 && disallowIntercept) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }

    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        super.setOnScrollListener(listener);
        // Only listeners set through this method are remembered; ones added with
        // addOnScrollListener are not returned by the getter.
        this.scrollListener = listener;
    }

    public OnScrollListener getOnScrollListener() {
        return scrollListener;
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        int current;
        // no over-scroll while the list can still scroll both ways
        if (maxOverScrollY != 0 && canScrollVertically(deltaY) && canScrollVertically(-deltaY)
                && scrollY > 0) {
            current = 0;
        } else if (this.maxOverScrollY != 0) {
            current = this.maxOverScrollY;
        } else {
            current = maxOverScrollY;
        }
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, current, isTouchEvent);
    }


    public final void setDisallowIntercept(boolean disallowIntercept) {
        this.disallowIntercept = disallowIntercept;
    }


    @Override public void setClipToPadding(boolean clipToPadding) {
        super.setClipToPadding(clipToPadding);
        this.clipToPaddingFlag = clipToPadding;
    }

    public boolean getClipToPaddingInner() {
        return this.clipToPaddingFlag;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Reset happens before the event is passed on, so the next gesture starts
                // unlocked.
                interceptLocked = false;
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only MOVE is refused, so DOWN still reaches super and the RecyclerView keeps tracking
        // the gesture.
        if (interceptLocked && ev.getAction() == MotionEvent.ACTION_MOVE) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
