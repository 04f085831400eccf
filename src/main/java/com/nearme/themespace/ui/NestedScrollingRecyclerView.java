/*
 * A RecyclerView that keeps mostly horizontal drags for itself and hands mostly vertical drags to
 * its parent, deciding on each move event from the change since the previous event. It can also
 * give up a drag at a horizontal edge it cannot scroll past, and it reports window detachment to a
 * listener.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

import com.nearme.themespace.ui.callback.DetachListener;

/**
 * Description : 横向滑动时拦截事件，并控制父容器是否拦截
 */
public class NestedScrollingRecyclerView extends RecyclerView {
    private int lastY;
    private int lastX;
    private DetachListener touchListener;
    /**
     * Field initialisers run after the super constructor, so getContext is already available here.
     */
    private int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    /**
     * 是否能够在x方向滑到头之后，停止拦截事件
     */
    private boolean notInterceptAtEdge;

    public NestedScrollingRecyclerView(Context context) {
        this(context, null);
    }

    public NestedScrollingRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NestedScrollingRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置从窗口移除时的监听
     *
     * @param listener DetachListener
     */
    public void setOnDetachFromWindowListener(DetachListener listener) {
        touchListener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (touchListener != null) {
            touchListener.onDetachedFromWindow();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        boolean result = false;
        int currentPosX = (int) e.getX();
        int currentPosY = (int) e.getY();
        // Both zero means no event has been seen yet; the first event seeds them, so its delta is
        // zero.
        if (lastX == 0 && lastY == 0) {
            lastX = currentPosX;
            lastY = currentPosY;
        }
        int action = e.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // At the start of each gesture, asks the ancestors to hold off intercepting; later
                // move events keep or release that request.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // y轴方向移动距离和x轴方向
                int dy = currentPosY - lastY;
                int dx = currentPosX - lastX;
                // 移动距离未超过touchSlop时也拦截
                if (Math.sqrt(dx * dx + dy * dy) < touchSlop) {
                    result = true;
                } else {
                    // Otherwise the drag counts as horizontal when |dy| / |dx| is at most 1.5. dx
                    // 10 and dy 12 give 1.2 and are kept, dx 10 and dy 20 give 2 and go to the
                    // parent, and a purely vertical step is released.
                    result = (Math.abs(dy) == 0 && Math.abs(dx) != 0)
                            || (Math.abs(dx) != 0 && Math.abs(dy) * 1.0 / Math.abs(dx) <= 1.5);
                }
                if (notInterceptAtEdge) {
                    // A rightward step (dx > 0) checks whether the list can still scroll toward
                    // its start; at that edge the drag is released to the parent.
                    result = result && canScrollHorizontally(-dx);
                }
                break;
            default:
                break;

        }
        lastX = currentPosX;
        lastY = currentPosY;
        // super runs first on every event so RecyclerView keeps its own drag state, but it only
        // intercepts when result agrees. Down, up and cancel never intercept.
        boolean intercepted = super.onInterceptTouchEvent(e) && result;
        if (e.getAction() == MotionEvent.ACTION_MOVE) {
            if (result) {
                getParent().requestDisallowInterceptTouchEvent(true);
            } else {
                getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        return intercepted;
    }

    /**
     * 在横向移动的动作，当滑到头了，我们就不去拦截事件，停止监听这个事件
     * @param notInterceptAtEdge 是否不去拦截边缘事件
     */
    public void setNotInterceptWhenScrollToEdge(boolean notInterceptAtEdge){
        this.notInterceptAtEdge = notInterceptAtEdge;
    }
}
