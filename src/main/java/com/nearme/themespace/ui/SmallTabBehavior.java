/*
 * A coordinator behaviour for a NearAppBarLayout that, during nested scrolls, tracks how far the
 * scrolling content sits below the app bar and fades and widens a divider line to match.
 * onStartNestedScroll finds the tab layout and records the bar's screen position, size and
 * thresholds. It also hooks a scroll listener on the target: View.OnScrollChangeListener on API 23
 * and later, otherwise AbsListView.OnScrollListener. Each scroll event then calls
 * updateTabPosition, which turns the target's first visible child position into divider alpha and
 * width. Dimensions are read in the two-argument constructor; the no-argument one leaves them at
 * zero.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.heytap.nearx.theme1.color.support.design.widget.NearAppBarLayout;
import com.heytap.nearx.theme1.color.support.design.widget.NearTabLayout;
import com.nearme.themespace.R;

public class SmallTabBehavior extends CoordinatorLayout.Behavior implements AbsListView.OnScrollListener {
    private int                 appBarHeight;
    private int                 appBarWidth;
    /**
     * Reused for three values in turn inside updateTabPosition; the last one, the width offset, is
     * what onStartNestedScroll later reads.
     */
    private int                 scrollOffset;
    private NearTabLayout       tabLayout;
    // 滑动时状态切换的临界值，根据view的顶部位置决定
    private int                 fadeThreshold;
    private int                 collapseThreshold;
    /**
     * Screen Y of the app bar, taken once; all view positions are measured from it.
     */
    private int                 tabScreenY;
    /**
     * Subtracted from measured positions so that a new target's position lines up with the current
     * scrollOffset.
     */
    private int                 scrollCorrection = 0;
    private boolean             scrollLocked = false;
    private boolean             nestedScrolling;
    private int standardScrollHeight;
    private int         sixtyDpHeight;

    private View dividerLine;
    private ViewGroup.LayoutParams dividerParams;
    private View scrollTarget;
    private int                 commonMargin;

    public SmallTabBehavior() {
    }

    /**
     * 获取AppBarLayout和NearTabLayout的layout参数
     *
     * @param parent       嵌套滑动时的父视图
     * @param child        AppBarLayout所在的视图
     * @param directTarget 嵌套滑动时的直接目标视图
     * @param target       嵌套滑动的目标视图
     * @param axes         View.SCROLL_AXIS_HORIZONTAL or View.SCROLL_AXIS_VERTICAL
     * @param type         ViewCompat.TYPE_TOUCH or ViewCompat#TYPE_NON_TOUCH
     * @return true则嵌套滑动时会回调onNestedPreScroll(),否则不处理
     */
    @Override
    public boolean onStartNestedScroll(CoordinatorLayout parent, View child, View directTarget, View target,
            int axes, int type) {
        // The cast requires the child to be a NearAppBarLayout. The tab search and screen position
        // run only while tabLayout is unset, and if several tabs exist the last one is kept.
        NearAppBarLayout abl = (NearAppBarLayout) child;
        if (tabLayout == null) {
            for (int i = 0; i < abl.getChildCount(); i++) {
                if (abl.getChildAt(i) instanceof NearTabLayout) {
                    tabLayout = (NearTabLayout) abl.getChildAt(i);
                }
            }
            int[] location = new int[2];
            abl.getLocationOnScreen(location);
            tabScreenY = location[1];
        }
        // A disabled tab layout refuses the nested scroll.
        if (!tabLayout.isEnabled()) {
            nestedScrolling = false;
            return false;
        }
        // Height is captured once, but width is refreshed on every start.
        if (appBarHeight <= 0) {
            appBarHeight = abl.getMeasuredHeight();
        }
        appBarWidth = abl.getMeasuredWidth();
        // 目标视图改变的情况下调整补偿值
        if (scrollTarget != null && target.hashCode() != scrollTarget.hashCode()) {
            int viewY = Math.max(getViewScreenY(target), 0);
            int y = appBarHeight - scrollOffset;
            scrollCorrection = viewY - y;
        }
        scrollLocked = false;
        // 记录目标视图
        scrollTarget = target;
        // tab由展开到小时的临界值
        fadeThreshold = appBarHeight - standardScrollHeight;
        // tab由小变大时的临界值
        collapseThreshold = appBarHeight - standardScrollHeight / 2;
        dividerLine = abl.findViewById(R.id.divider_line);
        dividerParams = dividerLine.getLayoutParams();

        // 添加滑动监听器
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The listener is set again on every start, replacing any earlier one on the target.
            target.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    updateTabPosition();
                }
            });
        } else if (target instanceof AbsListView) {
            ((AbsListView) target).setOnScrollListener(this);
        }
        // The scroll is taken when the content top is above the bar's bottom edge or the offset is
        // still nonzero.
        nestedScrolling = (scrollTarget == null || getViewScreenY(scrollTarget) < abl.getMeasuredHeight()
                || scrollOffset != 0);
        return nestedScrolling;
    }

    public SmallTabBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        Resources res = context.getResources();
        standardScrollHeight = context.getResources().getDimensionPixelOffset(R.dimen.standard_scroll_height);
        sixtyDpHeight = context.getResources().getDimensionPixelOffset(R.dimen.sixty_dp_below_max_height);
        commonMargin = context.getResources().getDimensionPixelOffset(R.dimen.common_margin);
    }
    
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        updateTabPosition();
    }

    private View visibleChild;

    /**
     * viewY is the first visible child's Y below the bar, clamped at 0, minus scrollCorrection.
     * The first block moves the correction toward zero when viewY leaves the 0 to appBarHeight
     * range. The next two blocks turn viewY into divider alpha and then divider width.
     */
    final void updateTabPosition() {
        if (scrollLocked) {
            return;
        }
        visibleChild = null;
        if (scrollTarget instanceof ViewGroup && ((ViewGroup) scrollTarget).getChildCount() > 0) {
            ViewGroup group = (ViewGroup) scrollTarget;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (group.getChildAt(i).getVisibility() == View.VISIBLE) {
                    visibleChild = group.getChildAt(i);
                    break;
                }
            }
        }
        // 目标视图为可见子视图，不存在时取目标视图
        if (visibleChild == null) {
            visibleChild = scrollTarget;
        }
        int[] location = new int[2];
        visibleChild.getLocationOnScreen(location);
        int viewY = Math.max(location[1] - tabScreenY, 0);
        viewY -= scrollCorrection;
        // 滚动到顶部或底部时的特殊处理
        if (viewY < 0) {
            if (scrollCorrection > 0) {
                // Example: correction 50 and a raw Y of 30 give viewY −20, so the correction drops
                // to 30.
                scrollCorrection = Math.max(scrollCorrection + viewY, 0);
            } else if (scrollCorrection < 0) {
                scrollCorrection = Math.min(scrollCorrection - viewY, 0);
            }
            scrollOffset = appBarHeight;
        } else if (viewY > appBarHeight) {
            if (scrollCorrection < 0) {
                scrollCorrection = Math.min(scrollCorrection + (viewY - appBarHeight), 0);
            }
            scrollOffset = 0;
        } else {
            scrollOffset = appBarHeight - viewY;
        }
        
        // 滑块内容状态切换和偏移
        if (viewY < collapseThreshold) {
            scrollOffset = standardScrollHeight / 2;
        } else if (viewY > appBarHeight) {
            scrollOffset = 0;
        } else {
            scrollOffset = appBarHeight - viewY;
        }
        float dividerAlpha = (float) Math.abs(scrollOffset) / (standardScrollHeight / 2);
        dividerLine.setAlpha(dividerAlpha);
        // Example: appBarHeight 300, standardScrollHeight 100, sixtyDpHeight 40 and viewY 240 give
        // offset 20 and fraction 1/3, so width = appBarWidth − 2·margin·2/3. Below viewY 200 the
        // fraction is 1 and the divider spans the full width.
        if (viewY < fadeThreshold) {
            scrollOffset = standardScrollHeight - sixtyDpHeight;
        } else if (viewY > (appBarHeight - sixtyDpHeight)) {
            scrollOffset = 0;
        } else {
            scrollOffset = appBarHeight - sixtyDpHeight - viewY;
        }
            
        float dividerWidth = (float) Math.abs(scrollOffset) / (standardScrollHeight - sixtyDpHeight);
        dividerParams.width = (int) (appBarWidth - 2 * commonMargin * (1 - dividerWidth));
        dividerLine.setLayoutParams(dividerParams);
    }

    /**
     * Same first-visible-child lookup as updateTabPosition, but without clamping or correction;
     * only onStartNestedScroll calls it.
     */
    private int getViewScreenY(View view) {
        View visibleChild = null;
        if (view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (group.getChildAt(i).getVisibility() == View.VISIBLE) {
                    visibleChild = group.getChildAt(i);
                    break;
                }
            }
        }
        // 目标视图为可见子视图，不存在时取目标视图
        if (visibleChild == null) {
            visibleChild = view;
        }
        int[] location = new int[2];
        visibleChild.getLocationOnScreen(location);
        return location[1] - tabScreenY;
    }
}
