/*
 * Adds a fixed horizontal gap before every item of a RecyclerView except adapter position 0. The
 * gap goes on the right in right-to-left locales and on the left otherwise.
 */
package com.nearme.themespace.cards;

import android.graphics.Rect;
import android.view.View;

import androidx.core.text.TextUtilsCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Locale;

public final class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Offset in pixels that is added to one side of every item except the first.
     */
    private int spacing;
    
    public SpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }
    
    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if(SpacingItemDecoration.isRtl()) {
            outRect.right = this.spacing;
            // The first item of the adapter gets no gap.
            if(parent.getChildAdapterPosition(view) == 0) {
                outRect.right = 0;
            }
        } else {
            outRect.left = this.spacing;
            if(parent.getChildAdapterPosition(view) == 0) {
                outRect.left = 0;
            }
        }
        
    }
    
    /**
     * Reads the direction from the default Locale, not from the view, so it follows the device
     * language.
     */
    public static boolean isRtl() {
        if(TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL) {
            return true;
        } else {
            return false;
        }
    }
}
