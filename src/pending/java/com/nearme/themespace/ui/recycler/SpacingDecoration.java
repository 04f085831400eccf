package com.nearme.themespace.ui.recycler;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * 瀑布流格子之间的缝隙：同一行的两格之间与上下两格之间都留gap像素，整跨度的项不留
 */
public class SpacingDecoration extends RecyclerView.ItemDecoration {

    private final int gap;

    public SpacingDecoration(int gap) {
        this.gap = gap;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!(view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams)) {
            outRect.bottom = gap;
            return;
        }
        StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
        if (lp.isFullSpan()) {
            return;
        }
        int spanCount = 1;
        if (parent.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) parent.getLayoutManager()).getSpanCount();
        }
        int spanIndex = lp.getSpanIndex();
        // 每格分担 gap * (spanCount - 1) / spanCount 的水平缝隙，使各列等宽
        outRect.left = spanIndex * gap / spanCount;
        outRect.right = gap - (spanIndex + 1) * gap / spanCount;
        outRect.bottom = gap;
    }
}
