/*
 * Ties the scroll distance from the base listener to a StageBackLayout. The stage content scrolls
 * by the distance, capped at maxDistance, and the stage's layout height is kept at maxDistance
 * unless the computed height is larger.
 */
package com.nearme.themespace.ui;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class VideoPageLitScrollManager extends OnDistanceRecyclerViewScrollListener {
    private RecyclerView recyclerView;
    private StageBackLayout stageLayout;
    private int maxDistance; // 最大变化距离

    public VideoPageLitScrollManager(RecyclerView recyclerView, StageBackLayout stageLayout, int maxDistance) {
        this.recyclerView = recyclerView;
        this.stageLayout = stageLayout;
        this.maxDistance = maxDistance;
    }

    @Override
    protected final RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    protected void onDistanceChanged(int distance, int action) {
        if (stageLayout != null) {
            if (distance >= maxDistance) {
                adjustStageHeight(maxDistance, maxDistance, maxDistance);
            } else {
                // For distance 40 and maxDistance 100, the stage scrolls to y 40 and the candidate
                // height is 60.
                adjustStageHeight(distance, maxDistance, maxDistance - distance);
            }
        }
    }

    private void adjustStageHeight(int startY, int defalutHeight, int layoutHeight) {
        stageLayout.scrollTo(0, startY);
        ViewGroup.LayoutParams params = stageLayout.getLayoutParams();
        // Only a negative distance gives a height above the default (distance -20 with maxDistance
        // 100 gives 120). Otherwise the height is pinned to the default, and setLayoutParams is
        // skipped when the height already matches so no extra layout request is made.
        if (layoutHeight > defalutHeight) {
            params.height = layoutHeight;
            stageLayout.setLayoutParams(params);
        } else {
            if (params.height != defalutHeight) {
                params.height = defalutHeight;
                stageLayout.setLayoutParams(params);
            }
        }
    }
}
