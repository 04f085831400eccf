/*
 * Snaps a carousel back to a centered item once a user-driven or flung scroll comes to rest. The
 * settled flag records whether the list has moved since the last snap: dragging or settling clears
 * it. The next transition to idle then asks the carousel layout manager for the offset to its
 * center item and smooth-scrolls by it along the layout orientation.
 */
package com.nearme.themespace.ui.recycler;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class CenterScrollListener extends RecyclerView.OnScrollListener {
    private boolean settled = true;

    public CenterScrollListener() {
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        final RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        // Any other layout manager resets the flag and skips snapping entirely.
        if (!(lm instanceof CarouselLayoutManager)) {
            settled = true;
            return;
        }
        final CarouselLayoutManager clm = (CarouselLayoutManager) lm;
        if (!settled && newState == RecyclerView.SCROLL_STATE_IDLE) {
            final int scrollDistance = clm.getOffsetToCenterItem();
            if (clm.getOrientation() == LinearLayout.HORIZONTAL) {
                recyclerView.smoothScrollBy(scrollDistance, 0);
            } else {
                recyclerView.smoothScrollBy(0, scrollDistance);
            }
            // The snap scroll goes through the settling state itself, which clears the flag again,
            // so the following idle snaps by whatever offset then remains.
            settled = true;
        }
        if (RecyclerView.SCROLL_STATE_DRAGGING == newState || RecyclerView.SCROLL_STATE_SETTLING == newState) {
            settled = false;
        }
    }
}
