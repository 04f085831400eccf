/*
 * Links a list's scroll offset to a stage view above it: the stage scrolls by the list's offset
 * until that offset reaches stageHeight, and it stretches taller when the offset goes negative.
 */
package com.nearme.themespace.ui;

import android.view.ViewGroup;
import android.widget.AbsListView;

public class StageScrollListener extends ListScrollTracker {
    private StageBackLayout stageLayout;
    private AbsListView listView;
    private int stageHeight;
    
    public StageScrollListener(AbsListView list, StageBackLayout stage, int height) {
        this.listView = list;
        this.stageLayout = stage;
        this.stageHeight = height;
    }
    
    /**
     * The layout height becomes the larger of height and newHeight, and params are reapplied only
     * when needed. Example: stageHeight 200 and offset -30 give height 230; offset 50 scrolls by
     * 50 and keeps 200.
     */
    private void setStageOffset(int offset, int newHeight, int height) {
        stageLayout.scrollTo(0, offset);
        ViewGroup.LayoutParams lp = stageLayout.getLayoutParams();
        if (height > newHeight) {
            lp.height = height;
            stageLayout.setLayoutParams(lp);
        } else if (lp.height != newHeight) {
            lp.height = newHeight;
            stageLayout.setLayoutParams(lp);            
        }
    }
    
    @Override
    protected void onScrollOffsetChanged(int newOffset, int dy) {
        if (stageLayout != null) {
            // Offsets at or beyond stageHeight clamp to a full scroll, so the stage stops moving
            // once it is out of view.
            if (newOffset >= stageHeight) {
                // hide stage
                setStageOffset(stageHeight, stageHeight, stageHeight);
                return;
            }
            setStageOffset(newOffset, stageHeight, stageHeight - newOffset);
        }
    }

    @Override
    protected AbsListView getScrollView() {
        return listView;
    }
}
