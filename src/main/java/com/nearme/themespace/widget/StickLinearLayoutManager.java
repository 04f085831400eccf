/*
 * Layout manager whose vertical scrolling can be switched off from outside and whose smooth
 * scrolls have a bounded duration.
 */
package com.nearme.themespace.widget;

import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.nearme.themespace.ui.recycler.BaseVerticalStaggeredGridLayoutManager;

/**
 * @description 适用于采用{@link DesignerStickScrollView}的RecyclerView,用于拦截用户的滑动行为
 */
public class StickLinearLayoutManager extends BaseVerticalStaggeredGridLayoutManager {
	/**
	 * Starts false, so the list cannot scroll vertically until setScrollable(true) is called, as
	 * StickRecycleView does on behalf of its parent.
	 */
	private boolean scrollable;

	public final void setScrollable(boolean scrollable) {
		this.scrollable = scrollable;
	}

	@Override
	public boolean canScrollVertically() {
		return scrollable && super.canScrollVertically();
	}

	@Override
	public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
			int position) {
		LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {

			@Override
			public PointF computeScrollVectorForPosition(int targetPosition) {
				return StickLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
			}

			@Override
			protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
				return super.calculateSpeedPerPixel(displayMetrics);
			}

			@Override
			protected int calculateTimeForScrolling(int dx) {
				// Distances over 3000 px are timed as 3000 px, so a long jump moves faster instead
				// of taking longer; 12000 px takes the time of 3000.
				return super.calculateTimeForScrolling(dx > 3000 ? 3000 : dx);
			}
		};
		smoothScroller.setTargetPosition(position);
		startSmoothScroll(smoothScroller);
	}

}
