/*
 * Background task that deletes every stored search history row whose type equals the card's
 * searchType. It then posts a ClearHistoryRunnable to the card's main handler so the list is
 * emptied on the UI thread.
 */
package com.nearme.themespace.cards.impl;

import android.content.ContentResolver;
import android.content.Context;

import com.nearme.host.Task;
import com.nearme.stat.StatLog;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.db.tables.SearchHistoryTable;

final class ClearHistoryTask extends Task {

    final ClearHistoryClickListener listener;

    ClearHistoryTask(ClearHistoryClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected final Object execute() {
        try {
            StatLog.logDebug("SearchHistoryCard", "has clicked clean btn");
            // Delete the database data
            Context appContext = ThemeApp.appContext;
            int searchType = listener.card.searchType;
            ContentResolver cr = appContext.getContentResolver();
            // Same selection format as the query in SearchHistoryCard, so a searchType of 3
            // deletes exactly the rows that type='3' listed.
            String selection = "type='" + searchType + "'";
            cr.delete(SearchHistoryTable.CONTENT_URI, selection, null);

            // Posted only after the delete returns; if anything above throws, the catch skips this
            // and the list stays as it was.
            listener.card.mainHandler.post(new ClearHistoryRunnable(this));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

}
