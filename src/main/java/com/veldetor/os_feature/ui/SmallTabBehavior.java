/*
 * Coordinator behavior that ties an app bar's divider line to the scroll position of the view
 * scrolling under a tab strip in that app bar. At each nested scroll start it finds the tab layout
 * and app bar top once, re-reads thresholds and the divider, and hooks a scroll listener onto the
 * target. It accepts the scroll only while the tab layout is enabled and the content is not fully
 * past the bar. refreshTabDivider turns the first visible child's distance below the app bar top
 * into divider alpha and width. scrollCorrection carries that state over when the scrolling target
 * changes.
 */
package com.veldetor.os_feature.ui;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.heytap.nearx.uikit.widget.NearAppBarLayout;
import com.heytap.nearx.uikit.widget.NearTabLayout;
import com.veldetor.os_feature.R;

public class SmallTabBehavior extends CoordinatorLayout.Behavior implements
        AbsListView.OnScrollListener {

    private int appBarWidth ;
    private int margin;

    private View dividerView;
    private int appBarHeight;
    private int scrollHeight;
    private View scrollTarget;
    private NearTabLayout tabLayout;
    private View scrollChild;
    private int tabOffset;
    private int midThreshold;
    private ViewGroup.LayoutParams dividerParams;
    private int hideThreshold;
    private int sixtyDpHeight;
    /**
     * Subtracted from the measured distance so a newly attached target starts from the divider
     * state the previous one left; scrolling past the bar's edges draws it back toward zero.
     */
    private int scrollCorrection = 0;
    private boolean suspended = false;

    /**
     * Result of the last onStartNestedScroll; false whenever the tab layout is disabled.
     */
    private boolean tabVisible = false;

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int axes, int type) {
        NearAppBarLayout appBarLayout = (NearAppBarLayout) child;
        if (tabLayout == null) {
            // No break, so with several tab layouts the last one wins; the app bar top is also
            // captured only on this first pass.
            for (int i = 0; i < appBarLayout.getChildCount(); i++) {
                if (appBarLayout.getChildAt(i) instanceof NearTabLayout) {
                    tabLayout = (NearTabLayout) appBarLayout.getChildAt(i);
                }
            }
            final int[] location = new int[2];
            appBarLayout.getLocationOnScreen(location);
            appBarTop = location[1];
        }

        if (!tabLayout.isEnabled()) {
            tabVisible = false;
            return false;
        }

        if (appBarHeight <= 0) {
            appBarHeight = appBarLayout.getMeasuredHeight();
        }

        appBarWidth = appBarLayout.getMeasuredWidth();
        // On a target switch, with appBarHeight 300, a tabOffset of 100 left by the last refresh
        // and a new target whose first child sits 250 below the app bar top, the correction is 250
        // - 200 = 50.
        if (scrollTarget != null && target.hashCode() != scrollTarget.hashCode()) {
            scrollCorrection = Math.max(getViewTopOffset(target), 0) - (appBarHeight - tabOffset);
        }
        suspended = false;
        scrollTarget = target;
        hideThreshold = appBarHeight - scrollHeight;
        midThreshold = appBarHeight - scrollHeight / 2;
        dividerView = appBarLayout.findViewById(R.id.divider_line);
        dividerParams = dividerView.getLayoutParams();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            target.setOnScrollChangeListener(new View.OnScrollChangeListener() {

                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    refreshTabDivider();
                }
            });
        } else {
            if (target instanceof AbsListView) {
                ((AbsListView) target).setOnScrollListener(this);
            }
        }
        // scrollTarget is target by now, so the test passes when the target's first visible child
        // starts above the app bar's bottom or the last refresh left a non-zero tabOffset.
        tabVisible = scrollTarget == null || getViewTopOffset(scrollTarget) < appBarLayout.getMeasuredHeight() || tabOffset != 0;
        return tabVisible;
    }

    public SmallTabBehavior() {
    }

    public SmallTabBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        context.getResources();
        scrollHeight = context.getResources().getDimensionPixelOffset(R.dimen.standard_scroll_height);
        sixtyDpHeight = context.getResources().getDimensionPixelOffset(R.dimen.sixty_dp_below_max_height);
        margin = context.getResources().getDimensionPixelOffset(R.dimen.common_margin);
    }
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        refreshTabDivider();
    }

    final void refreshTabDivider() {
        Log.d("jdoe", "onListScroll");
        if (suspended) {
            return;
        }

        scrollChild = null;
        if (scrollTarget instanceof ViewGroup) {
            ViewGroup mContainerGroup = (ViewGroup) scrollTarget;
            if (mContainerGroup.getChildCount() > 0) {
                for (int i = 0; i < mContainerGroup.getChildCount(); i++) {
                    if (mContainerGroup.getChildAt(i).getVisibility() == View.VISIBLE) {
                        scrollChild = mContainerGroup.getChildAt(i);
                        break;
                    }
                }
            }
        }

        if (scrollChild == null) {
            scrollChild = scrollTarget;
        }

        final int[] childLocation = new int[2];
        scrollChild.getLocationOnScreen(childLocation);
        // The screen distance is clamped to 0 before the correction is subtracted, so offset drops
        // below 0 only while scrollCorrection is positive.
        final int offset = Math.max(childLocation[1] - appBarTop, 0) - scrollCorrection;

        // A positive correction shrinks to the raw distance: correction 50 with raw distance 20
        // gives offset -30 and a new correction of 20, so the next event at that position yields
        // 0.
        if (offset < 0) {
            if (scrollCorrection > 0) {
                scrollCorrection = Math.max(scrollCorrection + offset, 0);
            } else if (scrollCorrection < 0) {
                scrollCorrection = Math.min(scrollCorrection - offset, 0);
            }
            tabOffset = appBarHeight;
        } else if (offset > appBarHeight) {
            if (scrollCorrection < 0) {
                scrollCorrection = Math.min(scrollCorrection + offset - appBarHeight, 0);
            }
            tabOffset = 0;
        } else {
            tabOffset = appBarHeight - offset;
        }

        // Alpha from offset: with appBarHeight 300 and scrollHeight 100, offsets under 250 give 1,
        // 280 gives 20/50 = 0.4, and those above 300 give 0.
        if (offset < midThreshold) {
            tabOffset = scrollHeight / 2;
        } else if (offset > appBarHeight) {
            tabOffset = 0;
        } else {
            tabOffset = appBarHeight - offset;
        }
        float alpha = (float) Math.abs(tabOffset) / (scrollHeight / 2);
        dividerView.setAlpha(alpha);
        // Width from offset: with sixtyDpHeight 40 the divider is full width up to 200, offset 230
        // gives 30/60 = 0.5 and width appBarWidth minus one margin, and from 260 on it is
        // appBarWidth minus two margins.
        if (offset < hideThreshold) {
            tabOffset = scrollHeight - sixtyDpHeight;
        } else if (offset <= appBarHeight - sixtyDpHeight) {
            tabOffset = appBarHeight - sixtyDpHeight - offset;
        } else {
            tabOffset = 0;
        }
        alpha = (float) Math.abs(tabOffset) / (scrollHeight - sixtyDpHeight);
        dividerParams.width = (int) (appBarWidth - margin * 2 * (1 - alpha));
        dividerView.setLayoutParams(dividerParams);
    }

    /**
     * Screen y of the app bar, captured at the first nested scroll start and not refreshed; every
     * distance here is measured from it.
     */
    private int appBarTop;
    /**
     * Screen y of the view's first visible child, or of the view itself, minus appBarTop; negative
     * when that child sits above the app bar top.
     */
    private int getViewTopOffset(View view) {
        View mContainerGroup = null;
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            if (viewGroup.getChildCount() > 0) {
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    if (viewGroup.getChildAt(i).getVisibility() == View.VISIBLE) {
                        mContainerGroup = viewGroup.getChildAt(i);
                        break;
                    }
                }
            }
        }

        if (mContainerGroup == null) {
            mContainerGroup = view;
        }

        final int[] childLocation = new int[2];
        mContainerGroup.getLocationOnScreen(childLocation);

        return childLocation[1] - appBarTop;
    }
}
