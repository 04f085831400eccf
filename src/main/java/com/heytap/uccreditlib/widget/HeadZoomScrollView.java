/*
 * Lets a header view stretch while the user drags down with the content at the top, then animates
 * it back. setZoomView must be called first; without it every touch goes straight to the
 * ScrollView. The header's resting height is read once from its measured size, each move at scroll
 * position 0 adds part of the pull to its layout height, and up or cancel starts a 200 ms
 * animation back to the resting height.
 */
package com.heytap.uccreditlib.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * A ScrollView whose header view grows while the content is pulled down at the top, and springs
 * back when released; scroll offsets go to one optional listener.
 */
public class HeadZoomScrollView extends ScrollView {

    public interface OnScrollListener {
        void onScroll(int l, int t, int oldl, int oldt);
    }

    /** How much of the finger's pull the header follows. */
    private static final float ZOOM_RATIO = 0.4f;
    private static final long RESTORE_DURATION = 200L;

    private View mZoomView;
    private int mZoomViewHeight;
    private float mStartY;
    private boolean mZooming;
    private boolean mStartRecorded;
    private OnScrollListener mOnScrollListener;

    public HeadZoomScrollView(Context context) {
        super(context);
    }

    public HeadZoomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeadZoomScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setZoomView(View zoomView) {
        mZoomView = zoomView;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(l, t, oldl, oldt);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mZoomView == null) {
            return super.onTouchEvent(ev);
        }
        // Read only while unset, so once the header has been measured its resting height is kept
        // and later stretched measurements don't replace it.
        if (mZoomViewHeight <= 0) {
            mZoomViewHeight = mZoomView.getMeasuredHeight();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (!mZooming) {
                    // A pull starts only at the very top; scrolled content clears the start so it
                    // is taken afresh when the top is reached.
                    if (getScrollY() != 0) {
                        mStartRecorded = false;
                        break;
                    }
                    // The start is taken on the first move at the top, not on the down event, so
                    // the pull begins at zero.
                    if (!mStartRecorded) {
                        mStartY = ev.getY();
                        mStartRecorded = true;
                    }
                }
                // E.g. a finger 100 px below the start gives 100 × 0.4 = 40 px of extra header
                // height.
                int distance = (int) ((ev.getY() - mStartY) * ZOOM_RATIO);
                // Dragging back above the start ends the zoom and hands the move to the
                // ScrollView; the recorded start stays, so pulling down again measures from the
                // same point.
                if (distance <= 0) {
                    mZooming = false;
                    break;
                }
                mZooming = true;
                setZoomHeight(mZoomViewHeight + distance);
                // Consumed so the ScrollView doesn't scroll while the header stretches.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mStartRecorded = false;
                if (mZooming) {
                    mZooming = false;
                    restore();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void setZoomHeight(int height) {
        ViewGroup.LayoutParams params = mZoomView.getLayoutParams();
        if (params != null && mZoomViewHeight > 0) {
            params.height = height;
            mZoomView.setLayoutParams(params);
        }
    }

    private void restore() {
        ViewGroup.LayoutParams params = mZoomView.getLayoutParams();
        if (params == null || mZoomViewHeight <= 0) {
            return;
        }
        // Animates from the current stretched height down to the resting one.
        ValueAnimator animator = ValueAnimator.ofInt(params.height, mZoomViewHeight).setDuration(RESTORE_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setZoomHeight((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }
}
