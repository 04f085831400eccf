/*
 * Drives a banner header from a list's scroll offset. As the list scrolls, the header's parent
 * layout is scrolled up (at half speed if slowScroll is set), stretched when pulled past the top
 * and hidden once fully collapsed, and the header's auto-scroll is stopped or restarted as the
 * offset crosses thresholds. Offsets arrive from ListScrollTracker through onScrollOffsetChanged.
 * bind() attaches the header and inner header, and canAutoScroll and the header logic only act
 * once those are set.
 */
package com.nearme.themespace.ui;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.ListView;

public class ListHeaderScrollController extends ListScrollTracker implements HeaderViewPager.AutoScrollListener {
    private final ListView listView;
    private final boolean listInViewPager;
    private final int collapseOffset;
    private HeaderViewPager headerViewPager;
    private long autoScrollDelay;
    private int minPosition;
    private boolean slowScroll;
    private InnerScrollHeader innerScrollHeader;

    /**
     * @param collapseOffset 轮播图完全折叠时的最大滚动距离
     */
    public ListHeaderScrollController(ListView listView, int collapseOffset) {
        this.listView = listView;
        this.collapseOffset = collapseOffset;
        this.listInViewPager = false;
        // Registering for view-tree scroll changes makes the base class's onScrollChanged run,
        // which reports offsets that include the list's own scrollY.
        this.listView.getViewTreeObserver().addOnScrollChangedListener(this);
    }

    public final void bind(InnerScrollHeader innerScrollHeader, HeaderViewPager scrollHeaderView, int minPosition) {
        // Binding a different header first releases the auto-scroll of the one bound before;
        // binding the same header again skips this.
        if (headerViewPager != scrollHeaderView && headerViewPager != null) {
            headerViewPager.releaseAutoScroll();
        }
        // 轮播图
        this.headerViewPager = scrollHeaderView;
        this.headerViewPager.setAutoScrollListener(this);
        // This is fixed at 5 seconds here, and getAutoScrollInterval falls back to 5000 for any
        // value of 1000 or less.
        this.autoScrollDelay = 5 * 1000;
        // Integer.MIN_VALUE 表示不使用
        this.minPosition = minPosition;

        // Both innerScrollHeader and scrollHeaderView must be non-null, as each is dereferenced
        // immediately.
        this.innerScrollHeader = innerScrollHeader;
        this.innerScrollHeader.setListInViewPager(listInViewPager);
        this.innerScrollHeader.setBindTouchActionView(scrollHeaderView);
    }

    private void applyScroll(View scrollView, int scrollY, int maxScrollY, int offset) {
        ViewParent scrollLayout = scrollView.getParent();

        if (scrollLayout instanceof StageBackLayout) {
            // slowScroll halves the scroll so the header moves at half the list's speed; e.g. a
            // list offset of 300 scrolls the layout by 150.
            if (slowScroll) {
                ((StageBackLayout) scrollLayout).scrollTo(0, scrollY / 2);
            } else {
                ((StageBackLayout) scrollLayout).scrollTo(0, scrollY);
            }

            // 当轮播图下拉时,通过改变布局的高度使轮播图部分拉伸
            // 其他情况，轮播图不拉伸
            ViewGroup.LayoutParams lp = ((StageBackLayout) scrollLayout).getLayoutParams();
            // offset is collapseOffset minus the list position, so it only exceeds maxScrollY when
            // the list is pulled below its top; e.g. collapseOffset 600 and position -100 stretch
            // the layout to 700, and the next pass that does not stretch restores 600.
            if (offset > maxScrollY) {
                lp.height = offset;
                ((StageBackLayout) scrollLayout).setLayoutParams(lp);
            } else if (lp.height != maxScrollY) {
                lp.height = maxScrollY;
                ((StageBackLayout) scrollLayout).setLayoutParams(lp);
            }
        } else {
            if (slowScroll) {
                ((View) scrollLayout).scrollTo(0, scrollY / 2);
            } else {
                ((View) scrollLayout).scrollTo(0, scrollY);
            }
        }
    }

    /**
     * 根据列表的滚动距离滚动并拉伸轮播图，并控制其自动滚动
     * @param position 滚动距离
     * @param oldPosition 上一次的滚动距离
     */
    @Override
    protected void onScrollOffsetChanged(int position, int oldPosition) {
        if (headerViewPager != null) {
            // At or beyond collapseOffset the header is stopped, made invisible and pinned at the
            // collapsed scroll, with no stretch because offset equals maxScrollY.
            if (position >= collapseOffset) {
                // 轮播图已完全折叠
                headerViewPager.stopAutoScroll();
                if (headerViewPager.getVisibility() == View.VISIBLE) {
                    headerViewPager.setVisibility(View.INVISIBLE);
                }
                applyScroll(headerViewPager, collapseOffset, collapseOffset, collapseOffset);
            } else {
                // 轮播图部分可见
                if (headerViewPager.getVisibility() != View.VISIBLE) {
                    headerViewPager.setVisibility(View.VISIBLE);
                }

                // With a threshold set, auto-scroll stops once the offset reaches minPosition and
                // restarts only when the offset drops below it from at or above it; e.g. with
                // minPosition 300, moving from 320 to 280 restarts it.
                if (minPosition != Integer.MIN_VALUE) {
                    if (position >= minPosition) {
                        headerViewPager.stopAutoScroll();
                    } else if (oldPosition >= minPosition) {
                        headerViewPager.startAutoScroll();
                    }
                } else {
                    if (oldPosition >= collapseOffset) {
                        // 从完全折叠恢复时，重新开始自动滚动
                        headerViewPager.startAutoScroll();
                    }
                }
                // Negative positions from a pull-down are clamped to a scroll of 0 but still feed
                // the stretch amount.
                applyScroll(headerViewPager, (position >= 0 ? position : 0), collapseOffset, collapseOffset - position);
            }
            BannerPagerAdapter adapter = (BannerPagerAdapter) headerViewPager.getAdapter();
            if (adapter != null) {
                // The adapter receives the negated offset, so a list scrolled up by 200 passes
                // -200.
                adapter.adjustOffset(headerViewPager, -position);
            }
        }
    }

    @Override
    protected final AbsListView getScrollView() {
        return listView;
    }

    @Override
    public final boolean canAutoScroll() {
        // 只有在可以见到轮播图的时候才能自动滚动
        return innerScrollHeader != null && listView.getFirstVisiblePosition() == 0;
    }

    @Override
    public final long getAutoScrollInterval() {
        return autoScrollDelay > 1000 ? autoScrollDelay : 5000;
    }
}
