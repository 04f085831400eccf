/*
 * A pager that can be switched off and that declines to intercept a touch-down landing on a child
 * marked with NoInterceptMarker, so that child handles the gesture. The down position is
 * hit-tested depth first through the child views. Each candidate's screen position is compared
 * with the event, using the pager's own screen top, which is cached on the first test.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.nearme.themespace.support.SupportRtlViewPager;

public class MyViewPager extends SupportRtlViewPager {
    private int cachedScreenY = -1;

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean scrollEnabled = true;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!scrollEnabled) {
            // A disabled pager never intercepts, so touches go to its children.
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN &&
                hitTestChildren(this, event.getX(), event.getY())) {
            return false;
        }
        return super.onInterceptTouchEvent(event);
    }

    /**
     * 遍历子view，判断触摸点是否落在实现了NoInterceptMarker的view内
     *
     * @param viewGroup view容器
     * @param x         x坐标
     * @param y         y坐标
     * @return true 触摸点在NoInterceptMarker的view内, 否则false
     */
    private boolean hitTestChildren(ViewGroup viewGroup, float x, float y) {
        int count = viewGroup.getChildCount();
        for (int i = 0; i < count; i++) {
            // A marked ViewGroup is tested only against its own bounds and not searched further.
            // Unmarked groups are searched recursively, and the first hit ends the search.
            if (viewGroup.getChildAt(i) instanceof ViewGroup) {
                if (viewGroup.getChildAt(i) instanceof NoInterceptMarker) {
                    if (isPointInView(viewGroup.getChildAt(i), x, y)) {
                        return true;
                    }
                } else {
                    if (hitTestChildren((ViewGroup) viewGroup.getChildAt(i), x, y)) {
                        return true;
                    }
                }
            } else {
                if (viewGroup.getChildAt(i) instanceof NoInterceptMarker) {
                    if (isPointInView(viewGroup.getChildAt(i), x, y)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private boolean isPointInView(View view, float x, float y) {
        int location[] = new int[2];
        view.getLocationOnScreen(location);
        // Cached once and not recomputed afterwards, so later moves of the pager on screen do not
        // change it.
        if (cachedScreenY == -1) {
            int location1[] = new int[2];
            getLocationOnScreen(location1);
            cachedScreenY = location1[1];
        }
        // x is compared directly with the child's screen x, while y is shifted by the pager's
        // screen top, and the bounds are exclusive. Example: pager top 100, child top 400 and
        // height 200 accept y strictly between 300 and 500.
        return x > location[0]
                && x < location[0] + view.getWidth()
                && y > location[1] - cachedScreenY
                && y < location[1] + view.getHeight() - cachedScreenY;
    }

    /**
     * 允许或者禁止滑动
     *
     * @param scrollEnable true 允许; false 反之
     */
    public void setScrollEnable(boolean scrollEnable) {
        scrollEnabled = scrollEnable;
    }

    public interface NoInterceptMarker {
    }
}
