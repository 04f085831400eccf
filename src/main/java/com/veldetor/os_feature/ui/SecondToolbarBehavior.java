/*
 * Coordinator behavior for an app bar that never takes part in nested scrolling itself. It uses
 * the start of a vertical nested scroll to hook a scroll listener onto the scrolling view, and
 * each scroll event then calls refreshDivider. refreshDivider maps the screen y of the scroller's
 * first visible child to the divider line's alpha and width. Measurements and the divider's layout
 * params are cached at the first qualifying start, so a start must come before any refresh.
 * Dimensions are read only by the XML constructor and stay zero under the no-argument one.
 */
package com.veldetor.os_feature.ui;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.heytap.nearx.uikit.NearThemeUtils;
import com.heytap.nearx.uikit.widget.NearAppBarLayout;
import com.veldetor.os_feature.R;

public class SecondToolbarBehavior extends CoordinatorLayout.Behavior implements
        AbsListView.OnScrollListener {

    private int appBarWidth;
    private int margin;

    private View dividerLine;
    private int appBarHeight;
    private int scrollHeight;
    private Context context;
    private View scrollTarget;
    private View scrollChild;
    private int scrollY;
    private int offset;
    /**
     * Screen y below which the divider is fully opaque: appBarHeight minus half of scrollHeight.
     */
    private int collapseThreshold;
    private int dividerOffset;
    private ViewGroup.LayoutParams dividerParams;
    /**
     * Screen y below which the divider spans the full app bar width: appBarHeight minus
     * scrollHeight.
     */
    private int baseY;
    private int[] childLocationArray = new int[2];
    private NearAppBarLayout appBarLayout;

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout,
                                       @NonNull View child, @NonNull View directTargetChild,
                                       @NonNull View target, int axes, int type) {
        NearAppBarLayout appBarLayout = (NearAppBarLayout) child;
        // Reacts only when the scroll is vertical and the scrolling child is at least as tall as
        // the space the coordinator leaves beside the app bar.
        if ((axes & View.SCROLL_AXIS_VERTICAL) != 0 && coordinatorLayout.getHeight() - directTargetChild.getHeight() <= appBarLayout.getHeight()) {
            // The cache is filled once; while the app bar still measures zero, this block runs
            // again on the next start.
            if (appBarHeight <= 0) {
                context = coordinatorLayout.getContext();
                appBarHeight = appBarLayout.getMeasuredHeight();
                collapseThreshold = appBarHeight - scrollHeight / 2;
                baseY = appBarHeight - scrollHeight;
                dividerLine = appBarLayout.findViewById(R.id.divider_line);
                if (dividerLine != null) {
                    dividerParams = dividerLine.getLayoutParams();
                }
                appBarWidth = appBarLayout.getMeasuredWidth();
                this.appBarLayout = appBarLayout;
            }
            scrollTarget = target;
            // View scroll-change listeners need API 23; below that, only list views can report
            // scrolling, through this class's own OnScrollListener.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                target.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(View v, int scrollX,
                                               int scrollY,
                                               int oldScrollX,
                                               int oldScrollY) {
                        refreshDivider();
                    }
                });
            } else {
                if (target instanceof AbsListView) {
                    ((AbsListView) target).setOnScrollListener(this);
                }
            }
        }

        // Returning false declines the nested scroll, so the coordinator sends no more nested
        // callbacks here and only the listener above drives updates.
        return false;
    }

    public SecondToolbarBehavior() {
    }

    public SecondToolbarBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        margin = context.getResources().getDimensionPixelOffset(R.dimen.common_margin);
        scrollHeight = context.getResources().getDimensionPixelOffset(R.dimen.standard_scroll_height);
        baseY = 0;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        refreshDivider();
    }


    final void refreshDivider() {
        scrollChild = null;
        // Tracks the first visible child because a scrolling container's own screen position does
        // not move; falls back to the target itself when no child is visible.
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
        scrollChild.getLocationOnScreen(childLocationArray);
        scrollY = childLocationArray[1];
        offset = 0;
        // Alpha pass, skipped without a divider or under theme 2: with appBarHeight 300 and
        // scrollHeight 100 the threshold is 250, so y 275 gives offset 25 and alpha 25/50 = 0.5, y
        // of 250 or less gives 1 and y above 300 gives 0.
        if (dividerLine != null && !NearThemeUtils.isTheme2()) {
            if (scrollY < collapseThreshold) {
                offset = scrollHeight / 2;
            } else if (scrollY > appBarHeight) {
                offset = 0;
            } else {
                offset = appBarHeight - scrollY;
            }
            dividerOffset = offset;
            float alpha = (float) Math.abs(dividerOffset) / (scrollHeight / 2);
            dividerLine.setAlpha(alpha);
        }
        // Width pass with the same numbers: baseY is 200 and the upper bound 250, so y 225 gives
        // alpha 0.5 and width appBarWidth minus one margin. The same expression caps offset and
        // divides it, so alpha reaches exactly 1 even for odd heights.
        if (dividerLine != null && !NearThemeUtils.isTheme2()) {
            if (scrollY < baseY) {
                offset = scrollHeight - scrollHeight / 2;
            } else if (scrollY > appBarHeight - scrollHeight / 2) {
                offset = 0;
            } else {
                offset = appBarHeight - scrollHeight / 2 - scrollY;
            }
            dividerOffset = offset;
            float alpha = (float) Math.abs(dividerOffset) / (scrollHeight - scrollHeight / 2);
            dividerParams.width = (int) (appBarWidth - margin * 2 * (1 - alpha));
            dividerLine.setLayoutParams(dividerParams);
        }
    }

}
