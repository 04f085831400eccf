/*
 * Adds fixed dp margins around the items of a two-column staggered grid: 24 dp on the outer side,
 * 2.5 dp toward the other column (a 5 dp gutter), and 5 dp below each item. Full-span items get no
 * offsets.
 */
package com.nearme.themespace.ui.recycler;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.nearme.themespace.util.DensityUtil2;

public class StaggeredRecyclerViewItemDecoration extends RecyclerView.ItemDecoration {

	public StaggeredRecyclerViewItemDecoration(){
	}
	
	@Override  
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		// The cast requires a StaggeredGridLayoutManager, and span index 0 is treated as the left
		// column.
		StaggeredGridLayoutManager.LayoutParams lp =
				(StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
		if(!lp.isFullSpan()) {
		    if(lp.getSpanIndex() == 0) {
		        outRect.left = DensityUtil2.dpToPx(24.0);
		        outRect.right = DensityUtil2.dpToPx(2.5);
            } else {
                outRect.right = DensityUtil2.dpToPx(24.0);
                outRect.left = DensityUtil2.dpToPx(2.5);
            }
		    outRect.bottom = DensityUtil2.dpToPx(5.0);
        }
    }
}
