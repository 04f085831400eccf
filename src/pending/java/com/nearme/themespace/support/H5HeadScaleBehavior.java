/*
 * Watches an app bar's scroll target without taking part in the nested scroll itself, and turns
 * the target's vertical scroll position into a 0-to-1 ratio of the app bar's height. The first
 * vertical nested scroll that the app bar can absorb captures the bar's measured height, its total
 * scale range, the bar and the target. On API 23 and up it also attaches a scroll-change listener
 * that forwards scrollY to onListScroll. Capture repeats only while the height or the scale range
 * is still zero or less.
 */
package com.nearme.themespace.support;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.heytap.nearx.theme1.color.support.design.widget.NearAppBarLayout;

public class H5HeadScaleBehavior extends CoordinatorLayout.Behavior<NearAppBarLayout> {
    private int mMaxHeight = 0;
    private int mTotalScaleRange = 0;
    private int mCurrentOffset;

    private NearAppBarLayout mAppBarLayout;
    private View mScrollView;
    private View mChild;

    public H5HeadScaleBehavior() {
    }

    public H5HeadScaleBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout parent, NearAppBarLayout child, View directTargetChild,
                                       View target, int nestedScrollAxes, int type) {
        boolean started = (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0
                && child.hasScrollableChildren() && parent.getHeight() - directTargetChild.getHeight() <= child.getHeight();
        if (started) {
            // Once both values are positive, later starts keep the first target and listener.
            if (mMaxHeight <= 0 || mTotalScaleRange <= 0) {
                mMaxHeight = child.getMeasuredHeight();
                mTotalScaleRange = child.getTotalScaleRange();
                mAppBarLayout = child;
                mScrollView = target;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    target.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                        @Override
                        public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                            onListScroll(scrollY);
                        }
                    });
                }
            }
        }
        return false;
    }

    private void onListScroll(int scrollY) {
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
        // Clamps scrollY to 0..mMaxHeight, e.g. with a height of 300, scrollY 450 becomes 300 and
        // -20 becomes 0.
        if (scrollY < 0) {
            newOffset = 0;
        } else if (scrollY > mMaxHeight) {
            newOffset = mMaxHeight;
        } else {
            newOffset = scrollY;
        }

        // Skips the update when the clamped offset has not changed since the last call.
        if (mCurrentOffset == newOffset) {
            return;
        }

        mCurrentOffset = newOffset;
        // Offset 150 of height 300 gives a ratio of 0.5.
        float ratio = ((float) Math.abs(mCurrentOffset) / mMaxHeight);
        mAppBarLayout.b();
        Log.d("zjzj", "scale range : " + ratio);
    }

}
