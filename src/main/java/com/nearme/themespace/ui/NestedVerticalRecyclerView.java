/*
 * Decides for each touch event whether the parent may intercept it, then hands the event on to
 * normal dispatch. On down, the parent is blocked. On a mostly horizontal move, the parent may
 * take over only when the list cannot scroll further that way. A mostly vertical move keeps the
 * parent blocked.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 解决与外部父容器的滑动冲突
 *
 */

public class NestedVerticalRecyclerView extends CustomRecyclerView {


    public NestedVerticalRecyclerView(@NotNull Context context) {
        super(context);
    }

    public NestedVerticalRecyclerView(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedVerticalRecyclerView(@NotNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private float startX;
    private float startY;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The start point is truncated to whole pixels before it is stored.
                startX = (int) ev.getX();
                startY = (int) ev.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float x = ev.getX();
                float y = ev.getY();
                //两点距离 横向滑动则不拦截 否则拦截
                if (Math.abs(x - startX) > Math.abs(y - startY)) {

                    //滑动到边缘时 需要关闭拦截
                    getParent().requestDisallowInterceptTouchEvent(canScrollHorizontally((int) (startX - x)));
                } else {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clears the inherited interceptLocked flag when the gesture ends or is cancelled;
                // pointer actions carry index bits, so they fall to default.
                interceptLocked = false;
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

}
