/*
 * Shows a titled block of suggested search words from a HotWordCard DTO in a HotWordLayout limited
 * to two lines. Tapping a word cancels the host's stat helper, checks the network, sends two
 * statistics events tagged with search type 7 and the word, and jumps to the link stored in the
 * word view's tag_param tag. getExtraInfo turns the DTO's items into exposure data, keeping each
 * word's index in the list.
 */
package com.nearme.themespace.cards.impl;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nearme.themespace.OapsJumper;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.cards.BaseCard;
import com.nearme.themespace.cards.CardManager;

import com.nearme.themespace.cards.types.HotWordCard;
import com.nearme.themespace.exposure.ExposureData;
import com.nearme.themespace.network.NetworkUtil2;
import com.nearme.themespace.stat.StatParams;
import com.nearme.themespace.ui.HotWordLayout;
import com.nearme.themespace.util.StatisticsUtil2;
import com.nearme.themespace.util.StringUtil;
import com.nearme.themespace.util.ToastUtil2;
import com.oppo.cdo.theme.domain.dto.response.SearchWordDto;

import java.util.ArrayList;
import java.util.List;

public class SearchWordCard extends BaseCard {

    private HotWordCard searchWordCard;
    private HotWordLayout hotWordLayout;
    private CardManager cardHost;
    private TextView tipText;

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container) {
        View containerView = inflater.inflate(R.layout.search_res_words_layout, container, false);
        hotWordLayout = (HotWordLayout) containerView.findViewById(R.id.search_rec_words_view);
        tipText = (TextView) containerView.findViewById(R.id.search_rec_words_tip);
        return containerView;
    }

    @Override
    public final void bind(com.nearme.themespace.cards.types.BaseCard cardDto, CardManager host, Bundle arg) {
        super.bind(cardDto, host, arg);
        if (cardDto instanceof HotWordCard) {
            searchWordCard = (HotWordCard) cardDto;
            cardHost = host;
            List<SearchWordDto> itemList = searchWordCard.getItems();
            String title = searchWordCard.getTitle();
            // The listener, words and title are set only with at least one item and a non-empty
            // title; otherwise bind leaves the layout and tip text untouched.
            if (itemList != null && itemList.size() > 0 && StringUtil.isNotEmpty(title)) {

                hotWordLayout.setListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The cancel happens first, even when there is no network and the tap ends
                        // in a toast.
                        if (cardHost != null && cardHost.getStatHelper() != null) {
                            cardHost.getStatHelper().cancel();
                        }
                        if (NetworkUtil2.hasConnectedNetwork(v.getContext())) {
                            // Only TextViews with the hot_word_tv id are handled; other clicks
                            // reaching this listener do nothing.
                            if (v instanceof TextView && v.getId() == R.id.hot_word_tv) {
                                TextView textView = (TextView) v;
                                String word = textView.getText().toString();
                                // The word's position comes from its tag_cardPos tag; a missing or
                                // non-Integer tag gives -1.
                                StatParams e = cardHost.createLayout(
                                        searchWordCard.getKey(),
                                        searchWordCard.getCode(), 0, parseIntTag(textView.getTag(R.id.tag_cardPos)));
                                e.pageInfo.searchType = "7";
                                e.putExtra("custom_key_word", word);
                                StatisticsUtil2.sendStat(
                                        ThemeApp.appContext,
                                        "10003",
                                        "308",
                                        e.toParamsWith("custom_key_word", word),
                                        2);

                                StatisticsUtil2.sendStat(
                                        ThemeApp.appContext,
                                        "10012",
                                        "5038",
                                        e.toParamsWith(
                                                "custom_key_word", word),
                                        2);

                                Bundle bundle = new Bundle();
                                bundle.putString("key_search_type", e.pageInfo.searchType);
                                // The tag_param tag holds the jump target and must be present on
                                // every word view, since toString is called on it directly.
                                OapsJumper.jumpWithBundle(
                                        v.getContext(), textView.getTag(R.id.tag_param).toString(), null, e, bundle);
                            }
                        } else {
                            ToastUtil2.showToastResource(R.string.has_no_network);
                        }
                    }
                });

                hotWordLayout.setWords(searchWordCard.getItems(), null);

                hotWordLayout.setMaxLine(2);
                tipText.setText(title);
            }
        }
    }

    @Override
    public final boolean matches(com.nearme.themespace.cards.types.BaseCard cardDto) {
        return cardDto instanceof HotWordCard;
    }

    @Override
    public final ExposureData getExtraInfo() {
        // Null until a HotWordCard has been bound, so no exposure is reported before then.
        if (searchWordCard == null) {
            return null;
        }
        ExposureData data = new ExposureData(searchWordCard.getCode(), searchWordCard.getKey(), searchWordCard.getOrgCardPos());
        // The list is created first, so a card with no items still returns data with an empty
        // searchWords list.
        data.searchWords = new ArrayList<ExposureData.SearchWordItem>();
        List<SearchWordDto> mList = searchWordCard.getItems();
        if (mList == null || mList.size() <= 0) {
            return data;
        }
        // Null items are skipped but i still advances, so each word keeps its original index; with
        // items [a, null, b], b is reported at index 2.
        for (int i = 0; i < mList.size(); ++i) {
            SearchWordDto item = mList.get(i);
            if (item == null) {
                continue;
            }

            // Without a host both the page name and the adapter are null; with a host, its adapter
            // must be non-null because pageInfo is read from it.
            data.searchWords.add(new ExposureData.SearchWordItem(item, cardHost == null ? null : cardHost.adapter.pageInfo.pageName, i, cardHost == null ? null
                    : cardHost.adapter));
        }
        return data;
    }

    /**
     * Returns the tag when it is an Integer, and -1 for null or any other type.
     */
    private static int parseIntTag(Object tag) {
        try {
            if (tag instanceof Integer) {
                return (Integer) tag;
            }
        } catch (Exception e) {
        }
        return -1;
    }

}
