/*
 * Runs on the main thread after the history rows are deleted: it empties the card's adapter and
 * hides the clear header, leaving an empty list on screen.
 */
package com.nearme.themespace.cards.impl;

import android.view.View;

final class ClearHistoryRunnable implements Runnable {
    
    final ClearHistoryTask task;

    ClearHistoryRunnable(ClearHistoryTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        if (null != task.listener.card.historyAdapter) {
            task.listener.card.historyAdapter.changeCursor(null);
        }
        if (null != task.listener.card.historyList) {
            task.listener.card.clearHeader.setVisibility(View.GONE);
        }
    }
}
