/*
 * Shows a topic card's description in one title line and hides the line when there is no
 * description. createView must run first, because bind writes into the text view that createView
 * finds.
 */
package com.nearme.themespace.cards.impl;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nearme.themespace.R;
import com.nearme.themespace.cards.BaseCard;
import com.nearme.themespace.cards.CardManager;
import com.oppo.cdo.card.theme.dto.TopicCardDto;

public class TopicDescCard extends BaseCard {
    private View cardView;
    private TextView titleView;

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container) {
        cardView = inflater.inflate(R.layout.card_desc_title, container, false);
        titleView = cardView.findViewById(R.id.tv_title);
        return cardView;
    }

    @Override
    public final void bind(com.nearme.themespace.cards.types.BaseCard cardData, CardManager context, Bundle bundle) {
        super.bind(cardData, context, bundle);
        // Re-checking matches here protects the TopicCardDto cast below.
        if (matches(cardData)) {
            String desc = ((TopicCardDto)cardData.getCard()).getDesc();
            // A null or empty description sets the view to GONE so it takes no space; visibility
            // is set in both branches, so a view bound earlier with text does not keep its old
            // state.
            if (!TextUtils.isEmpty(desc)) {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(desc);
            } else {
                titleView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final boolean matches(com.nearme.themespace.cards.types.BaseCard cardData) {
        // A null card never matches.
        return null != cardData && cardData.getCard() instanceof TopicCardDto;
    }

}
