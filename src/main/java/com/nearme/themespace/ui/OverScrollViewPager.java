/*
 * ViewPager that lets its content be dragged past the first or last page and springs back on
 * release, and also reads vertical gestures for a close callback. dispatchTouchEvent records the
 * starting page, page count and down point; onTouchEvent feeds the GestureDetector and, for mostly
 * horizontal moves at an edge, shifts the pager's layout by 0.3 of the finger movement, with
 * originalBounds and isIdle marking whether it is displaced. While displaced the touch is consumed
 * so paging does not happen, and animateBack restores the bounds on up or cancel. The gesture
 * listener turns vertical drags into progress values for an OverScrollCallback and calls onClose
 * on a large downward fling.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

import androidx.viewpager.widget.ViewPager;

import com.nearme.themespace.util.DensityUtil;

public class OverScrollViewPager extends ViewPager {

    private View.OnClickListener clickListener;


    public interface GestureCloseCallback {
        void onClose();
    }

    public interface OverScrollCallback extends GestureCloseCallback {
        void onDrag(float translationX);

        void onDragProgress(float progress, boolean visible);
    }

    /**
     * Horizontal movement in pixels, per move event, that must be exceeded before an edge drag
     * starts moving the pager.
     */
    private int touchSlop = 9;
    /**
     * 控制滑动的灵敏度
     */
    private float dragFactor = 0.3f;
    /**
     * Layout bounds before displacement; empty means the pager is in its normal position, which
     * moveBy and animateBack rely on.
     */
    private Rect originalBounds = new Rect();

    private boolean isIdle = true;
    private int startItem;
    private int itemCount;
    private float downX;
    private float downY;
    /**
     * Constant sent through onDrag on every up or cancel; with exact dp conversion it is (180 -
     * 30) / (360 - 30) = 150 / 330, about 0.45.
     */
    float dragProgress = (float) (DensityUtil.dpToPx(180.0) - DensityUtil.dpToPx(30.0)) / (DensityUtil.dpToPx(360.0) - DensityUtil.dpToPx(30.0));

    public OverScrollViewPager(Context context) {
        super(context);
        initGesture(context);
    }

    public OverScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGesture(context);
    }

    private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {

        /*
         * -1: 滑动禁止
         * 0: 初始滑动
         * 1: 从横向滑动切换到了纵向滑动
         */
        int dragState;

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (clickListener != null) {
                clickListener.onClick(OverScrollViewPager.this);
                return true;
            }
            return false;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            dragState = 0;
            return super.onDown(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

            // Once a gesture is ruled out or has reached its limit, later scroll events for it
            // report nothing.
            if (dragState == -1 || e1 == null) {
                return false;
            }

            // Distances are measured from the down point, not from the previous event, and
            // vertical distance is clamped to 120 dp so progress never drops below 0.85.
            float distanceY1 = Math.abs(e2.getY() - e1.getY());
            float distanceX1 = Math.abs(e2.getX() - e1.getX());

            if (distanceY1 > DensityUtil.dpToPx(120.0)) {
                distanceY1 = DensityUtil.dpToPx(120.0);
            }
            // The direction is decided once, on the first event that reaches 10 dp of vertical
            // travel: it must be at least 2.5 times the horizontal travel, so 30 dp down and 10 dp
            // across passes while 30 dp down and 15 dp across ends the gesture.
            if (distanceY1 >= DensityUtil.dpToPx(10.0)) {
                if (dragState == 0) {
                    if (distanceY1 >= distanceX1 * 2.5) {
                        dragState = 1;
                    } else {
                        dragState = -1;
                        return false;
                    }
                }
            }
            if (OverScrollViewPager.this.closeCallback instanceof OverScrollCallback) {
                OverScrollCallback closeCallback = (OverScrollCallback) OverScrollViewPager.this.closeCallback;
                float progress;
                boolean isEnlarge;
                // Progress falls linearly from 1.0 at 10 dp to 0.85 at 120 dp; at 65 dp it is 1 -
                // 55 * 0.15 / 110 = 0.925. Reaching the 120 dp clamp reports visible as true and
                // ends the gesture.
                if (distanceY1 < DensityUtil.dpToPx(10.0)) {
                    progress = 1.0f;
                    isEnlarge = false;
                } else if (distanceY1 < DensityUtil.dpToPx(120.0)) {
                    progress = 1.0f - ((distanceY1 - DensityUtil.dpToPx(10.0)) * 0.15f) / (DensityUtil.dpToPx(120.0) - DensityUtil.dpToPx(10.0));
                    isEnlarge = false;
                } else {
                    progress = 1.0f - ((distanceY1 - DensityUtil.dpToPx(10.0)) * 0.15f) / (DensityUtil.dpToPx(120.0) - DensityUtil.dpToPx(10.0));
                    isEnlarge = true;
                    dragState = -1;
                }
                closeCallback.onDragProgress(progress, isEnlarge);
            }

            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            if (e1 == null || e2 == null) {
                return false;
            }

            if (OverScrollViewPager.this.closeCallback == null) {
                return false;
            }

            // Positive yDelta means the finger moved up; a fling must be more than twice as
            // vertical as horizontal and longer than a tenth of the pager height to count.
            float yDelta = e1.getY() - e2.getY();
            float xDelta = e1.getX() - e2.getX();
            int closeDistance = OverScrollViewPager.this.getHeight() / 10;
            if (yDelta > Math.abs(xDelta) * 2 && yDelta > closeDistance) {
                GestureCloseCallback callback = OverScrollViewPager.this.closeCallback;
                return true;
            }
            // Only a downward fling of that size calls onClose.
            if (-yDelta > Math.abs(xDelta) * 2 && -yDelta > closeDistance) {
                OverScrollViewPager.this.closeCallback.onClose();
            }

            return false;
        }
    };

    private GestureDetector gestureDetector;

    private void initGesture(Context context) {
        gestureDetector = new GestureDetector(context, gestureListener);
    }

    private GestureCloseCallback closeCallback;

    public void setGestureCloseCallback(GestureCloseCallback callback) {
        closeCallback = callback;
    }

    public void setGestureOnClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (getAdapter() == null) {
                return super.onTouchEvent(ev);
            }
            // Page position and count are captured on each down so that onTouchEvent can tell
            // whether the gesture began on an edge page.
            startItem = getCurrentItem();
            itemCount = getAdapter().getCount();
            downX = ev.getX();
            downY = ev.getY();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        gestureDetector.onTouchEvent(ev);

        final int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_MOVE: {
                // downX is reset after each move, so currentX is the step since the last event,
                // while downY is not, so currentY is the total vertical travel; mostly vertical
                // motion goes straight to ViewPager.
                float currentX = ev.getX() - downX;

                float currentY = ev.getY() - downY;

                if (Math.abs(currentY) > Math.abs(currentX)) {
                    return super.onTouchEvent(ev);
                }
                downX = ev.getX();

                // With a single page both directions overscroll; with several, only a rightward
                // pull on the first page or a leftward pull on the last does, and middle pages
                // leave the pager idle so normal paging applies.
                if (itemCount == 1) {
                    // 初始位置也需要滑动
                    if (currentX > touchSlop || currentX < -touchSlop) {
                        moveBy(currentX);
                    } else {
                        if (!isIdle) {
                            if (originalBounds.left != getLeft() + dragFactor * currentX) {
                                layout(getLeft() + (int) (dragFactor * currentX), getTop()
                                        , getRight() + (int) (currentX * dragFactor), getBottom());
                            }
                        }
                    }
                } else if (itemCount > 1) {
                    if (startItem == 0) {
                        if (currentX > touchSlop) {
                            moveBy(currentX);
                        } else {
                            if (!isIdle) {
                                if (originalBounds.left <= getLeft() + dragFactor * currentX) {
                                    layout(getLeft() + (int) (dragFactor * currentX), getTop()
                                            , getRight() + (int) (currentX * dragFactor), getBottom());
                                }
                            }
                        }
                    } else if (startItem == itemCount - 1) {
                        if (currentX < -touchSlop) {
                            moveBy(currentX);
                        } else {
                            if (!isIdle) {
                                if (originalBounds.right >= getRight() + dragFactor * currentX) {
                                    layout(getLeft() + (int) (dragFactor * currentX), getTop()
                                            , getRight() + (int) (currentX * dragFactor), getBottom());
                                }
                            }
                        }
                    } else {
                        isIdle = true;
                    }
                } else {
                    isIdle = true;
                }
            }
            break;

            case MotionEvent.ACTION_UP:
                // Release always restores the position; animateBack does nothing when the pager
                // was never displaced.
                animateBack();
                if (closeCallback instanceof OverScrollCallback) {
                    OverScrollCallback callback = (OverScrollCallback) closeCallback;
                    callback.onDrag(dragProgress);
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                if (!isIdle) {
                    animateBack();
                }
                if (closeCallback instanceof OverScrollCallback) {
                    OverScrollCallback callback = (OverScrollCallback) closeCallback;
                    callback.onDrag(dragProgress);
                }
                break;
        }
        // While displaced the event is consumed and ViewPager never sees it, which keeps it from
        // paging during the overscroll.
        if (isIdle) {
            return super.onTouchEvent(ev);
        } else {
            return true;
        }
    }

    /**
     * Bounds are recorded only on the first shift of a drag, so later shifts keep the true
     * starting position.
     */
    private void moveBy(float deltaX) {
        if (originalBounds.isEmpty()) {
            originalBounds.set(getLeft(), getTop(), getRight(), getBottom());
        }
        layout(getLeft() + (int) (dragFactor * deltaX), getTop(), getRight() + (int) (deltaX * dragFactor), getBottom());
        isIdle = false;
    }

    /**
     * The layout is snapped back at once while the animation starts from the current offset and
     * eases to zero over 300 ms, so the view appears to slide back; the offset must be read before
     * the layout is reset, and clearing the bounds lets the next drag record fresh ones.
     */
    private void animateBack() {
        if (originalBounds.isEmpty()) {
            return;
        }

        TranslateAnimation translateAnimation = new TranslateAnimation(getLeft() - originalBounds.left,
                0, 0, 0);
        translateAnimation.setDuration(300);
        translateAnimation.setInterpolator(new DecelerateInterpolator());
        startAnimation(translateAnimation);
        layout(originalBounds.left, originalBounds.top, originalBounds.right, originalBounds.bottom);
        isIdle = true;
        originalBounds.setEmpty();
    }
}
