/*
 * A coordinator behavior for an app bar that never takes part in the nested scroll itself. It uses
 * the start of a vertical nested scroll to capture the bar's measured height and width and its
 * divider view, and to hook a scroll listener onto the scroll target. On each scroll, onListScroll
 * reads the screen Y of the target's first visible child. Over the first half of the standard
 * scroll distance it fades the divider in. Over the second half it widens the divider from inset
 * by the side margins to full width. The divider is left alone under Theme2 or when it is missing.
 */
package com.nearme.themespace.support;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.heytap.nearx.uikit.NearThemeUtils;
import com.heytap.nearx.theme1.color.support.design.widget.NearAppBarLayout;
import com.nearme.themespace.R;

public class SecondToolbarBehavior extends CoordinatorLayout.Behavior<NearAppBarLayout>
        implements AbsListView.OnScrollListener {
    private static final int SCROLL_UP = 0x1;
    private static final int SCROLL_DOWN = 0x2;
    private static final int SCROLL_STOP = 0x0;

    private NearAppBarLayout mAppBarLayout;
    private Context mContext;
    private int mMarginLeftRight;

    private int mLastTopIndex;
    private int mLastTopPixel;
    private int mCurrentOffset;
    private int mNewOffset;
    private int mStandardScroll;
    private int mMaxHeight;
    private int mMaxWidth;

    private int mMinHeight, mAlphaMinHeight;
    private View mScrollView;
    private View mChild;

    private View mDivider;
    private ViewGroup.LayoutParams mDividerParams;
    private int[] mLocation = new int[2];
    private int mLocationY;

    public SecondToolbarBehavior() {
    }

    public SecondToolbarBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Reads the side margin and the standard scroll distance in pixels; mMinHeight stays 0 until
     * the first nested scroll sets the real thresholds.
     */
    private void init(Context context) {
        mMarginLeftRight = context.getResources().getDimensionPixelOffset(R.dimen.common_margin);
        mStandardScroll = context.getResources().getDimensionPixelOffset(R.dimen.standard_scroll_height);
        mMinHeight = 0;
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout parent, NearAppBarLayout child, View directTargetChild, View target, int nestedScrollAxes, int type) {
        // Starts only for vertical scrolls where the parent's height minus the scrolling child's
        // height is no more than the app bar's height, e.g. parent 2000, child 1800 and bar 200
        // qualifies.
        boolean started = (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0
                && parent.getHeight() - directTargetChild.getHeight() <= child.getHeight();
        if (started) {
            // Thresholds, divider and width are captured once, on the first start after the app
            // bar has a measured height; the target below is refreshed on every start.
            if (mMaxHeight <= 0) {
                mContext = parent.getContext();
                mMaxHeight = child.getMeasuredHeight();
                mAlphaMinHeight = mMaxHeight - mStandardScroll / 2;
                mMinHeight = mMaxHeight - mStandardScroll;
                mDivider = child.findViewById(R.id.divider_line);
                if (mDivider != null) {
                    mDividerParams = mDivider.getLayoutParams();
                }
                mMaxWidth = child.getMeasuredWidth();
                mAppBarLayout = child;
            }
            mScrollView = target;

            // From API 23 any view can report scroll changes; older versions only hook list views
            // through this class's AbsListView callbacks, so other targets get no updates there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                target.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                        onListScroll();
                    }
                });
            } else if (target instanceof AbsListView) {
                ((AbsListView) target).setOnScrollListener(this);
            }
        }
        // Returning false leaves the nested scroll itself unhandled; only the listener attached
        // above drives the divider.
        return false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        onListScroll();
    }

    private void onListScroll() {
        // Use the first visible child of the scrolling view, or the view itself
        mChild = null;
        if (mScrollView instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) mScrollView;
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

        // The child's screen Y is compared against the app bar heights captured at start.
        mChild.getLocationOnScreen(mLocation);
        mLocationY = mLocation[1];

        mNewOffset = 0;
        // Fade the divider in over the first half of the standard scroll distance
        if (mDivider != null && !NearThemeUtils.isTheme2()) {
            // Fade range, e.g. with mMaxHeight 200 and mStandardScroll 100: Y of 200 or more gives
            // offset 0, Y below 150 gives 50, and Y 175 gives 25, so alpha is 25 / 50 = 0.5.
            if (mLocationY < mAlphaMinHeight) {
                mNewOffset = mStandardScroll / 2;
            } else if (mLocationY > mMaxHeight) {
                mNewOffset = 0;
            } else {
                mNewOffset = mMaxHeight - mLocationY;
            }

            mCurrentOffset = mNewOffset;
            float alpha = ((float) Math.abs(mCurrentOffset) / (mStandardScroll / 2));
            mDivider.setAlpha(alpha);
        }

        // Widen the divider to full width over the second half
        if (mDivider != null && !NearThemeUtils.isTheme2()) {
            if (mLocationY < mMinHeight) {
                // The width range covers Y from mMinHeight up to mMaxHeight minus half the
                // standard scroll; this half is found by subtraction so both halves add up to the
                // full distance even when it is odd, e.g. 101 splits into 50 and 51.
                mNewOffset = mStandardScroll - mStandardScroll / 2;
            } else if (mLocationY > mMaxHeight - mStandardScroll / 2) {
                mNewOffset = 0;
            } else {
                mNewOffset = mMaxHeight - mStandardScroll / 2 - mLocationY;
            }

            mCurrentOffset = mNewOffset;
            float scaleX = ((float) Math.abs(mCurrentOffset) / (mStandardScroll -  mStandardScroll / 2));
            // With scaleX 0.5, width 1080 and margin 16, the divider is 1080 - 16 * 2 * 0.5 = 1064
            // px; at scaleX 1 it spans the full captured width.
            mDividerParams.width = (int) (mMaxWidth - mMarginLeftRight * 2 * (1 - scaleX));
            mDivider.setLayoutParams(mDividerParams);
        }
    }

    // Compares the first visible item and its top with the previous call
    private int getDirection(View child,int firstVisibleItem){
        int top;
        if(child == null){
            top = 0;
        } else {
            top = child.getTop();
        }
        int direction;
        if(firstVisibleItem > this.mLastTopIndex){
            direction = SCROLL_UP;
        } else if(firstVisibleItem < mLastTopIndex) {
            direction = SCROLL_DOWN;
        } else {
            // Same first item: a top that moved down means scrolling down, while an unchanged or
            // smaller top counts as up.
            if(top > mLastTopPixel) {
                direction = SCROLL_DOWN;
            } else {
                direction = SCROLL_UP;
            }
        }
        // Stored for comparison on the next call.
        mLastTopIndex = firstVisibleItem;
        mLastTopPixel = top;
        return direction;
    }
}
