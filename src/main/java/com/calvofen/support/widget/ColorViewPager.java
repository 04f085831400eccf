package com.calvofen.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that tells its scroll state, the page its scroll position is on, and lets a subclass
 * decide whether a finger movement may start a page drag ({@link #isDragAllowed}).
 */
public class ColorViewPager extends ViewPager {

    /** The page a scroll position falls on, and how far into it. */
    public static class ItemInfo {
        public int position;
        public float offset;
    }

    private final int mTouchSlop;
    private int mScrollState = SCROLL_STATE_IDLE;
    private float mDownX;
    private float mDownY;

    public ColorViewPager(Context context) {
        this(context, null);
    }

    public ColorViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledPagingTouchSlop();
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                mScrollState = state;
            }
        });
    }

    /** {@link #SCROLL_STATE_IDLE}, {@link #SCROLL_STATE_DRAGGING} or {@link #SCROLL_STATE_SETTLING}. */
    public int getScrollState() {
        return mScrollState;
    }

    /** Whether the user is dragging the pages. */
    public boolean getDragState() {
        return mScrollState == SCROLL_STATE_DRAGGING;
    }

    /** The page at the current scroll position and the fraction of it scrolled past. */
    public ItemInfo infoForCurrentScrollPosition() {
        ItemInfo info = new ItemInfo();
        int pageWidth = getWidth() - getPaddingLeft() - getPaddingRight() + getPageMargin();
        if (pageWidth > 0) {
            float scrolled = (float) getScrollX() / pageWidth;
            info.position = (int) scrolled;
            info.offset = scrolled - info.position;
        } else {
            info.position = getCurrentItem();
        }
        return info;
    }

    /**
     * Whether a finger movement of dragX, dragY pixels from where it went down may start a page
     * drag; scrollDelta is the horizontal distance. By default the movement must pass the paging
     * touch slop and be at least twice as wide as it is tall.
     */
    protected boolean isDragAllowed(float scrollDelta, float dragX, float dragY) {
        return scrollDelta > mTouchSlop && scrollDelta * 0.5f > Math.abs(dragY);
    }

    private boolean vetoesDrag(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                if (getDragState()) {
                    return false;
                }
                float dragX = ev.getX() - mDownX;
                float dragY = ev.getY() - mDownY;
                return !isDragAllowed(Math.abs(dragX), dragX, dragY);
            default:
                return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (vetoesDrag(ev)) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (vetoesDrag(ev)) {
            return true;
        }
        return super.onTouchEvent(ev);
    }
}
