package com.nearme.themespace.cards.impl;

import android.os.Bundle;
import android.view.View;

import com.nearme.themespace.cards.CardManager;

/**
 * InnerBannerCard variant that always shows the close control and leaves setCornerStyle empty.
 */
public class PaddedCard extends InnerBannerCard {

    @Override
    protected final boolean shouldShowClose() {
        return true;
    }

    @Override
    protected final void setCornerStyle() {
    }

    @Override
    public final void bind(com.nearme.themespace.cards.types.BaseCard cardData, CardManager cardContext, Bundle arg2) {
        super.bind(cardData, cardContext, arg2);
        // Runs after the parent bind. A closed card hides its banner and drops all padding.
        if (closedCardIds != null && closedCardIds.contains(cardId)) {
            imageBanner.setVisibility(View.GONE);
            this.rootView15.setPadding(0, 0, 0, 0);
        }
    }
}
