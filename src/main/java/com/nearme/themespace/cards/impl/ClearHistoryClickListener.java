/*
 * Handles a tap on the clear-history control of a SearchHistoryCard: it starts a ClearHistoryTask
 * that deletes the card's saved searches in the background, then sends a statistics event. The
 * task and the stat are independent, so the stat is sent even if the delete later fails.
 */
package com.nearme.themespace.cards.impl;

import android.view.View;

import com.nearme.host.Tagged;
import com.nearme.themespace.util.StatisticsUtil2;

import java.util.HashMap;
import java.util.Map;

final class ClearHistoryClickListener implements View.OnClickListener {

    final SearchHistoryCard card;

    ClearHistoryClickListener(SearchHistoryCard card) {
        this.card = card;
    }

    @Override
    public final void onClick(View paramView) {

        ClearHistoryTask clearHistoryTask = new ClearHistoryTask(this);

        if (card.context instanceof Tagged) {
            clearHistoryTask.setTag(((Tagged) card.context).getTag());
        }
        clearHistoryTask.submit();

        // Falls back to an empty map when the card has no host or the host has no adapter, so the
        // stat is still sent.
        Map<String, String> baseStatMap = card.cardHost != null && card.cardHost.adapter != null ? card.cardHost.adapter
                .toParams()
                : new HashMap<String, String>();
        StatisticsUtil2.sendStat(card.context, "2024", "403", baseStatMap, 2);
    }
}
