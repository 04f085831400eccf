/*
 * Shrinks the tab strip inside a NearAppBarLayout as the list below it scrolls, blending tab
 * height, text size, text alpha, indicator paddings and indicator height from "origin" to "target"
 * values by the ratio of mCurrentOffset to mMaxHeight. onStartNestedScroll finds the tab layout on
 * first use, records the app bar's screen top and attaches a scroll listener to the scrolling
 * view. onNestedPreScroll moves the offset during touch drags and sets mTouchHandle. onListScroll
 * works the offset out again from the first visible child's screen position when the view scrolls
 * without that handling. Both paths end in updateOffset and changeTabLayout, and subclasses can
 * override the protected getters to change the end values.
 */
package com.nearme.themespace.support;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.heytap.nearx.theme1.color.support.design.widget.NearAppBarLayout;
import com.heytap.nearx.theme1.color.support.design.widget.NearTabLayout;
import com.nearme.themespace.R;

/**
 * 随列表滚动缩放AppBar中的tab
 */

public class TabBehavior extends CoordinatorLayout.Behavior<NearAppBarLayout> implements AbsListView.OnScrollListener {
    /**
     * Looked up on the first onStartNestedScroll and null until then, so changeTabLayout must not
     * run before that call.
     */
    private NearTabLayout mTabLayout;
    /**
     * Screen Y of the app bar, taken once on the first nested scroll; every list position in this
     * class is measured relative to it.
     */
    private int mTitleTop;
    /**
     * Measured app bar height, taken on the first call where it is still not positive; offsets are
     * kept between 0 and this value.
     */
    private int mMaxHeight;
    private View mChild;
    /**
     * Last nested-scroll target; a target with a different hashCode counts as a switch to another
     * list.
     */
    private View mScrollView;
    /**
     * 0 means fully expanded (origin values), mMaxHeight means fully collapsed (target values).
     */
    private int mCurrentOffset;
    /**
     * Correction subtracted from the list's position so the offset stays continuous after
     * switching lists or after drags that moved the offset without moving the list.
     */
    private int mFixOffset = 0;
    /**
     * True after onNestedPreScroll changed the offset; while set, onListScroll ignores scroll
     * callbacks so the two paths do not fight.
     */
    private boolean mTouchHandle = false;

    private float mOriginTabTextSize;
    private float mTargetTabTextSize;

    private int mTabTextAlpha;

    private int mOriginTextAlpha;
    private int mTaretTextAlpha;

    private int mTabSelectColor;

    private int mOriginIndicatorBackgroundPaddingLeft;
    private int mTargetIndicatorBackgroundPaddingLeft;
    private int mOriginIndicatorBackgroundPaddingRight;
    private int mTargetIndicatorBackgroundPaddingRight;
    private int mOriginIndicatorBackgroundHeight;
    private int mTargetIndicatorBackgroundHeight;


    private int mOriginHeight;
    private int mTargetHeight;

    private boolean mHandleScroll = false;

    /**
     * Does not call init, so every origin and target value keeps its default of zero.
     */
    public TabBehavior() {
    }

    public TabBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * These protected getters are called from the constructor, so a subclass override runs before
     * that subclass's own fields are initialised.
     */
    private void init(Context context) {
        Resources resource = context.getResources();
        mOriginTabTextSize = getOriginTabTextSize(resource);
        mTargetTabTextSize = getTargetTabTextSize(resource);

        mOriginHeight = getOriginHeight(resource);
        mTargetHeight = getTargetHeight(resource);

        mOriginIndicatorBackgroundPaddingLeft = getOriginIndicatorBackgroundPaddingLeft(resource);
        mTargetIndicatorBackgroundPaddingLeft = getTargetIndicatorBackgroundPaddingLeft(resource);
        mOriginIndicatorBackgroundPaddingRight = getOriginIndicatorBackgroundPaddingRight(resource);
        mTargetIndicatorBackgroundPaddingRight = getTargetIndicatorBackgroundPaddingRight(resource);

        mOriginIndicatorBackgroundHeight = getOriginIndicatorBackgroundHeight(resource);
        mTargetIndicatorBackgroundHeight = getTargetIndicatorBackgroundHeight(resource);

        mTabSelectColor = getTabSelectColor(resource);

        mOriginTextAlpha = getOriginTextAlpha(resource);
        mTaretTextAlpha = getTargetTextAlpha(resource);
    }

