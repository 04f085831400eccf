/*
 * Sets horizontal gaps between RecyclerView items and gives the first item a larger edge gap on
 * its leading side. Both sizes are read from WallpaperLayoutConfig once, at construction.
 */
package com.nearme.themespace.wallpaper.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nearme.themespace.wallpaper.helper.WallpaperLayoutConfig;

/**
 * 图片间距，第一条图片边缘间距
 */
public final class WPHeaderRVItemDecoration extends RecyclerView.ItemDecoration {

    private final int edgeSpacing;
    private final int itemSpacing;

    public WPHeaderRVItemDecoration() {
        edgeSpacing = WallpaperLayoutConfig.edgeSpacing;
        itemSpacing = WallpaperLayoutConfig.itemSpacing;
    }

    @Override
    public final void getItemOffsets(@NonNull Rect outRect,
            @NonNull View view, @NonNull RecyclerView parent,
            @NonNull RecyclerView.State state) {
        // Get the position of the view in the RecyclerView
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        if (adapter == null) {
            return;
        }
        boolean isLtr = parent
                .getLayoutDirection() == View.LAYOUT_DIRECTION_LTR;
        // The leading side follows layout direction. With edge 16 and item 4, the first item gets
        // left 16/right 4 in LTR and left 4/right 16 in RTL. A view with no adapter position (-1)
        // gets item gaps on both sides.
        if (position == 0) {
            outRect.left = isLtr ? edgeSpacing : itemSpacing;
            outRect.right = isLtr ? itemSpacing : edgeSpacing;
        } else {
            outRect.left = itemSpacing;
            outRect.right = itemSpacing;
        }
    }
}
