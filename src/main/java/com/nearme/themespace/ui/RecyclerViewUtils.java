/*
 * Each method reads the RecyclerView's layout manager, answering 0 items or NO_POSITION for a null
 * view or manager. Linear managers, including GridLayoutManager, which extends
 * LinearLayoutManager, answer directly; staggered grids return one position per span, which min
 * and max fold into a single value.
 */
package com.nearme.themespace.ui;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Positions of a recycler view's items, for linear and grid lists (LinearLayoutManager) and for
 * staggered grids (the smallest first and the largest last position over the spans).
 * A list without a layout manager, or without the asked item, answers RecyclerView.NO_POSITION.
 */
public final class RecyclerViewUtils {

    private RecyclerViewUtils() {
    }

    public static int getItemCount(RecyclerView recyclerView) {
        RecyclerView.LayoutManager lm = recyclerView == null ? null : recyclerView.getLayoutManager();
        return lm == null ? 0 : lm.getItemCount();
    }

    public static int getLastItemPosition(RecyclerView recyclerView) {
        // An empty or unset list gives -1, the same value as RecyclerView.NO_POSITION.
        return getItemCount(recyclerView) - 1;
    }

    public static int getFirstVisiblePosition(RecyclerView recyclerView) {
        RecyclerView.LayoutManager lm = recyclerView == null ? null : recyclerView.getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) lm).findFirstVisibleItemPosition();
        }
        if (lm instanceof StaggeredGridLayoutManager) {
            // The first visible item is the smallest span position; for example, spans [4, 3] give
            // 3.
            return min(((StaggeredGridLayoutManager) lm).findFirstVisibleItemPositions(null));
        }
        return RecyclerView.NO_POSITION;
    }

    public static int getLastVisiblePosition(RecyclerView recyclerView) {
        RecyclerView.LayoutManager lm = recyclerView == null ? null : recyclerView.getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        }
        if (lm instanceof StaggeredGridLayoutManager) {
            // The last visible item is the largest span position; for example, spans [7, 8] give
            // 8.
            return max(((StaggeredGridLayoutManager) lm).findLastVisibleItemPositions(null));
        }
        return RecyclerView.NO_POSITION;
    }

    public static int getLastCompletelyVisiblePosition(RecyclerView recyclerView) {
        RecyclerView.LayoutManager lm = recyclerView == null ? null : recyclerView.getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) lm).findLastCompletelyVisibleItemPosition();
        }
        if (lm instanceof StaggeredGridLayoutManager) {
            return max(((StaggeredGridLayoutManager) lm).findLastCompletelyVisibleItemPositions(null));
        }
        return RecyclerView.NO_POSITION;
    }

    private static int min(int[] positions) {
        // Spans with no visible item report NO_POSITION and are skipped, so [-1, 5, 3] gives 3,
        // and all -1 gives -1.
        int result = RecyclerView.NO_POSITION;
        for (int p : positions) {
            if (p != RecyclerView.NO_POSITION && (result == RecyclerView.NO_POSITION || p < result)) {
                result = p;
            }
        }
        return result;
    }

    private static int max(int[] positions) {
        int result = RecyclerView.NO_POSITION;
        for (int p : positions) {
            // NO_POSITION (-1) is the start value, so it never beats a real position: [-1, 6, 2]
            // gives 6, and an empty array gives -1.
            if (p > result) {
                result = p;
            }
        }
        return result;
    }
}
