/*
 * A header layout that can send its touch stream to a bound view instead of its own children. For
 * a bound HeaderViewPager or VideoView it first asks that view's onInterceptTouchEvent. Once that
 * view claims the gesture, every event goes to its onTouchEvent until up or cancel; otherwise
 * events go through the bound view's dispatchTouchEvent. Binding also registers this header as the
 * disallow-intercept proxy of the bound view's StageBackLayout parent.
 * requestDisallowInterceptTouchEvent under an InnerScrollListView parent calls that list's
 * disallowIntercept.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

public class InnerScrollHeader extends RelativeLayout implements StageBackLayout.DisallowInterceptListener {
    /**
     * While null, all three touch methods fall back to the RelativeLayout defaults.
     */
    private View bindTouchActionView;
    /**
     * Latched to true once the bound view claims a gesture; reset only on up or cancel.
     */
    private boolean intercepting = false;
    private boolean listInViewPager;

    public InnerScrollHeader(Context context) {
        super(context);
    }

    public InnerScrollHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InnerScrollHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Clears the proxy on the old view's StageBackLayout parent before binding, so that parent
     * stops routing to this header; passing null only unbinds.
     */
    public final void setBindTouchActionView(View view) {
        if (bindTouchActionView != null && bindTouchActionView.getParent() instanceof StageBackLayout) {
            ((StageBackLayout) bindTouchActionView.getParent()).setRequestDisallowInterceptTouchProxy(null);
        }
        bindTouchActionView = view;

        if (bindTouchActionView != null && bindTouchActionView.getParent() instanceof StageBackLayout) {
            ((StageBackLayout) bindTouchActionView.getParent()).setRequestDisallowInterceptTouchProxy(this);
        }
    }

    public View getBindTouchActionView() {
        return bindTouchActionView;
    }

    public void setListInViewPager(boolean listInViewPager) {
        this.listInViewPager = listInViewPager;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (bindTouchActionView != null) {
            if (bindTouchActionView instanceof HeaderViewPager) {
                // Each new down re-enables the pager's touch handling before interception is
                // checked.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    ((HeaderViewPager) bindTouchActionView).setDisableTouchEvent(false);
                }
                if (!intercepting) {
                    intercepting = ((HeaderViewPager) bindTouchActionView).onInterceptTouchEvent(event);
                }
                if (intercepting) {
                    bindTouchActionView.onTouchEvent(event);
                    if (event.getAction() == MotionEvent.ACTION_UP
                            || event.getAction() == MotionEvent.ACTION_CANCEL) {
                        intercepting = false;
                    }
                    return true;
                }
            } else if (bindTouchActionView instanceof VideoView) {
                if (!intercepting) {
                    intercepting = ((VideoView) bindTouchActionView).onInterceptTouchEvent(event);
                }
                if (intercepting) {
                    bindTouchActionView.onTouchEvent(event);
                    if (event.getAction() == MotionEvent.ACTION_UP
                            || event.getAction() == MotionEvent.ACTION_CANCEL) {
                        intercepting = false;
                    }
                    return true;
                }
            }
            // Events the bound view has not claimed go through its normal dispatch.
            return bindTouchActionView.dispatchTouchEvent(event);
        } else {
            return super.dispatchTouchEvent(event);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (bindTouchActionView != null) {
            if (bindTouchActionView instanceof ViewGroup) {
                // A ViewGroup gets its own intercept decision; any other bound view is always
                // intercepted, so onTouchEvent forwards to it.
                return ((ViewGroup) bindTouchActionView).onInterceptTouchEvent(event);
            }
            return true;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bindTouchActionView != null) {
            return bindTouchActionView.onTouchEvent(event);
        } else {
            return super.onTouchEvent(event);
        }
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallow) {
        ViewParent parent = getParent();
        // Under an InnerScrollListView the disallow argument is ignored and interception is always
        // disallowed, even for false.
        if (parent instanceof InnerScrollListView) {
            ((InnerScrollListView) parent).disallowIntercept();
        } else {
            super.requestDisallowInterceptTouchEvent(disallow);
        }
    }
}
