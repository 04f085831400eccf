/*
 * Derives a list's vertical scroll offset from the tops and heights of items recorded as each
 * becomes the first visible item, and reports changes to subclasses through onScrollOffsetChanged.
 * onScroll records the first visible item and reports on every call. onScrollChanged adds the
 * list's own scrollY and reports only when that sum changes.
 */
package com.nearme.themespace.ui;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;

import java.util.Arrays;

/**
 * 列表滚动位置跟踪器，记录各选项的位置和高度，据此计算列表的滚动偏移
 */
public abstract class ListScrollTracker implements ViewTreeObserver.OnScrollChangedListener, AbsListView.OnScrollListener {
    /**
     * Tops and heights are only known for items that have been first visible; the others stay 0
     * and add nothing to the offset.
     */
    private int[] itemHeights;
    private int firstPosition;
    private int scrollY;

    protected abstract AbsListView getScrollView();
    protected abstract void onScrollOffsetChanged(int scrollOffset, int oldScrollOffset);

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // ignored, we use onScroll()
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // 维护选项位置和选项高度的映射表
        // { item0Top, item0Height, item1Top, item1Height, item2Top, item2Height, ... }
        int itemCapacity = totalItemCount * 2;
        // The array grows with totalItemCount but never shrinks, so entries from a longer list
        // remain after it gets shorter.
        if (itemHeights == null) {
            itemHeights = new int[itemCapacity];
        } else if (itemHeights.length < itemCapacity) {
            itemHeights = Arrays.copyOf(itemHeights, itemCapacity);
        }

        View firstChild = view.getChildAt(0);
        if (firstChild != null) {
            // The top is measured from the padded content edge, so a first item scrolled 50 pixels
            // past the padding is stored as -50.
            int top = firstChild.getTop() - view.getPaddingTop();
            int height = firstChild.getHeight();
            itemHeights[firstVisibleItem * 2 + 0] = top;
            itemHeights[firstVisibleItem * 2 + 1] = height;
        }

        // firstPosition and scrollY hold separate previous values, so each reporting path compares
        // against its own last offset.
        int oldPosition = firstPosition;
        firstPosition = computeScrollOffset(firstVisibleItem);
        onScrollOffsetChanged(firstPosition, oldPosition);
    }

    @Override
    public void onScrollChanged() {
        AbsListView scrollView = getScrollView();
        int scrollY = scrollView.getScrollY() + computeScrollOffset(scrollView.getFirstVisiblePosition());
        if (this.scrollY != scrollY) {
            int oldScrollY = this.scrollY;
            this.scrollY = scrollY;
            onScrollOffsetChanged(this.scrollY, oldScrollY);
        }
    }

    /**
     * 计算滚动位置，根据滚动范围映射表获得当前滚动位置
     */
    private int computeScrollOffset(int trackingPosition) {
        if (itemHeights == null) {
            return 0;
        }

        // e.g. items 0 and 1 with heights 300 and 200, and item 2 first visible at top -50, give
        // 500 - (-50) = 550.
        int trackingPositionHeight = 0;
        for (int i = 0; i < trackingPosition; i++) {
            // 每个列表选项的view高度可能不同，依次累加索引滚动的距离直到第一个可见item
            int position = i * 2 + 1;
            if (position < itemHeights.length) {
                trackingPositionHeight += itemHeights[position];
            }
        }

        int position = trackingPosition * 2 + 0;
        if (position < itemHeights.length) {
            trackingPositionHeight -= itemHeights[position];
        }
        return trackingPositionHeight;
    }

}
