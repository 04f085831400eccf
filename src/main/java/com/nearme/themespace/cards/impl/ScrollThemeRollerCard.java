/*
 * Binds CarouselRollerCard to one product type code, routing clicks to the host's item helper and
 * reporting scroll_theme_roller_type as its key.
 */
package com.nearme.themespace.cards.impl;

import com.nearme.themespace.cards.action.CardAction;
import com.nearme.themespace.cards.types.BaseCard;

public class ScrollThemeRollerCard extends CarouselRollerCard {

	@Override
	protected final CardAction createClickHandler() {
		return cardAdapter.getItemHelper();
    }

	@Override
	public final boolean matches(BaseCard product) {
		return product.getType() == 70201;
	}

	@Override
	public final String getCardKey() {
		return "scroll_theme_roller_type";
	}

}
