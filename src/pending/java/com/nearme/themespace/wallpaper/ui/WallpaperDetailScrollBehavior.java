/*
 * Moves a RecyclerView by translationY between expanded (0) and collapsed (minus the collapse
 * offset) in response to nested scrolls from an inner list. When the gesture ends, it animates the
 * view to one end. A touch down classifies the current position into a state that both gates
 * ViewPager2 paging and chooses the settle direction. One OverScroller and one SettleRunnable
 * field are shared by all animations, so each new settle first removes the pending one.
 */
package com.nearme.themespace.wallpaper.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.OverScroller;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager2.widget.ViewPager2;

import com.nearme.themespace.activities.WallpaperDetailPagerActivity;
import com.nearme.themespace.fragments.WallpaperDetailChildFragment;
import com.nearme.themespace.wallpaper.helper.WallpaperLayoutConfig;

import java.lang.ref.WeakReference;

/**
 * 壁纸详情页面布局位移状态控制
 */
public class WallpaperDetailScrollBehavior extends CoordinatorLayout.Behavior {
    public static int stateExpanded; /* 展开 */
    public static int stateHalf = 1; /* 部分展开 */
    public static int stateCollapsed = 2; /* 收起 */

    /**
     * Held weakly, so this behavior does not keep the pager alive. If the pager is unset or
     * cleared, paging is left untouched on touch down.
     */
    private WeakReference<ViewPager2> viewPagerRef;
    private OverScroller scroller;
    private SettleRunnable settleRunnable = null;
    private Context context;

    private int currentState = stateExpanded;

    public void setViewPager(ViewPager2 viewPager2) {
        if (viewPager2 != null) {
            viewPagerRef = new WeakReference<>(viewPager2);
        }
    }

