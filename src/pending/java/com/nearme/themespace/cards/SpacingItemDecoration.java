package com.nearme.themespace.cards;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Locale;

/**
 * Adds spacing on one side of each item: the right side when isRtl is true, otherwise the left.
 */
public final class SpacingItemDecoration extends androidx.recyclerview.widget.RecyclerView.h {
    private int spacing;
    
    public SpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }
    
    @Override
    public final void a(Rect outRect, View view, androidx.recyclerview.widget.RecyclerView parent) {
        if(SpacingItemDecoration.isRtl()) {
            outRect.right = this.spacing;
            // Items for which RecyclerView.e returns 0 get no gap.
            if(RecyclerView.e(view) == 0) {
                outRect.right = 0;
            }
        } else {
            outRect.left = this.spacing;
            if(RecyclerView.e(view) == 0) {
                outRect.left = 0;
            }
        }
        
    }
    
    public static boolean isRtl() {
        if(androidx.core.d.c_2.a(Locale.getDefault()) == 1) {
            return true;
        } else {
            return false;
        }
    }
}
