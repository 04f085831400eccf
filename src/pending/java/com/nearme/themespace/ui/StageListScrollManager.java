/*
 * Drives a header pager above a RecyclerView from the list's accumulated scroll distance.
 * onDistanceChanged hides the header past triggerOffset, and starts or stops its auto-scroll
 * around stickyOffset. It also scrolls and resizes the header's parent and passes the offset to
 * the pager adapter. bindHeader must run before the header reacts, since every step is skipped
 * while headerViewPager is null. The class also serves as the pager's AutoScrollListener, allowing
 * auto-scroll only while a header is bound and the list shows its first item.
 */
package com.nearme.themespace.ui;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

public class StageListScrollManager extends OnDistanceRecyclerViewScrollListener
        implements HeaderViewPager.AutoScrollListener {
    private final RecyclerView recyclerView;
    private final int triggerOffset;

    private HeaderViewPager headerViewPager;
    private long headerTimestamp;
    private int stickyOffset;
    private InnerScrollHeader innerScrollHeader;
    private boolean inViewPager;
    private final boolean listInViewPager;

    public StageListScrollManager(RecyclerView recyclerView, int triggerOffset, boolean listInViewPager) {
        this.recyclerView = recyclerView;
        this.triggerOffset = triggerOffset;
        this.listInViewPager = listInViewPager;
        // Registers this instance with the view tree so scroll changes reach the base class's
        // distance tracking.
        this.recyclerView.getViewTreeObserver().addOnScrollChangedListener(this);
    }

    /**
     * Both headerViewPager and innerScrollHeader are dereferenced here and must be non-null.
     * Binding a different pager releases auto-scroll on the previous one first.
     */
    public final void bindHeader(InnerScrollHeader innerScrollHeader, HeaderViewPager headerViewPager, long headerTimestamp, int stickyOffset) {
        if (this.headerViewPager != headerViewPager && this.headerViewPager != null) {
            this.headerViewPager.releaseAutoScroll();
        }
        this.headerViewPager = headerViewPager;
        this.headerViewPager.setAutoScrollListener(this);
        this.headerTimestamp = headerTimestamp;
        this.stickyOffset = stickyOffset;
        this.innerScrollHeader = innerScrollHeader;
        this.innerScrollHeader.setListInViewPager(listInViewPager);
        this.innerScrollHeader.setBindTouchActionView(headerViewPager);
    }

    /**
     * Scrolls the header's parent by scrollOffset, halved when inViewPager is set. A
     * StageBackLayout parent is also resized: it grows to realViewHeight when that exceeds
     * oldViewHeight, and otherwise returns to oldViewHeight. With triggerOffset 300, a distance of
     * -50 gives height 350 at scroll 0, while a distance of 100 keeps height 300 at scroll 100.
     */
    private void adjustBackLayout(View innerView, int scrollOffset, int oldViewHeight, int realViewHeight) {
        ViewParent parent = innerView.getParent();
        if (parent instanceof StageBackLayout) {
            if(inViewPager) {
                ((StageBackLayout) parent).scrollTo(0, scrollOffset / 2);
            }else{
                ((StageBackLayout) parent).scrollTo(0, scrollOffset);
            }
            StageBackLayout backLayout = (StageBackLayout) parent;
            ViewGroup.LayoutParams backLayoutParams = backLayout.getLayoutParams();
            if (realViewHeight > oldViewHeight) {
                backLayoutParams.height = realViewHeight;
                backLayout.setLayoutParams(backLayoutParams);
            } else if (backLayoutParams.height != oldViewHeight) {
                backLayoutParams.height = oldViewHeight;
                backLayout.setLayoutParams(backLayoutParams);
            }
        }else {
            // Any other parent is cast to View, so a parent that is not a View throws
            // ClassCastException.
            if(inViewPager){
                ((View) parent).scrollTo(0, scrollOffset / 2);
            }else{
                ((View) parent).scrollTo(0, scrollOffset);
            }
        }
    }

    @Override
    protected void onDistanceChanged(int totalDistance, int dy) {
        if (headerViewPager != null) {
            // Past the trigger, the header stops, becomes INVISIBLE (keeping its layout space),
            // and its parent stays pinned at triggerOffset.
            if (totalDistance >= triggerOffset) {
                headerViewPager.stopAutoScroll();
                if (headerViewPager.getVisibility() == View.VISIBLE) {
                    headerViewPager.setVisibility(View.INVISIBLE);
                }
                adjustBackLayout(headerViewPager, triggerOffset, triggerOffset, triggerOffset);
            } else {
                if (headerViewPager.getVisibility() != View.VISIBLE) {
                    headerViewPager.setVisibility(View.VISIBLE);
                }
                // Integer.MIN_VALUE marks that no sticky offset was given, in which case the dy
                // check uses triggerOffset instead.
                if (stickyOffset != Integer.MIN_VALUE) {
                    if (totalDistance >= stickyOffset) {
                        headerViewPager.stopAutoScroll();
                    } else if (dy >= stickyOffset) {
                        headerViewPager.startAutoScroll();
                    }
                } else {
                    if (dy >= triggerOffset) {
                        headerViewPager.startAutoScroll();
                    }
                }
                // A negative distance (overscroll) is clamped to 0 for the scroll, but it still
                // enlarges the height to triggerOffset minus totalDistance.
                adjustBackLayout(headerViewPager, totalDistance >= 0 ? totalDistance : 0, triggerOffset, triggerOffset - totalDistance);
            }
            PagerAdapter adapter = headerViewPager.getAdapter();
            // The adapter is assumed to be a StagePagerAdapter and receives the negated distance.
            if (adapter != null) {
                ((StagePagerAdapter) adapter).updateOffset(headerViewPager, -totalDistance);
            }
        }
    }

    @Override
    protected final RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public final boolean canAutoScroll() {
        // Auto-scroll is allowed only after bindHeader has run and while position 0 is the first
        // visible item.
        return innerScrollHeader != null && RecyclerViewUtils.getFirstVisiblePosition(recyclerView) == 0;
    }

    @Override
    public final long getAutoScrollInterval() {
        // Values of 1000 or less fall back to 5000, so 800 gives 5000 and 3000 gives 3000.
        return headerTimestamp > 1000 ? headerTimestamp : 5000;
    }
}
