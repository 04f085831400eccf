/*
 * Shows past searches of one type as a list topped by a clear-history header. createView builds
 * the views and wires the click, item-click and scroll listeners, which are sibling classes that
 * read this card's package-private fields directly. bind reads the type from the bundle, queries
 * the history table in a background Task, and posts the cursor to the main handler, which either
 * hides the list or hands the cursor to the adapter. createView must run before bind, because the
 * posted runnable uses historyList and clearHeader.
 */
package com.nearme.themespace.cards.impl;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.nearme.host.Tagged;
import com.nearme.host.Task;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.adapter.SearchHistoryAdapter;
import com.nearme.themespace.cards.BaseCard;
import com.nearme.themespace.cards.CardManager;
import com.nearme.themespace.db.tables.SearchHistoryTable;

/**
 * The search history card
 */
public class SearchHistoryCard extends BaseCard {

    ListView historyList;
    View clearHeader;
    Context context;
    SearchHistoryAdapter historyAdapter;
    int searchType;
    CardManager cardHost;

    /**
     * Bound to the main looper so work done in background tasks, here and in ClearHistoryTask, can
     * touch views on the UI thread.
     */
    final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup parent) {
        context = parent.getContext();
        clearHeader = inflater.inflate(R.layout.search_history_clear_header_layout, null);
        clearHeader.setOnClickListener(null);
        clearHeader.findViewById(R.id.clear_history).setOnClickListener(new ClearHistoryClickListener(this));

        View container = inflater.inflate(R.layout.search_history_layout, null);
        historyList = (ListView) container.findViewById(R.id.search_history_list);
        historyList.setHeaderDividersEnabled(false);
        historyList.setOnItemClickListener(new SearchHistoryItemClickListener(this));
        historyList.setOnScrollListener(new SearchHistoryScrollListener(this));

        // The header becomes list position 0, so item positions seen by the item-click listener
        // include it and must be shifted by the header count.
        historyList.addHeaderView(clearHeader);
        // The ListView itself is returned; the inflated container is only used to find it.
        return historyList;
    }

    @Override
    public final void bind(com.nearme.themespace.cards.types.BaseCard cardDto, CardManager host, Bundle arg) {
        super.bind(cardDto, host, arg);
        if (matches(cardDto)) {
            cardHost = host;
            // A missing bundle or a bundle without sh_flag gives -1, which is then queried as
            // type='-1'.
            searchType = null != arg ? arg.getInt("sh_flag", -1) : -1;
            Task task = new Task() {

                @Override
                protected final Object execute() {
                    Context appContext = ThemeApp.appContext;
                    int searchType = SearchHistoryCard.this.searchType;
                    // Query the data from the database
                    ContentResolver cr = appContext.getContentResolver();
                    // For searchType 3 the selection becomes type='3', and rows come newest first
                    // by the time column.
                    String selection = "type='" + searchType + "'";
                    final Cursor cursor = cr.query(SearchHistoryTable.CONTENT_URI, null, selection, null, "time desc");
                    mainHandler.post(new Runnable() {

                        @Override
                        public final void run() {
                            // A null or empty result hides the whole list, header included; the
                            // empty cursor is closed here because no adapter takes it.
                            if (null == cursor || cursor.getCount() <= 0) {
                                historyList.setVisibility(View.GONE);
                                if (null != cursor) {
                                    cursor.close();
                                }
                            } else {
                                historyList.setVisibility(View.VISIBLE);
                                clearHeader.setVisibility(View.VISIBLE);
                                // The adapter is created once; later binds reuse it and only swap
                                // in the new cursor.
                                if (null == historyList.getAdapter()) {
                                    historyAdapter = new SearchHistoryAdapter(context, cursor);
                                    historyList.setAdapter(historyAdapter);
                                }
                                historyAdapter.changeCursor(cursor);
                            }
                        }
                    });
                    return null;
                }
            };

            if (context instanceof Tagged) {
                task.setTag(((Tagged) context).getTag());
            }
            task.submit();
        }
    }

    @Override
    public final boolean matches(com.nearme.themespace.cards.types.BaseCard cardDto) {
        // Only card code 70025 is handled; bind ignores any other DTO.
        return cardDto.getCode() == 70025;
    }

}
