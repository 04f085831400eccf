/*
 * Vertical ScrollView whose content is made taller than itself by a top area, so the top area
 * scrolls away until an embedded list reaches the top, after which that list takes vertical drags.
 * Lists implement ChildScrollListener; setCurrentChildScrollView picks the active one and keeps
 * every one it is given for scrollOtherChildrenToTop. dispatchTouchEvent sets the touch flags for
 * each gesture before ScrollView sees the event, and onInterceptTouchEvent and onTouchEvent act on
 * them. A fling recorded during the gesture can be handed to the active list afterwards by calling
 * dispatchPendingFling.
 */
package com.nearme.themespace.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.OverScroller;
import android.widget.ScrollView;

import com.nearme.themespace.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * @description 可以滚到屏幕置顶的ScrollView，与其子ListView的滑动互斥
 */
public class DesignerStickScrollView extends ScrollView {

    private ScrollListener scrollListener;
    private int lastTouchY;
    private int lastTouchX;
    private boolean stuck;
    private boolean interceptAllowed = true;
    /**
     * When false, onTouchEvent drops MOVE events, so a touch that began above the list while stuck
     * cannot drag this view.
     */
    private boolean moveAllowed = true;
    private ChildScrollListener childScrollView;
    private OverScroller scroller;
    /**
     * Set on DOWN when stuck, the list is non-empty and scrolled, and the touch is at or below the
     * list; that DOWN is then left to the list. Cleared on UP or CANCEL.
     */
    private boolean stickOnDown = false;
    /**
     * While true, MOVE events are never intercepted and go to the children.
     */
    private boolean interceptMove = false;
    private boolean flingPending;
    /**
     * Integer.MIN_VALUE means no fling velocity has been recorded for this gesture yet.
     */
    private int flingVelocity = Integer.MIN_VALUE;
    private int listLocationY;
    // 顶部区域高度，大于0时代替默认尺寸参与子view的测量
    private int topViewHeight;

    // 存储所有的子滚动view
    private List<ChildScrollListener> childScrollViews = new ArrayList<ChildScrollListener>();

    // 获得列表在窗口中的y轴坐标
    protected int getListLocationYInWindow() {
        return listLocationY;
    }

    // 供外部设置列表在窗口中的y轴坐标
    public void setListYLocationInWindow(int yInWindow) {
        listLocationY = yInWindow;
    }

    public interface ScrollListener {
        void onScrolled(DesignerStickScrollView scv, int dx, int dy);
    }

    public interface ChildScrollListener {
        boolean canScrollUp();

        boolean isAtTop();

        void setScrollable(boolean scrollable);

        void onDragStart();

        void onDragEnd();

        void flingChild(int velocity);

        void scrollToTop();
    }

    public DesignerStickScrollView(Context context) {
        this(context, null);
    }