    /**
     * Converts dp to pixels with the display density, e.g. 20dp at density 3 gives 60px; text
     * shrinks toward the 14dp target.
     */
    protected float getOriginTabTextSize(Resources resource) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f,
                resource.getDisplayMetrics());
    }

    protected float getTargetTabTextSize(Resources resource) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14f,
                resource.getDisplayMetrics());
    }

    /**
     * The int cast truncates, e.g. 43dp at density 2.75 is 118.25px and becomes 118.
     */
    protected int getOriginHeight(Resources resource) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 43f,
                resource.getDisplayMetrics());
    }

    protected int getTargetHeight(Resources resource) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 33f,
                resource.getDisplayMetrics());
    }

    /**
     * Fully opaque tab text at ratio 0, fading to 128 at ratio 1.
     */
    protected int getOriginTextAlpha(Resources resource) {
        return 255;
    }

    protected int getTargetTextAlpha(Resources resource) {
        return 128;
    }

    protected int getOriginIndicatorBackgroundPaddingLeft(Resources resource) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f,
                resource.getDisplayMetrics());
    }

    protected int getTargetIndicatorBackgroundPaddingLeft(Resources resource) {
        return 0;
    }

    protected int getOriginIndicatorBackgroundPaddingRight(Resources resource) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f,
                resource.getDisplayMetrics());
    }

    protected int getTargetIndicatorBackgroundPaddingRight(Resources resource) {
        return 0;
    }

    protected int getOriginIndicatorBackgroundHeight(Resources resource) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3f,
                resource.getDisplayMetrics());
    }

    protected int getTargetIndicatorBackgroundHeight(Resources resource) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f,
                resource.getDisplayMetrics());
    }

    /**
     * The selected-tab colour is passed unchanged at every ratio.
     */
    protected int getTabSelectColor(Resources resource) {
        return resource.getColor(R.color.colorRedTintControlNormal);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout,
                                       NearAppBarLayout child,
                                       View directTargetChild,
                                       View target,
                                       int nestedScrollAxes,
                                       int type) {
        // First call only: find the tab layout and record the app bar's screen top.
        if (mTabLayout == null) {
            mTabLayout = child.findViewById(R.id.color_small_tab_layout);
            int[] location = new int[2];
            child.getLocationOnScreen(location);
            mTitleTop = location[1];
        }
        // A disabled tab layout declines the nested scroll, so no collapse happens.
        if (!mTabLayout.isEnabled()) {
            mHandleScroll = false;
            return false;
        }
        if (mMaxHeight <= 0) {
            mMaxHeight = child.getMeasuredHeight();
        }
        // On a switch of list, the new list's clamped position is compared with the position
        // implied by the current collapse, e.g. mMaxHeight 300, mCurrentOffset 100, new list at
        // 250 gives mFixOffset 250 - 200 = 50.
        if (mScrollView != null && target.hashCode() != mScrollView.hashCode()) {
            mFixOffset = Math.max(getViewPositionY(target), 0) - (mMaxHeight - mCurrentOffset);
        }
        mTouchHandle = false;
        mScrollView = target;
        // From API 23 any view can report scroll changes; below that only an AbsListView can, with
        // this class set as its one scroll listener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            target.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    onListScroll();
                }
            });
        } else if (target instanceof AbsListView) {
            ((AbsListView)target).setOnScrollListener(this);
        }
        // Accept the scroll while the list sits above the app bar's bottom edge or the tabs are
        // already partly collapsed.
        mHandleScroll = canChildScrollUp(child) || mCurrentOffset != 0;
        return mHandleScroll;
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, NearAppBarLayout child, View target, int dx, int dy, int[] consumed, int type) {
        // Only a downward drag (dy < 0) with the tabs partly collapsed and the list at or below
        // the app bar's bottom skips this branch and falls through to the expanding path.
        if (canChildScrollUp(child) || mCurrentOffset == 0 || dy >= 0) {
            // Collapse only for an upward drag (dy > 0) when the list's first visible child is at
            // or above the app bar top; otherwise the list scrolls by itself.
            if (getViewPositionY(target) > 0 || dy <= 0) {
                if (canChildScrollUp(child)) {
                    mTouchHandle = false;
                }
                return;
            }
            // The offset grows with the drag but dy is not consumed, so list and tabs move
            // together, e.g. offset 280, max 300, dy 40 clamps to 300.
            mCurrentOffset += dy;
            if (mCurrentOffset > mMaxHeight) {
                mCurrentOffset = mMaxHeight;
            }
            mFixOffset = Math.min(mFixOffset + dy, 0);
            updateOffset(mCurrentOffset);
            mTouchHandle = true;
            return;
        }

        // Expand: the drag is consumed so the list stays put while the offset shrinks toward 0.
        mCurrentOffset += dy;
        if (mCurrentOffset < 0) {
            mCurrentOffset = 0;
        }
        mFixOffset = Math.max(mFixOffset + dy, 0);
        updateOffset(mCurrentOffset);
        consumed[1] = dy;
        mTouchHandle = true;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * Before API 23 the AbsListView callback is how non-touch scrolling reaches onListScroll.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        onListScroll();
    }

    private void onListScroll() {
        if (mTouchHandle) {
            return;
        }

        // Same first-visible-child search as getViewPositionY, falling back to the scroll view
        // itself.
        mChild = null;
        if (mScrollView instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup)mScrollView;
            if (viewGroup.getChildCount() > 0) {
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    if (viewGroup.getChildAt(i).getVisibility() == View.VISIBLE) {
                        mChild = viewGroup.getChildAt(i);
                        break;
                    }
                }
            }
        }
        if (mChild == null) {
            mChild = mScrollView;
        }
        int[] location = new int[2];
        mChild.getLocationOnScreen(location);
        // Child top relative to the app bar, clamped at 0, minus the correction.
        int locationTop = Math.max(location[1] - mTitleTop, 0) - mFixOffset;
        int offset;

        // Above range means fully collapsed; the overshoot is taken out of the correction, e.g.
        // mFixOffset 50 with a raw top of 20 gives -30, and mFixOffset becomes 20.
        if (locationTop < 0) {
            if (mFixOffset > 0) { //向上滚
                mFixOffset = Math.max(mFixOffset + locationTop , 0);
            } else if (mFixOffset < 0) { //向下滚
                mFixOffset = Math.min(mFixOffset - locationTop , 0);
            }
            offset = mMaxHeight;
        } else if (locationTop > mMaxHeight) {
            if (mFixOffset < 0) { //向下滚
                mFixOffset = Math.min(mFixOffset + locationTop - mMaxHeight, 0);
            }
            offset = 0;
        } else {
            // Linear in between, e.g. max 300 and locationTop 120 give offset 180, ratio 0.6.
            offset = mMaxHeight - locationTop;
        }
        // Avoids a relayout when the offset has not changed.
        if (mCurrentOffset == offset) {
            return;
        }
        mCurrentOffset = offset;
        updateOffset(mCurrentOffset);
    }

    private void updateOffset(int offset) {
        int absOffset = Math.abs(offset);
        // With offsets kept between 0 and mMaxHeight, the ratio runs from 0 to 1.
        float ratio = (float)absOffset / (float)mMaxHeight;
        changeTabLayout(ratio);
    }

    /**
     * Returns the first visible child's screen Y minus mTitleTop, or the view's own Y when it has
     * no visible child.
     */
    private int getViewPositionY(View child) {
        View childView = null;
        if (child instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup)child;
            if (viewGroup.getChildCount() > 0) {
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    if (viewGroup.getChildAt(i).getVisibility() == View.VISIBLE) {
                        childView = viewGroup.getChildAt(i);
                        break;
                    }
                }
            }
        }
        if (childView == null) {
            childView = child;
        }
        int[] location = new int[2];
        childView.getLocationOnScreen(location);
        return location[1] - mTitleTop;
    }

    /**
     * Subclasses may return false to leave the indicator width alone.
     */
    protected boolean shouldChangeRatio() {
        return true;
    }

    /**
     * Each property is origin + (target - origin) * ratio, e.g. height 43dp to 33dp gives 38dp at
     * ratio 0.5.
     */
    private void changeTabLayout(float ratio) {
        if (shouldChangeRatio()) {
            mTabLayout.setIndicatorWidthRatio(ratio);
        }

        // The layout params are changed in place; requestLayout at the end applies the new height.
        ViewGroup.LayoutParams layoutParams = mTabLayout.getLayoutParams();
        layoutParams.height = (int)(mOriginHeight + (mTargetHeight - mOriginHeight) * ratio);

        float tabTextSize = mOriginTabTextSize + (mTargetTabTextSize - mOriginTabTextSize) * ratio;
        mTabLayout.setTabTextSize(tabTextSize);

        mTabTextAlpha = (int)(mOriginTextAlpha + (mTaretTextAlpha - mOriginTextAlpha) * ratio);

        // Unselected text is black, with the alpha blended above.
        mTabLayout.setTabTextColors(Color.argb(mTabTextAlpha, 0, 0, 0), mTabSelectColor);

        mTabLayout.setIndicatorBackgroundPaddingRight((int)(mOriginIndicatorBackgroundPaddingRight + (mTargetIndicatorBackgroundPaddingRight - mOriginIndicatorBackgroundPaddingRight) * ratio));
        mTabLayout.setIndicatorBackgroundPaddingLeft((int)(mOriginIndicatorBackgroundPaddingLeft + (mTargetIndicatorBackgroundPaddingLeft - mOriginIndicatorBackgroundPaddingLeft) * ratio));

        mTabLayout.setIndicatorBackgroundHeight((int)(mOriginIndicatorBackgroundHeight + (mTargetIndicatorBackgroundHeight - mOriginIndicatorBackgroundHeight) * ratio));

        mTabLayout.requestLayout();
    }

    /**
     * Reports true before any scroll view is known; otherwise true when the list's first visible
     * child is above the app bar's measured bottom.
     */
    private boolean canChildScrollUp(NearAppBarLayout child) {
        if (mScrollView == null) {
            return true;
        }
        return getViewPositionY(mScrollView) < child.getMeasuredHeight();
    }
    
}
