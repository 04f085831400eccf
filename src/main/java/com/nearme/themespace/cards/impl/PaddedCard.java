/*
 * Banner card that always shows a close button, applies no corner styling, and after binding
 * collapses the image and padding when this card's key is among the closed card ids.
 */
package com.nearme.themespace.cards.impl;

import android.os.Bundle;
import android.view.View;

import com.nearme.themespace.cards.CardManager;

public class PaddedCard extends InnerBannerCard {

    @Override
    protected final boolean showsCloseButton() {
        return true;
    }

    @Override
    protected final void setCornerStyle() {
    }

    @Override
    public final void bind(com.nearme.themespace.cards.types.BaseCard cardData, CardManager cardContext, Bundle extras) {
        super.bind(cardData, cardContext, extras);
        if (closedCardIds != null && closedCardIds.contains(cardKey)) {
            imageContainer.setVisibility(View.GONE);
            this.rootView.setPadding(0, 0, 0, 0);
        }
    }
}
