/*
 * Carousel roller card for cards of type 70203 that sends taps to the banner helper; its card key
 * keeps the fading page transformer on.
 */
package com.nearme.themespace.cards.impl;

import com.nearme.themespace.cards.action.CardAction;

public class ScrollThemeFontCard extends CarouselRollerCard {

    @Override
    protected final CardAction createClickHandler() {
        return cardAdapter.getBannerHelper();
    }

    @Override
    public final boolean matches(com.nearme.themespace.cards.types.BaseCard cardData) {
        // Matches on type alone, with no class check.
        return cardData.getType() == 70203;
    }

    @Override
    public final String getCardKey() {
        return "scroll_theme_font_type";
    }

}
