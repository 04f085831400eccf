/*
 * Shows popular search words as a header above search history, in a HotWordLayout capped at three
 * lines. bind accepts only HotWordCard data with code 2006 and stores the data and CardManager,
 * which the listeners made in createView read later, so they rely on bind having run. Tapping a
 * word sends two stats and jumps to the target held in the word view's tag; the another-group
 * control advances the shown words and sends a stat. getExtraInfo turns every non-null word into
 * exposure data.
 */
package com.nearme.themespace.cards.impl;

import android.content.Context;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchHistoryHeaderCard extends BaseCard {
    private HotWordLayout hotWordLayout;
    private TextView titleView;
    private HotWordCard hotWordData;
    /**
     * Set in bind; the listeners made in createView read it at click time, so it is null until the
     * first bind.
     */
    private CardManager cardContext;
    private View anotherGroupView;
    private Context context;
    private View cardView;

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup parent) {
        cardView = inflater.inflate(R.layout.search_history_label_header_layout, parent, false);
        hotWordLayout = (HotWordLayout) cardView.findViewById(R.id.search_hot_word_label);
        titleView = (TextView) cardView.findViewById(R.id.hot_search_title);

        anotherGroupView = cardView.findViewById(R.id.search_another_group_view);
        anotherGroupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                hotWordLayout.advanceStart();
                // Falls back to an empty map when there is no card context or adapter.
                Map<String, String> map = (cardContext != null && cardContext.adapter != null) ? cardContext.adapter.toParams() : new HashMap<>();
                StatisticsUtil2.sendStat(context, "2024", "402", map, 2);
            }
        });

        hotWordLayout.setMaxLine(3);
        hotWordLayout.setListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Pending stat work is cancelled before the network check, so it is cancelled even
                // when the tap then fails.
                if (cardContext != null && cardContext.getStatHelper() != null) {
                    cardContext.getStatHelper().cancel();
                }
                if (!NetworkUtil2.hasConnectedNetwork(v.getContext())) {
                    ToastUtil2.showToastResource(R.string.has_no_network);
                    return;
                }
                // Only taps on word text views trigger a search; other views are ignored.
                if (v instanceof TextView && v.getId() == R.id.hot_word_tv) {
                    TextView tv = (TextView) v;
                    String keyword = tv.getText().toString();
                    // Builds stat params from the card's key and code with the word's tagged
                    // position, or -1 when that tag is not an Integer.
                    StatParams statParams = cardContext.createLayout(hotWordData.getKey(), hotWordData.getCode(),
                            0, parseCardPos(tv.getTag(R.id.tag_cardPos)));
                    // Search type "1" goes both into the stat page info and into the jump bundle.
                    statParams.pageInfo.searchType = "1";
                    statParams.putExtra("custom_key_word", keyword);
                    StatisticsUtil2.sendStat(ThemeApp.appContext, "10003",
                            "308",
                            statParams.toParamsWith("custom_key_word", keyword),
                            2);
                    StatisticsUtil2.sendStat(context, "10012", "5033",
                            statParams.toParamsWith("custom_key_word", keyword),
                            2);
                    Bundle bundle = new Bundle();
                    bundle.putString("key_search_type", statParams.pageInfo.searchType);
                    // The jump target string is read from the word view's tag_param tag.
                    OapsJumper.jumpWithBundle(v.getContext(), tv.getTag(R.id.tag_param).toString(),
                            null, statParams, bundle);
                }
            }
        });

        // Kept for the stat calls made from the another-group listener.
        this.context = cardView.getContext();
        return cardView;
    }

    @Override
    public final void bind(com.nearme.themespace.cards.types.BaseCard cardData, CardManager cardContext, Bundle extras) {
        // The base binding runs for any card data; only the rest depends on matches.
        super.bind(cardData, cardContext, extras);
        if (matches(cardData)) {
            hotWordData = (HotWordCard) cardData;
            this.cardContext = cardContext;
            List<SearchWordDto> items = hotWordData.getItems();
            String title = hotWordData.getTitle();
            if (items != null && items.size() > 0) {
                cardView.setVisibility(View.VISIBLE);
                // Caps the words at 60, e.g. 75 words bind only the first 60; subList is a view of
                // the card's list.
                if (items.size() > 60) {
                    items = items.subList(0, 60);
                }
                // When the layout reports that all words fit, the another-group control is hidden; this class
                // never shows it again.
                hotWordLayout.setWords(items, new HotWordLayout.OnLayoutCompleteListener() {
                    @Override
                    public final void onLayoutComplete() {
                        if (null != anotherGroupView && anotherGroupView.getVisibility() != View.GONE) {
                            anotherGroupView.setVisibility(View.GONE);
                        }
                    }
                });
                // An empty or missing title falls back to the default popular-search string.
                if (StringUtil.isNotEmpty(title)) {
                    titleView.setText(title);
                } else {
                    titleView.setText(R.string.str_search_popular);
                }
            } else {
                // A null or empty word list hides the whole card.
                cardView.setVisibility(View.GONE);
            }
        }
    }

    // Returns the tagged position, or -1 when the tag is not an Integer
    private static int parseCardPos(Object obj) {
        try {
            if (obj instanceof Integer) {
                return (int) obj;
            }
            return -1;
        } catch (Exception e) {
            return -1;
        }
    }

    @Override
    public final boolean matches(com.nearme.themespace.cards.types.BaseCard cardData) {
        // Only HotWordCard data with code 2006 is accepted.
        return cardData instanceof HotWordCard && cardData.getCode() == 2006;
    }

    @Override
    public final ExposureData getExtraInfo() {
        if (hotWordData == null) {
            // No exposure data before the first successful bind.
            return null;
        }
        ExposureData exposureData = new ExposureData(hotWordData.getCode(), hotWordData.getKey(), hotWordData.getOrgCardPos());
        exposureData.searchWords = new ArrayList<>();
        List<SearchWordDto> datas = hotWordData.getItems();
        // Exposure covers the full list, not the 60-word cap; an empty list still returns data
        // with no words.
        if (datas != null && datas.size() > 0) {
            for (int i = 0; i < datas.size(); i++) {
                SearchWordDto item = datas.get(i);
                if (item != null) {
                    // Null words are skipped but the index i still counts them, so positions match
                    // the full list.
                    exposureData.searchWords.add(new ExposureData.SearchWordItem(item, cardContext != null ? cardContext.adapter.pageInfo.sourceKey : null, i, cardContext != null ? cardContext.adapter : null));
                }
            }
            return exposureData;
        }
        return exposureData;
    }
}
