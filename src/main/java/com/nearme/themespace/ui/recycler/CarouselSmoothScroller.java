/*
 * A smooth scroller for the carousel that does not align the target view to an edge. Instead it
 * asks the carousel layout manager how far that view sits from the center, and scrolls by exactly
 * that amount along whichever axis the manager scrolls.
 */
package com.nearme.themespace.ui.recycler;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearSmoothScroller;

public abstract class CarouselSmoothScroller extends LinearSmoothScroller {
    protected CarouselSmoothScroller(Context context) {
        super(context);
    }

    @Override
    public int calculateDyToMakeVisible(View view, int snapPreference) {
        // The cast assumes the scroller is only attached to a CarouselLayoutManager.
        // snapPreference is ignored, and 0 is returned when this axis does not scroll.
        final CarouselLayoutManager layoutManager = (CarouselLayoutManager) getLayoutManager();
        if (layoutManager != null && layoutManager.canScrollVertically()) {
            return layoutManager.getOffsetCenterView(view);
        }
        return 0;
    }

    @Override
    public int calculateDxToMakeVisible(View view, int snapPreference) {
        final CarouselLayoutManager layoutManager = (CarouselLayoutManager) getLayoutManager();
        if (layoutManager != null && layoutManager.canScrollHorizontally()) {
            return layoutManager.getOffsetCenterView(view);
        }
        return 0;
    }

    /**
     * Returns a fixed 425 ms whatever dx is, so short and long final approaches take equally long.
     */
    @Override
    protected int calculateTimeForDeceleration(int dx) {
        return 425;
    }
}
