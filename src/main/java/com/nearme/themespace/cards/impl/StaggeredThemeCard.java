/*
 * Concrete staggered grid for IndexedCard products of one type code. It gives
 * AbstractStaggeredCard the host's item helper as its click handler and each StaggeredItem's
 * themeItemView as the cell.
 */
package com.nearme.themespace.cards.impl;

import com.nearme.themespace.cards.action.CardAction;
import com.nearme.themespace.cards.types.BaseCard;
import com.nearme.themespace.cards.types.IndexedCard;
import com.nearme.themespace.ui.StaggeredItem;

public class StaggeredThemeCard extends AbstractStaggeredCard {

	@Override
	protected final CardAction createClickHandler() {
		return cardAdapter.getItemHelper();
	}

	@Override
	public final BasePaidResView getItemView(StaggeredItem item) {
		return item.themeItemView;
	}

	@Override
	public final boolean matches(BaseCard product) {
		return product instanceof IndexedCard && product.getType() == 70028;
	}

	@Override
	public final String getCardKey() {
		return "staggered_theme_type";
	}

}
