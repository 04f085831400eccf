/*
 * Lays out one content view across the row's full width and lines the menu buttons up just past
 * its right edge, then reveals them by changing the row's own scrollX rather than moving children.
 * A touch passes first through onInterceptTouchEvent, which claims a mostly horizontal move past
 * the touch slop. It then goes to onTouchEvent, which makes the row follow the finger and, on
 * release, picks delete, open or closed. animateScrollTo and startDeleteAnimation share the single
 * mAnimator, so starting one cancels the other. Status lives in mStatus, and setStatus tells the
 * slide listener only when it changes.
 */
package com.calvofen.support.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list row that slides left under the finger to reveal buttons ({@link ColorSlideMenuItem})
 * behind its end edge. Released past half the buttons' width it opens, else it closes
 * ({@link #shrink()}). With delete enabled, sliding the row on past the buttons by more than half
 * its width deletes it. Deleting collapses the row and then tells the delete listener.
 * Slide states told to the slide listener: {@link #STATUS_CLOSED}, {@link #STATUS_SLIDING},
 * {@link #STATUS_OPEN}. Group style {@link #GROUP_STYLE_MIDDLE} draws a hairline under the
 * buttons to part them from the next row; {@link #GROUP_STYLE_LAST} does not.
 */
public class ColorSlideView extends ViewGroup {

    public static final int STATUS_CLOSED = 0;
    public static final int STATUS_SLIDING = 1;
    public static final int STATUS_OPEN = 2;
    public static final int GROUP_STYLE_MIDDLE = 1;
    public static final int GROUP_STYLE_LAST = 2;

    /**
     * Each button is 80 dp wide; at density 3 that is 240 px, so two buttons make a 480 px menu.
     */
    private static final int ITEM_WIDTH_DP = 80;
    private static final long ANIMATION_DURATION = 200L;

    public interface OnSlideListener {
        void onSlide(View view, int status);
    }

    public interface OnSlideMenuItemClickListener {
        void onSlideMenuItemClick(ColorSlideMenuItem menuItem, int index);
    }

    public interface OnDeleteItemClickListener {
        void onDeleteItemClick();
    }

    /**
     * Filled together in addItem, so an item and its button share an index, which is the index the
     * click callback reports.
     */
    private final List<ColorSlideMenuItem> mItems = new ArrayList<>();
    private final List<TextView> mItemViews = new ArrayList<>();
    private final Paint mDividerPaint = new Paint();
    /**
     * Pixels a finger must move before a horizontal drag is claimed.
     */
    private final int mTouchSlop;
    private final int mItemWidth;
    private View mContentView;
    private boolean mDeleteEnable = true;
    private int mGroupStyle = GROUP_STYLE_MIDDLE;
    private OnSlideListener mSlideListener;
    private OnSlideMenuItemClickListener mMenuItemClickListener;
    private OnDeleteItemClickListener mDeleteItemClickListener;
    /**
     * Shared by the slide and delete animations; cancelAnimation cancels and clears it before each
     * new animation starts.
     */
    private ValueAnimator mAnimator;
    private VelocityTracker mVelocityTracker;
    private float mDownX;
    private float mDownY;
    /**
     * Last finger x seen. Each move scrolls by the difference from it, so the row follows the
     * finger pixel for pixel.
     */
    private float mLastX;
    /**
     * Set once a drag is claimed in either intercept or touch handling, and cleared on up or
     * cancel.
     */
    private boolean mDragging;
    /**
     * Starts closed; setStatus compares against it so each change reaches the listener once.
     */
    private int mStatus = STATUS_CLOSED;

    public ColorSlideView(Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mItemWidth = (int) (ITEM_WIDTH_DP * getResources().getDisplayMetrics().density);
        mDividerPaint.setColor(0x1F000000);
        setWillNotDraw(false);
    }

    public void setContentView(View contentView) {
        // Replacing the content removes the old view first, so only one content child exists. It
        // is put at child index 0, ahead of any buttons.
        if (mContentView != null) {
            removeView(mContentView);
        }
        mContentView = contentView;
        addView(contentView, 0);
    }

    public View getContentView() {
        return mContentView;
    }

    public void addItem(final ColorSlideMenuItem item) {
        // The index is taken before the add, so the first button reports 0, the second 1, and so
        // on.
        final int index = mItems.size();
        mItems.add(item);
        TextView view = new TextView(getContext());
        view.setText(item.getTitle());
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // The colour comes from the item's style as it is now. setBackgroundStyle must be called
        // before addItem, or the button keeps the colour it had.
        view.setBackgroundColor(item.getBackgroundStyle() == ColorSlideMenuItem.BACKGROUND_STYLE_WARNING
                ? 0xFFFF3B30 : 0xFFBFBFBF);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMenuItemClickListener != null) {
                    mMenuItemClickListener.onSlideMenuItemClick(item, index);
                }
            }
        });
        mItemViews.add(view);
        addView(view);
    }

    public void setDeleteEnable(boolean enable) {
        // Read on every touch, so a change applies from the next move: it alters both whether a
        // drag can start and how far the row may slide.
        mDeleteEnable = enable;
    }

    public void setGroupStyle(int groupStyle) {
        if (mGroupStyle != groupStyle) {
            mGroupStyle = groupStyle;
            // Redraws only on a change, because the style decides whether dispatchDraw paints the
            // divider.
            invalidate();
        }
    }

    public void setOnSlideListener(OnSlideListener listener) {
        mSlideListener = listener;
    }

    public void setOnSlideMenuItemClickListener(OnSlideMenuItemClickListener listener) {
        mMenuItemClickListener = listener;
    }

    public void setOnDeleteItemClickListener(OnDeleteItemClickListener listener) {
        mDeleteItemClickListener = listener;
    }

    public int getSlideViewScrollX() {
        return getScrollX();
    }

    /** Moves the row to the slide position at once, without telling the slide listener. */
    public void setSlideViewScrollX(int scrollX) {
        cancelAnimation();
        scrollTo(scrollX, 0);
        // Example with a 480 px menu: 0 gives closed, 200 gives sliding, and 480 or more gives
        // open.
        mStatus = scrollX == 0 ? STATUS_CLOSED : (scrollX >= getMenuWidth() ? STATUS_OPEN : STATUS_SLIDING);
    }

    /** Slides the row closed. */
    public void shrink() {
        animateScrollTo(0, null);
    }

    /** Collapses the row, then tells the delete listener to remove it. */
    public void startDeleteAnimation(final View view) {
        cancelAnimation();
        // The height is read before anything changes; it then animates down to 0 over 200 ms.
        final int startHeight = view.getHeight();
        mAnimator = ValueAnimator.ofInt(startHeight, 0);
        mAnimator.setDuration(ANIMATION_DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams params = view.getLayoutParams();
                if (params != null) {
                    // Never set below 1 px, so the last frame leaves the row 1 px tall until the
                    // end listener restores its height.
                    params.height = Math.max(1, (Integer) animation.getAnimatedValue());
                    view.setLayoutParams(params);
                }
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ViewGroup.LayoutParams params = view.getLayoutParams();
                if (params != null) {
                    // Height goes back to WRAP_CONTENT and the scroll goes back to 0, so the view
                    // is full height and closed before the delete listener is called.
                    params.height = LayoutParams.WRAP_CONTENT;
                    view.setLayoutParams(params);
                }
                scrollTo(0, 0);
                setStatus(STATUS_CLOSED);
                if (mDeleteItemClickListener != null) {
                    mDeleteItemClickListener.onDeleteItemClick();
                }
            }
        });
        mAnimator.start();
    }

    private int getMenuWidth() {
        // Button count times button width, for example two buttons at density 2 give 2 × 160 = 320
        // px. With no buttons it is 0.
        return mItemViews.size() * mItemWidth;
    }

    private void setStatus(int status) {
        // Repeated states are dropped, so the many moves of one drag send STATUS_SLIDING only
        // once.
        if (mStatus != status) {
            mStatus = status;
            if (mSlideListener != null) {
                mSlideListener.onSlide(this, status);
            }
        }
    }

    private void cancelAnimation() {
        if (mAnimator != null) {
            mAnimator.cancel();
            // Cleared so that a later cancelAnimation does nothing.
            mAnimator = null;
        }
    }

    private void animateScrollTo(final int target, final Runnable endAction) {
        cancelAnimation();
        // Already at the target, so no animator is built: the status is set and the end action
        // runs at once.
        if (getScrollX() == target) {
            setStatus(target == 0 ? STATUS_CLOSED : STATUS_OPEN);
            if (endAction != null) {
                endAction.run();
            }
            return;
        }
        mAnimator = ValueAnimator.ofInt(getScrollX(), target);
        mAnimator.setDuration(ANIMATION_DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo((Integer) animation.getAnimatedValue(), 0);
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            // Animator calls onAnimationEnd after onAnimationCancel as well. This flag keeps an
            // interrupted slide, for example one stopped by a new drag, from setting the final
            // status or running the delete step.
            private boolean mCanceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCanceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!mCanceled) {
                    setStatus(target == 0 ? STATUS_CLOSED : STATUS_OPEN);
                    if (endAction != null) {
                        endAction.run();
                    }
                }
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The row's height comes from the content alone; the buttons are then forced to exactly
        // that height and to 80 dp of width.
        int height = 0;
        if (mContentView != null) {
            // The content is measured at exactly the row's width so it fills the row, with the
            // parent's height spec passed on unchanged.
            measureChild(mContentView, MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
            height = mContentView.getMeasuredHeight();
        }
        height = resolveSize(height, heightMeasureSpec);
        for (TextView itemView : mItemViews) {
            itemView.measure(MeasureSpec.makeMeasureSpec(mItemWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        if (mContentView != null) {
            mContentView.layout(0, 0, width, height);
        }
        // Buttons start at x = width, outside the visible area, and scrolling the row brings them
        // in. For a 1080 px row with 240 px buttons they sit at 1080–1320 and 1320–1560.
        int left = width;
        for (TextView itemView : mItemViews) {
            itemView.layout(left, 0, left + mItemWidth, height);
            left += mItemWidth;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                // A drag is claimed only for moves past the slop that are wider than they are
                // tall, and only when there is something to reveal, either a button or delete.
                // Vertical moves stay with the parent.
                if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy) && (mDeleteEnable || !mItemViews.isEmpty())) {
                    mDragging = true;
                    mLastX = ev.getX();
                    // Stops the parent, such as a list, from taking the gesture back while the row
                    // is sliding.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    // Returning true sends the rest of the gesture to onTouchEvent of this view.
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // One tracker per gesture: obtained on the first event and recycled on up or cancel.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                // Returning true on down keeps the gesture with this view even when no child takes
                // it.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && Math.abs(ev.getX() - mDownX) > mTouchSlop && (mDeleteEnable || !mItemViews.isEmpty())) {
                    mDragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (mDragging) {
                    cancelAnimation();
                    // Upper limit of the scroll: the menu width, plus the row width when delete is
                    // on. For a 1080 px row and a 480 px menu that is 480 without delete and 1560
                    // with it.
                    int max = getMenuWidth() + (mDeleteEnable ? getWidth() : 0);
                    // A finger moving left makes mLastX − x positive, so the scroll grows and the
                    // row slides left; the result is clamped to the range 0 to max.
                    int scrollX = (int) Math.max(0, Math.min(max, getScrollX() + mLastX - ev.getX()));
                    scrollTo(scrollX, 0);
                    setStatus(STATUS_SLIDING);
                }
                mLastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    // Velocity is in pixels per second; a negative value means the finger moved
                    // left.
                    mVelocityTracker.computeCurrentVelocity(1000);
                    float velocityX = mVelocityTracker.getXVelocity();
                    int menuWidth = getMenuWidth();
                    // Deletes when the row has slid more than half its width past the menu. With a
                    // 1080 px row and a 480 px menu, a scroll above 1020 slides fully out to 1560
                    // and then collapses the row.
                    if (mDeleteEnable && getScrollX() > menuWidth + getWidth() / 2) {
                        animateScrollTo(menuWidth + getWidth(), new Runnable() {
                            @Override
                            public void run() {
                                startDeleteAnimation(ColorSlideView.this);
                            }
                        });
                    } else if (velocityX < -1000 || (velocityX <= 1000 && getScrollX() > menuWidth / 2)) {
                        // The row opens on a fast left fling below −1000 px/s, or on a slower
                        // release past half the menu, for example beyond 240 for a 480 px menu. A
                        // right fling faster than 1000 px/s always closes it.
                        animateScrollTo(menuWidth, null);
                    } else {
                        shrink();
                    }
                } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && getScrollX() != 0) {
                    // An up without any drag, on a row that is slid, closes it.
                    shrink();
                }
                mDragging = false;
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn only for middle rows and only while the row is slid: a 1 px strip along the bottom
        // of the buttons, from x = width to width + menu width in scrolled coordinates.
        if (mGroupStyle == GROUP_STYLE_MIDDLE && getScrollX() > 0) {
            int width = getWidth();
            canvas.drawRect(width, getHeight() - 1, width + getMenuWidth(), getHeight(), mDividerPaint);
        }
    }
}
