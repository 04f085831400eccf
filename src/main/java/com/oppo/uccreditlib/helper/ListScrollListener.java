/*
 * Callback for scroll position and scroll-state changes on any ViewGroup, not only on list views.
 */
package com.oppo.uccreditlib.helper;

import android.view.ViewGroup;

public interface ListScrollListener {
    
    void onScroll(ViewGroup view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    
    void onScrollStateChanged(ViewGroup view, int scrollState);
}
