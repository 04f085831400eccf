/*
 * Fans one AbsListView scroll listener out to any number of registered ListScrollListener objects.
 * The listener from getOnScrollListener reads the shared set at each event, so listeners added or
 * removed later are still honoured.
 */
package com.oppo.uccreditlib.widget;

import android.widget.AbsListView;

import com.oppo.uccreditlib.helper.ListScrollListener;

import java.util.HashSet;
import java.util.Set;

public class ListScrollHandler {

    /**
     * A set, so a listener registered twice is called once, and the call order is not defined.
     */
    private Set<ListScrollListener> mScrollListeners;

    public ListScrollHandler() {
        mScrollListeners = new HashSet<ListScrollListener>();
    }

    public void addScrollListener(ListScrollListener listener) {
        if (listener == null || mScrollListeners == null) {
            return;
        }
        mScrollListeners.add(listener);
    }

    public void removeScrollListener(ListScrollListener listener) {
        if (listener == null || mScrollListeners == null) {
            return;
        }
        mScrollListeners.remove(listener);
    }

    public AbsListView.OnScrollListener getOnScrollListener() {
        return new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Listeners must not add or remove listeners from inside these callbacks, because
                // changing a HashSet while iterating it throws ConcurrentModificationException.
                for (ListScrollListener listener : mScrollListeners) {
                    listener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                for (ListScrollListener listener : mScrollListeners) {
                    listener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        };
    }
}
