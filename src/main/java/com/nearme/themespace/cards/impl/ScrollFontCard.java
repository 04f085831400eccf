/*
 * Configures FontHorizontalCard for ActionCard products of one type code. It routes clicks to the
 * host's item helper, binds each ThemeFontItem's threeThemeItemView, uses fixed 7.67 corner radii
 * and reports scroll_theme_type as its card key.
 */
package com.nearme.themespace.cards.impl;

import com.nearme.themespace.cards.action.CardAction;
import com.nearme.themespace.cards.types.ActionCard;
import com.nearme.themespace.cards.types.BaseCard;
import com.nearme.themespace.ui.ThemeFontItem;

public class ScrollFontCard extends FontHorizontalCard {


	@Override
	protected final CardAction createClickHandler() {
		return cardAdapter.getItemHelper();
	}

	@Override
	public final BasePaidResView getItemView(ThemeFontItem item) {
		return item.threeThemeItemView;
	}

	@Override
	public final boolean matches(BaseCard product) {
		// The product must be an ActionCard and have the type code.
		return (product instanceof ActionCard) && product.getType() == 70301;
	}

	@Override
	protected final float[] getCornerRadii() {
		return new float[]{7.67F, 7.67F, 7.67F, 7.67F};

	}

	@Override
	public final String getCardKey() {
		return "scroll_theme_type";
	}

}
