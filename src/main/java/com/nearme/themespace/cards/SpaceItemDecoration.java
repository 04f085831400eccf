/*
 * Adds a fixed gap before each RecyclerView item except the one at adapter position 0, on the left
 * for left-to-right layouts and on the right when the default locale reads right to left.
 */
package com.nearme.themespace.cards;

import android.graphics.Rect;
import android.view.View;

import androidx.core.text.TextUtilsCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Locale;

/**
 * RecyclerView的ItemDecoration, 给除第一个以外的Item增加间距, 并处理RTL
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
 
    private int spacing;
 
    public SpaceItemDecoration(int spacing) {
        this.spacing = spacing;
    }
 
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The direction comes from the default locale, not from the parent view's own layout
        // direction.
        if (isRtl()) {
            outRect.right = spacing;
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.right = 0;
            }
        } else {
            outRect.left = spacing;
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.left = 0;
            }
        }
    }

    public static boolean isRtl(){
        return TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL;
    }
}
