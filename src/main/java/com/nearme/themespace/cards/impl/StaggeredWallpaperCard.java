/*
 * Staggered grid card for indexed cards of type 70029; it shows each item in its wallpaper view
 * and sends taps to the card adapter's detail helper instead of the banner helper.
 */
package com.nearme.themespace.cards.impl;

import com.nearme.themespace.cards.action.CardAction;
import com.nearme.themespace.cards.types.IndexedCard;
import com.nearme.themespace.ui.StaggeredItem;

public class StaggeredWallpaperCard extends AbstractStaggeredCard {
    
    @Override
    protected final CardAction createClickHandler() {
        return cardAdapter.getDetailHelper();
    }
    
    @Override
    public final BasePaidResView getItemView(StaggeredItem staggeredItem) {
        return staggeredItem.wallpaperItemView;
    }

    @Override
    public final boolean matches(com.nearme.themespace.cards.types.BaseCard card) {
        // Both the IndexedCard class and type 70029 must match.
        return card instanceof IndexedCard && card.getType() == 70029;
    }

    @Override
    public final String getCardKey() {
        return "staggered_wallpage_type";
    }
}
