/*
 * Tracks how far a RecyclerView has scrolled from its top, for subclasses that supply the list and
 * receive onDistanceChanged. onScrolled records the height and top offset of whichever item is
 * first visible. computeDistance then sums the recorded heights of the items above it and
 * subtracts its top offset. onScrollChanged, fed by the view tree observer, adds the list's own
 * scrollY and reports only actual changes. Items never seen as the first visible item count as
 * height 0.
 */
package com.nearme.themespace.ui;

import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;

/**
 * the scroll listener of the Recyclerview to get the scroll distance from the start
 * after scroll operations
 *
 */

public abstract class OnDistanceRecyclerViewScrollListener extends RecyclerView.OnScrollListener implements ViewTreeObserver.OnScrollChangedListener  {
    /**
     * The two entry points keep separate last values: lastDistance for onScrolled and lastScrollY
     * for onScrollChanged.
     */
    private int lastDistance = 0;
    private int lastScrollY;

    /**
     * Two slots per adapter position: slot 2p holds the item's top relative to the top padding and
     * slot 2p+1 its height; the array grows but never shrinks.
     */
    private int[] offsets;

    /**
     * Get the RecyclerView.
     * @return the RecyclerView. {@code null}, the scroll event is ignored.
     */
    protected abstract RecyclerView getRecyclerView();

    protected abstract void onDistanceChanged(int distance, int oldDistance);

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        // Doubled because each item needs two slots; an empty adapter skips recording and
        // reporting.
        int itemCount = RecyclerViewUtils.getItemCount(recyclerView) * 2;
        if (itemCount <= 0) {
            return;
        }
        if (offsets == null) {
            offsets = new int[itemCount];
        } else if (offsets.length < itemCount) {
            // copyOf keeps the offsets already recorded and fills the new slots with 0.
            offsets = Arrays.copyOf(offsets, itemCount);
        }

        View childAt = recyclerView.getChildAt(0);
        if (childAt != null) {
            int position = RecyclerViewUtils.getFirstVisiblePosition(recyclerView) * 2;
            if (position < 0) {
                return;
            }
            offsets[position + 1] = childAt.getHeight();
            int top = childAt.getTop();
            // For example, a top of -30 with a top padding of 16 stores -46, which computeDistance
            // later turns into +46.
            offsets[position + 0] = top - recyclerView.getPaddingTop();
        }
        int oldDistance = lastDistance;
        lastDistance = computeDistance(RecyclerViewUtils.getFirstVisiblePosition(recyclerView));
        onDistanceChanged(lastDistance, oldDistance);
    }

    @Override
    public void onScrollChanged() {
        RecyclerView recyclerView = getRecyclerView();
        if (recyclerView == null) {
            return;
        }
        // Adds the RecyclerView's own scrollY to the item-based distance; the callback fires only
        // when the sum differs from the last one.
        int scrollY = recyclerView.getScrollY() + computeDistance(RecyclerViewUtils.getFirstVisiblePosition(recyclerView));
        if (lastScrollY != scrollY) {
            onDistanceChanged(scrollY, lastScrollY);
            lastScrollY = scrollY;
        }
    }

    /**
     * Example: recorded heights of 200 and 150 for items 0 and 1, with item 2 first visible at a
     * top of -40, gives 350 - (-40) = 390; before the first onScrolled it returns 0.
     */
    private int computeDistance(int firstVisiblePos) {
        if (offsets == null) return 0;
        if (firstVisiblePos < 0) return 0;
        int distance = 0;
        for (int i = 0; i < firstVisiblePos; i++) {
            int childHeightIndex = i * 2 + 1;
            // Skips slots past the end of the array, so those items add nothing.
            if (childHeightIndex < offsets.length) {
                int itemHeight = offsets[childHeightIndex];//the height of the index item.
                distance += itemHeight;
            }
        }
        int childTopIndex = firstVisiblePos * 2 + 0;
        if (childTopIndex < offsets.length) {
            distance = distance - offsets[childTopIndex];//the top of top-view of the first visible item.
        }
        return distance;
    }
}
