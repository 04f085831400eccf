/*
 * Reports when the user starts dragging the history list: if the card's context implements
 * ActionCallback, it is triggered at each touch-scroll start. Fling and idle states, and onScroll,
 * do nothing.
 */
package com.nearme.themespace.cards.impl;

import android.widget.AbsListView;

import com.nearme.themespace.ui.ActionCallback;

final class SearchHistoryScrollListener implements AbsListView.OnScrollListener {

    final SearchHistoryCard card;

    SearchHistoryScrollListener(SearchHistoryCard card) {
        this.card = card;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            if (card.context instanceof ActionCallback) {
                ((ActionCallback) card.context).onTriggered();
            }
        }
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
