/*
 * Opens a search for a tapped history entry. Without a network it only shows a toast, and taps on
 * the header are ignored; otherwise it reads the word from the card's adapter, sends two
 * statistics events and jumps to the theme search page with the word and search type 3.
 */
package com.nearme.themespace.cards.impl;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.nearme.themespace.OapsJumper;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.network.NetworkUtil2;
import com.nearme.themespace.stat.StatParams;
import com.nearme.themespace.util.StatisticsUtil2;
import com.nearme.themespace.util.ToastUtil2;

final class SearchHistoryItemClickListener implements AdapterView.OnItemClickListener {

    final SearchHistoryCard card;

    SearchHistoryItemClickListener(SearchHistoryCard card) {
        this.card = card;
    }

    @Override
    public final void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
        if (!NetworkUtil2.hasConnectedNetwork(card.context)) {
            ToastUtil2.showToastResource(R.string.has_no_network);
            return;
        }

        int headerCount = card.historyList.getHeaderViewsCount();
        if (position < headerCount) {
            return;
        }
        String word = "";
        // position counts header views; with one header, a tap at position 2 becomes adapter item
        // 1.
        position -= headerCount;
        // With no adapter the word stays empty and the search still opens with it.
        if (card.historyAdapter != null) {
            word = (String) card.historyAdapter.getItem(position);
        }

        // Relies on cardHost having been set by a matching bind before any item can be tapped.
        StatParams e = card.cardHost.createLayout(0, 0, 0, position);

        StatParams statParams = e;
        // e and statParams are the same object, so setting type 3 here also puts 3 into the bundle
        // and the jump parameters below.
        statParams.pageInfo.searchType = "3";
        statParams.putExtra("custom_key_word", word);
        StatisticsUtil2.sendStat(card.context, "10012", "5035", statParams
                .toParamsWith("custom_key_word", word), 2);

        StatisticsUtil2.sendStat(ThemeApp.appContext, "10003", "308",
                statParams.toParams(), 2);

        Bundle bundle = new Bundle();
        bundle.putString("key_search_type", e.pageInfo.searchType);
        bundle.putString("key_search_word", word);
        OapsJumper.jumpWithBundle(view.getContext(), "oap://theme/search", null, e, bundle);
    }
}
