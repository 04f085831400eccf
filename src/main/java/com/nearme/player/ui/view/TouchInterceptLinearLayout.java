/*
 * Each time the framework asks this layout whether to intercept a touch, it asks its parent not to
 * intercept the gesture while still returning the superclass's own decision, so touches starting
 * inside stay with this layout and its children.
 */
package com.nearme.player.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * 用来阻止父布局拦截touch事件。
 */

public class TouchInterceptLinearLayout extends LinearLayout {

	public TouchInterceptLinearLayout(Context context) {
		super(context);
	}

	public TouchInterceptLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TouchInterceptLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean b = super.onInterceptTouchEvent(ev);
        if(getParent() != null) {
        	getParent().requestDisallowInterceptTouchEvent(true);
        }
        return b;
    }
}
