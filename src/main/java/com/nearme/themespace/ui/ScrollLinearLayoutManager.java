/*
 * A LinearLayoutManager whose vertical scrolling can be switched off at runtime; while disabled,
 * the RecyclerView sees no vertical scroll capability and ignores vertical drags.
 */
package com.nearme.themespace.ui;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class ScrollLinearLayoutManager extends LinearLayoutManager {

    private boolean scrollEnabled = true;

    public ScrollLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollVertically() {
        // When scrolling is enabled, the decision is left to the superclass.
        if (!scrollEnabled) {
            return false;
        }
        return super.canScrollVertically();
    }

    public final void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }
}
