/*
 * Shows a search result section title and, when the SearchCard's flag is set, a visible "more"
 * icon. bind stores the card and the bind Bundle as tags on the icon. onClick rebuilds
 * SearchParams from that Bundle. For card code 2005 it opens SearchRecommendMoreActivity with a
 * mapped resource type; for any other code it asks the card manager's page helper to select the
 * tab for that code. Both paths send the same two stats with a stat context that has no card
 * positions, and both need bind to have run first for the card manager.
 */
package com.nearme.themespace.cards.impl;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nearme.themespace.R;
import com.nearme.themespace.activities.SearchRecommendMoreActivity;
import com.nearme.themespace.cards.BaseCard;
import com.nearme.themespace.cards.CardManager;
import com.nearme.themespace.cards.types.SearchCard;
import com.nearme.themespace.stat.StatParams;
import com.nearme.themespace.util.SearchParams;
import com.nearme.themespace.util.DensityUtil2;
import com.nearme.themespace.util.StatisticsUtil2;
import com.nearme.themespace.util.click.Click;

public class SearchResultTitleCard extends BaseCard implements View.OnClickListener {
    private View rootView;
    private TextView titleView;
    private ImageView moreImageView;
    /**
     * Set in bind; onClick needs it for the stat context and, outside code 2005, for tab
     * selection.
     */
    private CardManager cardManager;

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup parent) {
        rootView = inflater.inflate(R.layout.card_search_result_title_layout, parent, false);
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        moreImageView = (ImageView) rootView.findViewById(R.id.iv_more);
        return rootView;
    }

    @Override
    @Click
    public void onClick(View v) {
        // Tags and the listener are set only when isFlag is true, so a click always finds the
        // dto and bundle that were bound.
        SearchCard dto = (SearchCard) v.getTag(R.id.tag_card_dto);
        Bundle bundle = (Bundle) v.getTag(R.id.tag_card_bundle);
        // The view-all title and card code are added to the params built from the bound Bundle;
        // the non-2005 branch reads the card code back from them.
        SearchParams builder = new SearchParams(bundle).setViewAllTitle(dto.getText()).setCardCode(dto.getCard().getCode());
        if (dto.getCard().getCode() == 2005) {
            Intent intent = new Intent(v.getContext(),
                    SearchRecommendMoreActivity.class);
            // 这里直接把卡片里面的类型转换成 资源类型
            int srcType = Integer.parseInt(builder.getType("2"));
            intent.putExtra("resource_type", mapResourceType(srcType));
            // All four arguments are -1, so the stat context carries no card id, code or position.
            StatParams pageStatContext = this.cardManager.createLayout(-1, -1, -1, -1);
            intent.putExtra("page_stat_context", pageStatContext);
            v.getContext().startActivity(intent);
            // The stats are sent after startActivity, using the same stat context that was put in
            // the intent.
            StatisticsUtil2.sendStat(v.getContext(), "10003", "308", pageStatContext.toParams(), 2);
            StatisticsUtil2.sendStat(v.getContext(), "10012", "5036", pageStatContext.toParams(), 2);
        } else {
            // The card code taken from the params decides which tab of the search result page is
            // selected.
            int searchResultPage = builder.getCardCode();
            this.cardManager.getPageHelper().selectTab(searchResultPage);
            StatParams pageStatContext = this.cardManager.createLayout(-1, -1, -1, -1);
            StatisticsUtil2.sendStat(v.getContext(), "10003", "308", pageStatContext.toParams(), 2);
            StatisticsUtil2.sendStat(v.getContext(), "10012", "5036", pageStatContext.toParams(), 2);
        }
    }

    // 把搜索类型转换成资源类型，未知类型为0
    private static int mapResourceType(int oldType) {
        // Only 3 and 4 are remapped, to 4 and 1; 1 and 2 give 0, and 10, 11 and 12 pass through
        // unchanged.
        int result = 0;
        switch (oldType) {
            case 1:
                result = 0;
                break;
            case 2:
                result = 0;
                break;
            case 3:
                result = 4;
                break;
            case 4:
                result = 1;
                break;
            case 10:
                result = 10;
                break;
            case 11:
                result = 11;
                break;
            case 12:
                result = 12;
                break;
            default:
                break;
        }
        return result;
    }

    @Override
    public final void bind(com.nearme.themespace.cards.types.BaseCard cardDto, CardManager manager, Bundle bundle) {
        super.bind(cardDto, manager, bundle);
        if (cardDto instanceof SearchCard) {
            SearchCard dto = (SearchCard) cardDto;
            this.cardManager = manager;
            titleView.setText(dto.getText());
            // When the flag is off, the tags and listener are cleared, so a recycled view cannot
            // act on a card bound earlier.
            if (dto.isFlag()) {
                moreImageView.setTag(R.id.tag_card_dto, dto);
                moreImageView.setTag(R.id.tag_card_bundle, bundle);
                moreImageView.setOnClickListener(this);
                moreImageView.setVisibility(View.VISIBLE);
            } else {
                moreImageView.setTag(R.id.tag_card_dto, null);
                moreImageView.setTag(R.id.tag_card_bundle, null);
                moreImageView.setOnClickListener(null);
                // INVISIBLE rather than GONE keeps the icon's space, so the title stays in the
                // same place either way.
                moreImageView.setVisibility(View.INVISIBLE);
            }
            // Enabled cards get a 13dp top padding converted to pixels, and other cards get none;
            // the left, right and bottom paddings are kept.
            if (dto.isEnabled()) {
                rootView.setPadding(rootView.getPaddingLeft(), DensityUtil2.dip2px(13.0), rootView.getPaddingRight(), rootView.getPaddingBottom());
            } else {
                rootView.setPadding(rootView.getPaddingLeft(), 0, rootView.getPaddingRight(), rootView.getPaddingBottom());
            }
        }
    }

    @Override
    public final boolean matches(com.nearme.themespace.cards.types.BaseCard cardDto) {
        return cardDto instanceof SearchCard;
    }
}
