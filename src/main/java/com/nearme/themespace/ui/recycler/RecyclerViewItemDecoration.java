/*
 * Spaces the items of a grid with spanCount columns. Rows after the first get spacing on top, and
 * horizontal spacing is split in halves between neighbours so the outer columns touch the edges.
 * The column is the adapter position modulo spanCount, and in a right-to-left locale the outer
 * sides are mirrored.
 */
package com.nearme.themespace.ui.recycler;

import android.graphics.Rect;
import android.view.View;

import androidx.core.text.TextUtilsCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Locale;

public class RecyclerViewItemDecoration extends RecyclerView.ItemDecoration {
	/**
	 * Holds the position of the item measured most recently and is overwritten on every call.
	 */
	private int position;
	private int spacing = 0;
	private int spanCount;
	
	public RecyclerViewItemDecoration(int spacing, int spanCount){
		this.spacing = spacing;		
		this.spanCount = spanCount;
	}
	
	@Override  
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {  
        outRect.top = spacing;  
        position = parent.getChildAdapterPosition(view);
        int totalCount = parent.getAdapter().getItemCount();
        // When every item fits in a single row, the block below removes all vertical spacing.
        if (totalCount > spanCount) {
			if (position < spanCount) {
				outRect.top = 0;
			}
			// Example: 7 items in 3 columns gives c = 1 and lastRowFirst = 6, so only item 6
			// counts as the last row; with 6 items c = 0 and items 3 to 5 do.
			int c = totalCount % spanCount;
			int lastRowFirst = totalCount - (c == 0 ? spanCount : c);
			if (position >= lastRowFirst) {
				outRect.bottom = 0;
			}
		} else {
			outRect.top = 0;
			outRect.bottom = 0;
		}
		
		// With spanCount 3 and spacing 10, column 0 gets right 5, column 1 gets left 5 and right
		// 5, and column 2 gets left 5, so each gap totals 10.
		if (position % spanCount == 0) {
			outRect.left = 0;
			outRect.right = spacing / 2;
		} else if (position % spanCount == spanCount - 1) {
			outRect.left = spacing / 2;
			outRect.right = 0;
		} else {
			outRect.left = spacing / 2;
			outRect.right = spacing / 2;
		}
        // Direction comes from the default locale, not from the RecyclerView's own layout
        // direction.
        boolean isRtl = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL;
        if(isRtl) {
            if (position % spanCount == 0) {
                outRect.left = spacing / 2;
                outRect.right = 0;
            } else if (position % spanCount == spanCount - 1) {
                outRect.left = 0;
                outRect.right = spacing / 2;
            } else {
                outRect.left = spacing / 2;
                outRect.right = spacing / 2;
            }
        }
    }
}
