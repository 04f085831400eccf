/*
 * Sets up a two-column vertical staggered grid that never moves items between columns to close
 * gaps.
 */
package com.nearme.themespace.ui.recycler;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class BaseVerticalStaggeredGridLayoutManager extends StaggeredGridLayoutManager {

    public BaseVerticalStaggeredGridLayoutManager() {
        super(2, StaggeredGridLayoutManager.VERTICAL);
        setGapStrategy(GAP_HANDLING_NONE);
    }
}
