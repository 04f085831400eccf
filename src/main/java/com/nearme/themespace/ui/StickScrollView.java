/*
 * Extends ScrollView so a header can scroll away while an inner child scroll view, registered
 * through StickChildCallback, takes over when stick is set. Every touch first passes through
 * onIntercept inside dispatchTouchEvent. That method updates the shared flags moveAllowed,
 * interceptDisallowed, stickDownIntercept and interceptAllowedDown, and may rewrite a MOVE into a
 * DOWN so the child starts a fresh gesture. onTouchEvent and onInterceptTouchEvent then read those
 * flags, and exceptions from the framework touch code are caught and reported as not handled.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.content.res.Resources;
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
 * 该类是一个特殊处理过的ScrollView，添加了以下几点功能：
 * （1）{@link #stick}字段用于标记视图吸附状态：
 *      如果是true，当手指向下滑动，优先响应scrollView的滚动，
 *      达到顶部时再响应ScrollView
 *      (hostView)的滚动，吸附在scrollView底部的视图相适配；如果是false则scrollView正常滑动；
 * （2）捕获了原生代码触摸处理中经常产生的异常。
 */
public class StickScrollView extends ScrollView {

    /**
     * ScrollView内部的OverScroller
     */
    private OverScroller scroller;
    /**
     * 滚动监听器
     */
    private OnStickScrollListener scrollListener;

    /**
     * Raw screen Y of the list's top; onIntercept compares it with getRawY, so a touch above it
     * lands in the header and one below it lands in the list.
     */
    private int listYLocationInWindow;

    /**
     * 粘性状态下向上滑动时是否已将MOVE事件转换为DOWN事件传下去。
     */
    private boolean interceptAllowedDown = true;
    /**
     * 是否允许自身处理MOVE事件
     */
    private boolean moveAllowed = true;

    private boolean stick;

    /**
     * Touch事件是否已结束
     */
    private boolean touchEnded;

    /**
     * 上次的Touch的Y坐标
     */
    private int lastTouchY;

    /**
     * True while MOVE events must not be intercepted: set on DOWN to the current stick value or by
     * lockIntercept, and cleared on UP, CANCEL or setStickAndAllowInterceptMove.
     */
    private boolean interceptDisallowed = false;

    /**
     * Set when a stuck gesture starts inside the list while the child is at its top but not its
     * bottom; it makes onInterceptTouchEvent let DOWN pass, and it is cleared on UP or CANCEL.
     */
    private boolean stickDownIntercept = false;

    /**
     * 当前子滚动视图对象引用
     */
    private StickChildCallback currentChildScrollView;
    /**
     * 子滚动视图列表
     */
    private List<StickChildCallback> childScrollViews = new ArrayList<>();

    /**
     * 本次触摸后首次fling的速度
     */
    private int flingY = Integer.MIN_VALUE;

    public StickScrollView(Context context) {
        this(context, null);
    }

