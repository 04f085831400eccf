/*
 * Card that inflates a fixed tip layout for searches with no results; no data from the DTO is
 * written into the view. It claims any FeatureCard DTO, and bind keeps the host only for such
 * DTOs.
 */
package com.nearme.themespace.cards.impl;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nearme.themespace.R;
import com.nearme.themespace.cards.BaseCard;
import com.nearme.themespace.cards.CardManager;
import com.nearme.themespace.cards.types.FeatureCard;

/**
 * Used to show the default tips when there is no result with searching something.
 */
public class NoSearchResultCard extends BaseCard {
    private CardManager cardHost;
    private View tipView;

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container) {
        // Inflated with attachToRoot false, so the view is returned unattached and the container
        // only supplies layout parameters.
        tipView = inflater.inflate(R.layout.card_no_search_result_tip_layout, container, false);

        return tipView;
    }

    @Override
    public final void bind(com.nearme.themespace.cards.types.BaseCard cardDto, CardManager host, Bundle arg) {
        super.bind(cardDto, host, arg);
        if (cardDto instanceof FeatureCard) {
            cardHost = host;
        }
    }

    @Override
    public final boolean matches(com.nearme.themespace.cards.types.BaseCard cardDto) {
        return cardDto instanceof FeatureCard;
    }

}
