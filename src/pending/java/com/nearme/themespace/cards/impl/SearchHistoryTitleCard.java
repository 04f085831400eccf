/*
 * Header for the search history, with a clear button that removes history cards from the shown
 * list and also deletes the stored history. isValidCard accepts only a SearchHistoryCardDto of
 * type 70077 and, as a side effect, keeps it as historyDto; bindCard calls it and stores the
 * BizManager. A click on the clear button drops every SearchHistoryCardDto from the adapter's data
 * list. It then runs a background transaction that clears the history of historyDto's type from
 * the database, and sends a click event. The list step and the database step depend on different
 * fields, so either can run without the other.
 */
package com.nearme.themespace.cards.impl;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.R;
import com.nearme.themespace.cards.BizManager;
import com.nearme.themespace.cards.CardAdapter;
import com.nearme.themespace.cards.BaseCard;
import com.nearme.themespace.cards.dto.SearchHistoryCardDto;
import com.nearme.themespace.db.SearchHistoryDbHelper;
import com.nearme.themespace.util.StatUtil;
import com.nearme.themespace.util.click.Click;
import com.nearme.transaction.BaseTransaction;
import com.nearme.transaction.TransactionTag;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchHistoryTitleCard extends BaseCard implements View.OnClickListener {
    private TextView clearView;
    /**
     * Captured by isValidCard, so it holds the last accepted card even when something other than
     * bindCard made the call; the clear transaction reads its history type.
     */
    SearchHistoryCardDto historyDto;
    private BizManager bizManager;

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup parent) {
        // Inflated with no parent, so the XML root's layout params are not resolved against a
        // container.
        View view = inflater.inflate(R.layout.search_history_clear_header_layout, null);
        clearView = (TextView) view.findViewById(R.id.clear_history);
        // 清除历史记录按钮点击事件
        clearView.setOnClickListener(this);
        return view;
    }

    @Override
    @Click
    public void onClick(View v) {
        if (v.getId() == R.id.clear_history) {
            // 清空
            if (bizManager != null) {
                CardAdapter adapter = bizManager.getCardAdapter();
                if (adapter != null) {
                    List<com.nearme.themespace.cards.types.BaseCard> list = adapter.getDataList();
                    // Matches are collected first and removed afterwards, so the list is not
                    // changed while the index loop walks it.
                    List<com.nearme.themespace.cards.types.BaseCard> removeList = new ArrayList<com.nearme.themespace.cards.types.BaseCard>();
                    if (list != null && list.size() > 0) {
                        int length = list.size();
                        for (int i = 0; i < length; i ++) {
                            com.nearme.themespace.cards.types.BaseCard dto = list.get(i);
                            // Every SearchHistoryCardDto is removed, including the one bound to
                            // this header if it is in the list.
                            if (dto instanceof SearchHistoryCardDto) {
                                removeList.add(dto);
                            }
                        }
                        list.removeAll(removeList);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
            // The database clear needs a validated card for its history type, while the event sent
            // at the end goes out regardless, with an empty map when there is no manager or stat
            // context.
            if(historyDto != null){
                BaseTransaction baseTransaction = new BaseTransaction() {
                    @Override
                    protected final Object onTask() {
                        // Failures from the database clear are caught and printed, and the task
                        // always returns null.
                        try {
                            int historyType = historyDto.getHistoryType();
                            SearchHistoryDbHelper.clearHistory(ThemeApp.instance, historyType);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return null;
                    }
                }; 
                if (v.getContext() instanceof TransactionTag) {
                    baseTransaction.setTag(((TransactionTag) v.getContext()).getTag());
                }
                baseTransaction.execute();
            }
            // 统计点击
            StatUtil
                    .onEvent(
                            "2024",
                            "403",
                            (bizManager == null || bizManager.statContext == null) ? new HashMap<String, String>()
                                    : bizManager.statContext.map());
        }
    }

    @Override
    public final boolean isValidCard(com.nearme.themespace.cards.types.BaseCard cardDto) {
        if (cardDto instanceof SearchHistoryCardDto && cardDto.getType() == 70077) {
            historyDto = (SearchHistoryCardDto)cardDto;
            return true;
        }
        
        return false;
    }

    @Override
    public final void bindCard(com.nearme.themespace.cards.types.BaseCard cardDto, BizManager manager, Bundle bundle) {
        super.bindCard(cardDto, manager, bundle);
        // isValidCard also stores historyDto here, so a valid bind updates both fields together.
        if (isValidCard(cardDto)) {
            bizManager = manager;
        }
    }

}
