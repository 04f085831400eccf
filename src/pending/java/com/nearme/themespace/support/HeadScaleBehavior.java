/*
 * Maps how far a scrolling list has moved under an app bar to a 0-to-1 ratio of the bar's height,
 * without handling the nested scroll itself. The first qualifying vertical nested scroll captures
 * the bar's measured height, its screen Y, its total scale range, the bar and the target. It then
 * hooks scroll callbacks: a scroll-change listener from API 23, or this class as the AbsListView
 * listener before that. Each callback runs onListScroll, which reads the screen Y of the target's
 * first visible child and turns it into an offset measured from the bar's top.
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

import com.heytap.nearx.theme1.color.support.design.widget.NearAppBarLayout;

public class HeadScaleBehavior extends CoordinatorLayout.Behavior<NearAppBarLayout>
        implements AbsListView.OnScrollListener {
    private int mMaxHeight = 0;
    private int mTotalScaleRange = 0;
    private int mCurrentOffset;
    private int mTitleTop;

    private NearAppBarLayout mAppBarLayout;
    private View mScrollView;
    private View mChild;

    public HeadScaleBehavior() {
    }

    public HeadScaleBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout parent, NearAppBarLayout child, View directTargetChild, View target, int nestedScrollAxes, int type) {
        boolean started = (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0
                && child.hasScrollableChildren() && parent.getHeight() - directTargetChild.getHeight() <= child.getHeight();
        if (started) {
            if (mMaxHeight <= 0 || mTotalScaleRange <= 0) {
                mMaxHeight = child.getMeasuredHeight();
                int[] location = new int[2];
                child.getLocationOnScreen(location);
                // The bar's screen Y at capture becomes the reference for all later offsets.
                mTitleTop = location[1];
                mTotalScaleRange = child.getTotalScaleRange();
                mAppBarLayout = child;
                mScrollView = target;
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
        }
        return false;
    }

    /**
     * Only position changes matter here, so scroll state changes are ignored.
     */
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

        int newOffset;
        int locationY;
        int[] location = new int[2];
        mChild.getLocationOnScreen(location);
        locationY = location[1];
        // With mTitleTop 60 and mMaxHeight 240: Y below 60 gives 240, Y above 300 gives 0, and Y
        // 180 gives 240 + 60 - 180 = 120.
        if (locationY < mTitleTop) {
            newOffset = mMaxHeight;
        } else if (locationY > mMaxHeight + mTitleTop) {
            newOffset = 0;
        } else {
            newOffset = mMaxHeight + mTitleTop - locationY;
        }
        // Repeated callbacks with the same offset do no further work.
        if (mCurrentOffset == newOffset) {
            return;
        }

        mCurrentOffset = newOffset;
        // Offset 120 of 240 gives 0.5.
        float ratio = ((float) Math.abs(mCurrentOffset) / mMaxHeight);
        mAppBarLayout.b();
    }
}