    public DesignerStickScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reads ScrollView's private mScroller by reflection so dispatchPendingFling can use the
        // live fling velocity; on any failure scroller stays null and the recorded velocity is
        // used instead.
        try {
            Field scrollerField = ScrollView.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            Object scrollerObj = scrollerField.get(this);
            if (scrollerObj instanceof OverScroller) {
                scroller = (OverScroller) scrollerObj;
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turning stick on clears interceptAllowed, so the first upward move afterwards restarts the
     * gesture in the list.
     */
    public void setStick(boolean stick) {
        stuck = stick;
        if (stuck) {
            interceptAllowed = false;
        }
    }

    public void setStickAndAllowInterceptMove(boolean stick) {
        setStick(stick);
        interceptMove = false;
    }

    public final boolean isStuck() {
        return stuck;
    }

    /**
     * null clears the active list without being stored; a listener already stored is not added
     * again.
     */
    public void setCurrentChildScrollView(ChildScrollListener listener) {
        childScrollView = listener;
        if (childScrollView != null && !childScrollViews.contains(listener)) {
            childScrollViews.add(listener);
        }
    }

    /**
     * 将当前以外的其他子滚动view置顶
     */
    public final void scrollOtherChildrenToTop() {
        for (ChildScrollListener child : childScrollViews) {
            if (child != null && child != childScrollView) {
                child.scrollToTop();
            }
        }
    }


    public void setOnScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (this.scrollListener != null) {
            scrollListener.onScrolled(this, t, oldt);
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        int y = (int) ev.getRawY();
        int x = (int) ev.getRawX();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // While stuck, moves of this gesture are not intercepted; the list stays locked
                // until a later step unlocks it.
                interceptMove = stuck;
                lastTouchY = y;
                lastTouchX = x;
                disableChildScroll();
                if (stuck) {
                    if (y < getListLocationYInWindow()) {
                        moveAllowed = false;
                    }
                }
                //stick状态下在列表区域按下且子列表未在顶部时，按下事件交给子列表处理
                if (stuck && childScrollView != null) {
                    if (childScrollView.canScrollUp() && !childScrollView.isAtTop()) {
                        if (y >= getListLocationYInWindow()) {
                            stickOnDown = true;
                        }
                    }
                }
                flingVelocity = Integer.MIN_VALUE;
                flingPending = false;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // flingVelocity is cleared before super.dispatchTouchEvent because ScrollView may
                // call fling while handling this UP, and fling keeps only the first velocity after
                // a reset; flingPending then lets dispatchPendingFling act.
                interceptMove = false;
                moveAllowed = false;
                interceptAllowed = false;
                flingVelocity = Integer.MIN_VALUE;
                flingPending = true;
                stickOnDown = false;
                if (childScrollView != null) {
                    childScrollView.setScrollable(true);
                    childScrollView.onDragEnd();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (stuck) {
                    if ((y - lastTouchY) > 0) {
                        interceptAllowed = false;
                    }
                    // The first upward or still move after a downward one is rewritten to DOWN so
                    // the children start over from here; interceptAllowed blocks repeats until the
                    // direction reverses. Example: last y 800, now 790, difference -10.
                    if (childScrollView != null && (y - lastTouchY) <= 0 && !interceptAllowed) {
                        ev.setAction(MotionEvent.ACTION_DOWN);
                        interceptAllowed = true;
                        if (childScrollView != null) {
                            childScrollView.setScrollable(true);
                            childScrollView.onDragStart();
                        }
                    }
                    // A downward move below the list top, in a gesture blocked from moving this
                    // view, is also restarted as DOWN and unblocks moves. Example: list top 600, y
                    // going from 610 to 620.
                    if (childScrollView != null && (y - lastTouchY) > 0 && !moveAllowed) {
                        if (y > getListLocationYInWindow()) {
                            ev.setAction(MotionEvent.ACTION_DOWN);
                            moveAllowed = true;
                            if (childScrollView != null) {
                                childScrollView.setScrollable(true);
                                childScrollView.onDragStart();
                            }
                        }
                    }

                } else {
                    // Mostly horizontal moves go to the children: dx 12 and dy 4 differ by 8, more
                    // than 5. Otherwise the list is locked and this view may intercept.
                    if ((Math.abs(lastTouchX - x) - Math.abs(lastTouchY - y) > 5)) {
                        if (childScrollView != null) {
                            childScrollView.setScrollable(true);
                            interceptMove = true;
                        }
                    } else {
                        disableChildScroll();
                        interceptMove = false;
                    }
                    moveAllowed = true;
                }
                lastTouchY = y;
                lastTouchX = x;
                break;
        }
        // IllegalArgumentException and NullPointerException from dispatch are logged and the event
        // is reported unhandled.
        try {
            return super.dispatchTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return false;
    }


    private void disableChildScroll() {
        if (childScrollView != null) {
            childScrollView.setScrollable(false);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!moveAllowed && event.getAction() == MotionEvent.ACTION_MOVE) {
            return false;
        }
        try {
            return super.onTouchEvent(event);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();

        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return false;

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN && stickOnDown) {
            childScrollView.setScrollable(true);
            return false;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && interceptMove) {
            childScrollView.setScrollable(true);
            return false;
        }
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();

        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void fling(int velocityY) {
        super.fling(velocityY);
        if (flingVelocity == Integer.MIN_VALUE) {
            flingVelocity = velocityY;
        }
    }

    /**
     * Prefers the live velocity of ScrollView's own fling, falls back to the recorded one, and
     * returns when neither exists. flingPending stays set until the next DOWN, so each call in
     * between flings the list again.
     */
    public final void dispatchPendingFling() {
        if (flingPending) {
            int velocity = flingVelocity;
            if (scroller != null) {
                velocity = (int) scroller.getCurrVelocity();
            } else if (velocity == Integer.MIN_VALUE) {
                return;
            }
            if (childScrollView != null) {
                childScrollView.flingChild(velocity);
            }
        }
    }

    /**
     * ScrollView asks for this delta when a focused child or a requested rectangle should be
     * shown; returning 0 keeps such requests from scrolling this view.
     */
    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        return 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The first child is re-measured to this view's height plus the top area, making the
        // scroll range exactly that area: with no padding, view 1600 px and top area 400 give a
        // 2000 px child and 400 px of scrolling.
        if (getChildCount() > 0) {
            View mChildView = getChildAt(0);
            int reMeasureHeight = getMeasuredHeight();
            reMeasureHeight += topViewHeight > 0 ? topViewHeight : (getResources().
                    getDimensionPixelSize(R.dimen.vip_area_top_card_bg_height) +
                    getResources().getDimensionPixelSize(R.dimen.vip_area_margin) +
                    getResources().getDimensionPixelSize(R.dimen.vip_top_view_margin_bottom));
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mChildView.getLayoutParams();
            int widthPadding = this.getPaddingLeft() + this.getPaddingRight();
            int width = getChildMeasureSpec(widthMeasureSpec, widthPadding, lp.width);
            int height = MeasureSpec.makeMeasureSpec(reMeasureHeight, MeasureSpec.EXACTLY);
            mChildView.measure(width, height);
        }
    }

    /**
     * Zero or negative values are stored without relayout; onMeasure then uses the resource sum.
     */
    public void setTopViewHeight(int height){
        topViewHeight = height;
        if (topViewHeight > 0){
            requestLayout();
            postInvalidate();
        }
    }
}