    public StickScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // If the field is absent or not an OverScroller, scroller stays null and construction
        // still succeeds because every exception is caught.
        try {
            // 通过反射获取ScrollView私有的mScroller
            Field mScroller = ScrollView.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            final Object obj = mScroller.get(this);
            if (obj instanceof OverScroller) {
                scroller = (OverScroller) obj;
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置listView距离屏幕的Y坐标
     * @param y listView距离屏幕的Y坐标
     */
    public void setListYLocationInWindow(int y) {
        this.listYLocationInWindow = y;
    }

    /**
     * 设置粘性标志位，处理自身和子滚动视图的事件。
     *
     * @param stick 是否粘性
     */
    public void setStick(boolean stick) {
        this.stick = stick;
        // Entering the stuck state re-arms the one-time MOVE-to-DOWN rewrite for the next upward
        // drag; leaving it does not touch the flag.
        if (stick) {
            interceptAllowedDown = false;
        }
    }

    /**
     * 设置粘性标志位，并重新允许拦截MOVE事件。
     *
     * @param stick 是否粘性
     */
    public void setStickAndAllowInterceptMove(boolean stick) {
        setStick(stick);
        interceptDisallowed = false;
    }

    /**
     * @return 粘性标志位
     */
    public final boolean isStick() {
        return stick;
    }

    /**
     * 设置当前显示的子滚动视图，要求视图实现{@link StickChildCallback}接口，用于事件处理，例如把消息分发给
     * 子滚动视图。
     *
     * @param childScrollView 当前显示的视图
     */
    public void setCurrentChildScrollView(StickChildCallback childScrollView) {
        currentChildScrollView = childScrollView;
        // Every distinct child ever made current is remembered so resetOtherChildScrollViews can
        // reset hidden ones; passing null clears the current child without adding an entry.
        if (childScrollView != null && !(childScrollViews.contains(childScrollView))) {
            childScrollViews.add(childScrollView);
        }
    }

    /**
     * 将其它没有显示的子滚动视图重设至原始状态。
     */
    public final void resetOtherChildScrollViews() {
        for (StickChildCallback childScrollView : childScrollViews) {
            if (childScrollView != null && childScrollView != currentChildScrollView) {
                childScrollView.resetScroll();
            }
        }
    }

    /**
     * 注册滚动事件监听器
     *
     * @param listener 监听器
     */
    public void setOnScrollListener(OnStickScrollListener listener) {
        scrollListener = listener;
    }

    /**
     * 在本次触摸中禁止拦截MOVE事件，由子视图请求禁止拦截时调用。
     */
    public final void lockIntercept() {
        interceptDisallowed = true;
    }

    /**
     * 获得列表的位置，将粘性事件传给底层视图是根据该值
     *
     * @return 列表在窗口中的Y坐标
     */
    protected int getListLocationYInWindow() {
        return listYLocationInWindow;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // 通知滚动监听
        if (scrollListener != null) {
            scrollListener.onScrolled(this, t);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // State is updated before super runs, so a MOVE rewritten to DOWN in onIntercept is what
        // the framework dispatches; a caught exception makes the event count as unhandled.
        onIntercept(ev);
        try {
            return super.dispatchTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // After a stuck DOWN in the header area, MOVE events are refused so this view does not
        // scroll, until onIntercept allows them again.
        if (!moveAllowed && ev.getAction() == MotionEvent.ACTION_MOVE) {
            return false;
        }
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * @param ev 事件
     * @return true事件被拦截
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (stickDownIntercept && ev.getAction() == MotionEvent.ACTION_DOWN) {
            return false;
        }

        // 禁止拦截时不拦截MOVE事件，交给子视图处理
        if (interceptDisallowed && ev.getAction() == MotionEvent.ACTION_MOVE) {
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
        // Only the first fling velocity of a gesture is kept, because flingY is reset to MIN_VALUE
        // on DOWN, UP and CANCEL.
        if (flingY == Integer.MIN_VALUE) {
            flingY = velocityY;
        }
    }

    /**
     * 根据粘性标志和手指动作确定是否优先事件给scrollView还是hostView，更新相应的状态标志。
     *
     * @param ev 事件
     */
    private void onIntercept(MotionEvent ev) {
        final int newY = (int) ev.getRawY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // While stuck, MOVE interception is off for this whole gesture, so the child list
                // receives the drag.
                interceptDisallowed = stick;

                lastTouchY = newY;
                // Example with list Y 400: a stuck DOWN at raw Y 300 is in the header, so
                // moveAllowed becomes false; a DOWN at 500 with the child at its top and not its
                // bottom sets stickDownIntercept instead.
                if (stick && newY < getListLocationYInWindow()) {
                    moveAllowed = false;
                }

                if (stick && currentChildScrollView != null
                        && currentChildScrollView.isAtTop()
                        && !currentChildScrollView.isAtBottom()
                        && newY > getListLocationYInWindow()) {
                    stickDownIntercept = true;
                }

                flingY = Integer.MIN_VALUE;
                touchEnded = false;
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                interceptDisallowed = false;
                moveAllowed = true;

                flingY = Integer.MIN_VALUE;
                touchEnded = true;
                stickDownIntercept = false;

                // The child gets onStickEnd on every UP or CANCEL, even when no onStickStart was
                // sent during the gesture.
                if (currentChildScrollView != null) {
                    // 通知子控件粘性处理结束
                    currentChildScrollView.onStickEnd();
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (stick) {
                    // 判断是否向上滚动
                    if (currentChildScrollView != null
                            && newY - lastTouchY < 0) {

                        // An upward drag, e.g. 500 to 480 for a delta of -20, is turned into a
                        // DOWN only once per stuck period; interceptAllowedDown stays true until
                        // setStick(true) is called again.
                        if (!interceptAllowedDown) {
                            // 将MOVE转换为DOWN事件
                            ev.setAction(MotionEvent.ACTION_DOWN);
                            interceptAllowedDown = true;
                            // 通知子控件
                            if (currentChildScrollView != null) {
                                currentChildScrollView.onStickStart();
                            }
                        }
                    }
                    // 判断是否向下滚动
                    if (currentChildScrollView != null && newY - lastTouchY > 0
                            && !moveAllowed
                            && newY > getListLocationYInWindow()) {

                        // A gesture that began in the header and is dragged down past the list,
                        // e.g. from 300 to 420 with list Y 400, is also rewritten to DOWN and
                        // scrolling is allowed again.
                        ev.setAction(MotionEvent.ACTION_DOWN);
                        moveAllowed = true;
                        // 通知子控件
                        if (currentChildScrollView != null) {
                            currentChildScrollView.onStickStart();
                        }
                    }
                } else {
                    moveAllowed = true;
                }

                lastTouchY = newY;
                break;
            default:
                break;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int childCount = getChildCount();
        if (childCount > 0) {
            View childView = getChildAt(0);
            int parentHeight = getMeasuredHeight();
            Resources res = getResources();

            // The first child is re-measured at exactly this view's height plus three dimension
            // values, so the content exceeds the viewport by that sum and leaves that much room to
            // scroll.
            parentHeight += res.getDimensionPixelSize(R.dimen.vip_area_top_card_bg_height)
                    + res.getDimensionPixelSize(R.dimen.vip_area_margin)
                    + res.getDimensionPixelSize(R.dimen.vip_top_view_margin_bottom);

            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) childView.getLayoutParams();

            int childWidthMeasureSpec = getChildMeasureSpec(widthMeasureSpec, getPaddingLeft()+ getPaddingRight(), lp.width);
            int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(parentHeight, MeasureSpec.EXACTLY);

            childView.measure(childWidthMeasureSpec, childHeightMeasureSpec);
        }
    }

    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        // 子视图获取焦点时不自动滚动
        return 0;
    }

    /**
     * ScrollView滚动监听
     */
    public interface OnStickScrollListener {
        /**
         * 滚动事件。
         *
         * @param view 指定的滚动视图
         * @param fY   Y轴方向的滚动位置
         */
        void onScrolled(StickScrollView view, int fY);
    }

    /**
     * 子滚动视图回调
     */

    public interface StickChildCallback {
        /**
         * onStickStart follows a MOVE rewritten to DOWN, onStickEnd follows UP or CANCEL, isAtTop
         * and isAtBottom are read only on DOWN, and resetScroll is used for children that are not
         * current.
         */
        void onStickStart();

        void onStickEnd();

        boolean isAtTop();

        boolean isAtBottom();

        void resetScroll();
    }

}
