/*
 * Variant of the horizontal font card for action cards of type 70302; it shows the two-font item
 * view, sends taps to the banner helper, and returns null corner radii and a default state of 0.
 */
package com.nearme.themespace.cards.impl;

import com.nearme.themespace.cards.action.CardAction;
import com.nearme.themespace.cards.types.ActionCard;
import com.nearme.themespace.ui.ThemeFontItem;

public class ScrollFontHorizontalCard extends FontHorizontalCard {
    
    @Override
    protected final float[] getCornerRadii() {
        return null;
    }

    @Override
    protected final int getDefaultState() {
        return 0;
    }

    @Override
    protected final CardAction createClickHandler() {
        return cardAdapter.getBannerHelper();
    }

    @Override
    public final boolean matches(com.nearme.themespace.cards.types.BaseCard cardData) {
        // Both the ActionCard class and type 70302 must match.
        return cardData instanceof ActionCard && cardData.getType() == 70302;
    }

    @Override
    public final BasePaidResView getItemView(ThemeFontItem view) {
        return view.twoFontItemView;
    }

    @Override
    public final String getCardKey() {
        return "scroll_font_horizontal_type";
    }

}
