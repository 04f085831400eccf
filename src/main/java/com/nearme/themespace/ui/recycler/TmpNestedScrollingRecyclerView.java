/*
 * A RecyclerView that adjusts its parent's intercept permission on every touch event before
 * dispatching it as usual. Move events let the parent intercept, while every other action, such as
 * down, up or cancel, asks the parent not to.
 */
package com.nearme.themespace.ui.recycler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;

import com.nearme.themespace.ui.NestedScrollingRecyclerView;

public class TmpNestedScrollingRecyclerView extends NestedScrollingRecyclerView {

    public TmpNestedScrollingRecyclerView(Context context) {
        // Every constructor funnels into the three-argument one with defStyle 0.
        this(context, null);
    }

    public TmpNestedScrollingRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TmpNestedScrollingRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // getParent() is used without a null check, so events must only arrive while the view is
        // attached.
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            getParent().requestDisallowInterceptTouchEvent(false);
        } else {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(ev);
    }
}
