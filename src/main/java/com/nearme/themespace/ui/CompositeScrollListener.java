/*
 * Lets several list scroll listeners share one AbsListView listener slot by forwarding each
 * onScrollStateChanged and onScroll call, with the same arguments, to every registered listener in
 * the order they were added.
 */
package com.nearme.themespace.ui;

import android.widget.AbsListView;

import java.util.ArrayList;
import java.util.List;

public final class CompositeScrollListener implements AbsListView.OnScrollListener {
    private List<AbsListView.OnScrollListener> listeners = new ArrayList<AbsListView.OnScrollListener>();

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        for (AbsListView.OnScrollListener listener : listeners) {
            if (listener != null) {
                listener.onScrollStateChanged(view, scrollState);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        for (AbsListView.OnScrollListener listener : listeners) {
            if (listener != null) {
                listener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        }
    }

    public void addListener(AbsListView.OnScrollListener l) {
        // Null listeners are ignored, as are listeners already present (matched by equals through
        // contains), so a listener added twice is still called once per event.
        if (l == null || listeners.contains(l)) {
            return;
        }
        listeners.add(l);
    }
}
