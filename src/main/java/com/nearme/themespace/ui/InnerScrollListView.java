/*
 * A list that a child can tell, through disallowIntercept, to stop intercepting move events for
 * the rest of the current gesture. The flag is cleared on up or cancel in dispatchTouchEvent, so
 * each gesture starts with normal interception. It also records the last clip-to-padding value
 * set, read back with getClipToPaddingInner.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class InnerScrollListView extends MyListView {
    private boolean interceptDisallowed = false;
    private boolean clipToPaddingInner = true;

    public InnerScrollListView(Context context) {
        super(context);
    }

    public InnerScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InnerScrollListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Called by InnerScrollHeader when a child asks for its gesture to be left alone.
     */
    public final void disallowIntercept() {
        this.interceptDisallowed = true;
    }

    @Override
    public void setClipToPadding(boolean clipToPadding) {
        super.setClipToPadding(clipToPadding);
        clipToPaddingInner = clipToPadding;
    }

    public boolean getClipToPaddingInner() {
        return clipToPaddingInner;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            interceptDisallowed = false;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Only moves are blocked; down and other events still reach the default interception so
        // the list tracks the gesture.
        if (interceptDisallowed) {
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                return false;
            }
        }
        return super.onInterceptTouchEvent(event);
    }
}
