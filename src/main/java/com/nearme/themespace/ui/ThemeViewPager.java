/*
 * A right-to-left aware view pager whose swipe interception can be switched off, leaving gestures
 * to child views.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.nearme.themespace.support.SupportRtlViewPager;

public class ThemeViewPager extends SupportRtlViewPager {
    private boolean disableTouchEvent;

    public ThemeViewPager(Context context) {
        super(context);
    }

    public ThemeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * While true, onInterceptTouchEvent never claims a gesture, so it stays with the child that
     * received it.
     */
    public void setDisableTouchEvent(boolean b) {
        disableTouchEvent = b;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Do not intercept touch events while disabled
        if (disableTouchEvent) {
            return false ;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }
}
