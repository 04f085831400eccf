/*
 * Horizontal scrolling card of three-font items, used for product lists with code 1023; it sends
 * taps to the card adapter's banner helper and has a fixed card key.
 */
package com.nearme.themespace.cards.impl;

import com.nearme.themespace.cards.action.CardAction;
import com.nearme.themespace.cards.types.ProductListCard;
import com.nearme.themespace.ui.ThemeFontItem;
import com.nearme.themespace.util.DensityUtil;

public class ScrollFontCard2 extends BaseBannerListCard {

    @Override
    protected final void onInitLayout() {
        // Keeps the start and end padding, clears the top padding and sets 15dp at the bottom.
        recyclerView.setPadding(recyclerView.getPaddingStart(), 0,
                recyclerView.getPaddingEnd(), DensityUtil.dpToPx(15.0));
    }

    @Override
    protected final CardAction createClickHandler() {
        return cardAdapter.getBannerHelper();
    }
    
    @Override
    public final boolean matches(com.nearme.themespace.cards.types.BaseCard cardData) {
        return cardData instanceof ProductListCard &&
                cardData.getCode() == 1023;
    }
    
    @Override
    public final BasePaidResView createItemView(ThemeFontItem view) {
        return view.threeFontItemView;
    }
    
    @Override
    public final String getCardKey() {
        return "scroll_font_type";
    }
    
}