    /**
     * Cancels any pending settle and animates back to translation 0 over 300 ms. The field must be
     * assigned before animateToExpanded, because continueScroll posts the field rather than a
     * local.
     */
    public void settle(RecyclerView child) {
        if (settleRunnable != null) {
            child.removeCallbacks(settleRunnable);
            settleRunnable = null;
        }

        settleRunnable = new SettleRunnable(child);

        settleRunnable.animateToExpanded(DURATION);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }


    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, View child, MotionEvent ev) {
        RecyclerView recyclerView = (RecyclerView) child;
        if (!scroller.isFinished()) {
            /*
             * 正在fling，拦截event自己处理。
             * 这样就不会触发recyclerView自己的滚动 效果，等于接管滑动
             */
            return true;
        }

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // With an offset of 300, Y -300 or less is collapsed, Y 0 or more is expanded, and
            // -120 is half. Paging is enabled only when the gesture starts expanded.
            if (recyclerView.getTranslationY() <= -getCollapseOffset()) {
                currentState = stateCollapsed;
            } else if (recyclerView.getTranslationY() >= 0) {
                currentState = stateExpanded;
            } else {
                currentState = stateHalf;
            }
            ViewPager2 viewPager;
            if (viewPagerRef != null) {
                viewPager = viewPagerRef.get();
                if (viewPager != null) {
                    viewPager.setUserInputEnabled(currentState == stateExpanded);
                }
            }

            if (settleRunnable != null) {
                recyclerView.removeCallbacks(settleRunnable);
                settleRunnable = null;
            }
        }

        return super.onInterceptTouchEvent(parent, recyclerView, ev);
    }

    @Override
    public boolean onNestedFling(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, float velocityX, float velocityY, boolean consumed) {
        RecyclerView recyclerView = (RecyclerView) child;
        return super.onNestedFling(coordinatorLayout, recyclerView, target, velocityX, velocityY, consumed);
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, View child, View target, float velocityX, float velocityY) {
        RecyclerView recyclerView = (RecyclerView) child;
        // Fully collapsed means within 1 px of -offset. Any other position, or a running scroller,
        // swallows the fling, so the inner list can fling only when fully collapsed.
        if (Math.abs(recyclerView.getTranslationY() + getCollapseOffset()) > 1.0f ||
                !scroller.isFinished()) {
            /* 未完全收起或仍在滚动时，消费fling */
            return true;
        }
        return super.onNestedPreFling(coordinatorLayout, recyclerView, target, velocityX, velocityY);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout parent, View child, View target, int dx, int dy, int[] consumed, int type) {
        RecyclerView recyclerView = (RecyclerView) child;
        if (target instanceof RecyclerView) {

            RecyclerView targetRecyclerView = (RecyclerView) target;
            StaggeredGridLayoutManager layoutManager =
                    (StaggeredGridLayoutManager) targetRecyclerView.getLayoutManager();
            if (layoutManager == null) {
                return;
            }
            // The first visible position comes from the first attached child. With no children it
            // counts as 0, so an empty list still reaches the translation logic.
            int itemCount = layoutManager.getChildCount();
            View firstChild = layoutManager.getChildAt(0);
            int firstVisibleItemPosition =
                    itemCount > 0 && firstChild != null ? layoutManager.getPosition(firstChild) : 0;
            // Returns unless the inner list shows its first item flush with its top padding, so
            // translation changes only when the list is at its top.
            if (firstVisibleItemPosition != 0
                    || (firstChild != null
                    && firstChild.getTop() != targetRecyclerView.getPaddingTop())) {
                return;
            }

            // Moves while between the ends, or away from an end: dy > 0 at 0 starts collapsing,
            // and dy < 0 at -offset starts expanding.
            if (((recyclerView.getTranslationY() < 0
                    && recyclerView.getTranslationY() > -getCollapseOffset())
                    || (recyclerView.getTranslationY() == 0 && dy > 0)
                    || (recyclerView.getTranslationY() == -getCollapseOffset() && dy < 0))) {
                /* 拦截处理 */
                float translationY = recyclerView.getTranslationY();
                // With an offset of 300, Y -100 with dy 50 becomes -150, and dy 250 gives -350,
                // clamped to -300. All of dy is reported consumed even when clamped.
                translationY -= dy;
                if (translationY > 0) {
                    /* 不允许大于0（对屏幕来说） */
                    translationY = 0;
                } else if (translationY < -getCollapseOffset()) {
                    /* 不允许超过收起位置 */
                    translationY = -getCollapseOffset();
                }
                recyclerView.setTranslationY(translationY);
                consumed[1] = dy;
            }

        }
    }

    @Override
    public void onStopNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, int type) {
        RecyclerView recyclerView = (RecyclerView) child;

        if (recyclerView.getTranslationY() == 0 || recyclerView.getTranslationY() == -getCollapseOffset()) {
            /* 已经在最大的位置 或者 最小的位置 */
            return;
        }

        if (settleRunnable != null) {
            recyclerView.removeCallbacks(settleRunnable);
            settleRunnable = null;
        }

        settleRunnable = new SettleRunnable(recyclerView);
        /* 判断用户是想要展开还是收起 */
        if (currentState == stateExpanded) {
            settleRunnable.animateToCollapsed(DURATION);
        } else {
            settleRunnable.animateToExpanded(DURATION);
        }
        super.onStopNestedScroll(
                coordinatorLayout,
                recyclerView,
                target,
                type);
    }

    public WallpaperDetailScrollBehavior(Context context) {
        this(context, null);
    }

    /**
     * The path interpolator (0.3, 0, 0.1, 1) shapes every settle run through the scroller. The
     * one-argument constructor passes null attrs.
     */
    public WallpaperDetailScrollBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        PathInterpolator pathInterpolator = new PathInterpolator(0.3f, 0f, 0.1f, 1f);
        scroller = new OverScroller(context, pathInterpolator);
    }

    private static final int DURATION = 300;
    /**
     * The offset comes from WallpaperLayoutConfig. The video variant is used when the context is a
     * WallpaperDetailPagerActivity whose current fragment reports a video product. It is
     * recomputed on every call, so it follows fragment changes.
     */
    private int getCollapseOffset() {
        Context ctx = this.context;
        boolean mHasVideoProduct = false;
        if (ctx instanceof WallpaperDetailPagerActivity) {
            WallpaperDetailPagerActivity activity = (WallpaperDetailPagerActivity) ctx;
            WallpaperDetailChildFragment fragment = activity.getCurrentFragment();
            if (fragment != null) {
                mHasVideoProduct = fragment.hasVideoProduct();
            }
        }

        return  mHasVideoProduct ? WallpaperLayoutConfig.getVideoCollapseOffset() :
                WallpaperLayoutConfig.getCollapseOffset();
    }

    /**
     * Animates the target's translationY from the shared scroller, one frame per posted run.
     */
    private final class SettleRunnable implements Runnable {

        private final View target;

        SettleRunnable(View target) {
            this.target = target;
        }

        public void animateToCollapsed(int animateDuration) {
            float currentY = target.getTranslationY();
            float targetY = -getCollapseOffset();
            float deltaY = targetY - currentY;

            scroller.startScroll(0, (int) (currentY), 0, (int) (deltaY), animateDuration);
            continueScroll();
        }

        public void animateToExpanded(int animateDuration) {
            float currentY = target.getTranslationY();

            float targetY = 0.0f;
            float deltaY = targetY - currentY;

            scroller.startScroll(0, (int) (currentY), 0, (int) (deltaY), animateDuration);
            continueScroll();
        }

        private void continueScroll() {
            // Advances the scroller once and schedules settleRunnable (the field, which the caller
            // has just set to this instance) for the next frame.
            if (scroller.computeScrollOffset()) {
                /* 还没有滚动完毕 */
                target.postOnAnimation(settleRunnable);
                return;
            }
        }

        @Override
        public void run() {
            if (target == null || scroller == null) {
                return;
            }

            // Each frame copies the scroller's Y into translationY and reposts itself until
            // computeScrollOffset returns false.
            if (scroller.computeScrollOffset()) {
                target.setTranslationY(scroller.getCurrY());
                target.postOnAnimation(this);
            }
        }
    }
}
