/*
 * Configures BaseBannerListCard for ProductListCard products of one card code. It shows each
 * ThemeFontItem's threeThemeItemView, sends clicks to the host's item helper and reports
 * scroll_theme_type as its key.
 */
package com.nearme.themespace.cards.impl;

import com.nearme.themespace.cards.action.CardAction;
import com.nearme.themespace.cards.types.BaseCard;
import com.nearme.themespace.cards.types.ProductListCard;
import com.nearme.themespace.ui.ThemeFontItem;
import com.nearme.themespace.util.DensityUtil;

/**
 * 主题滑动.
 */
public class ScrollThemeCard extends BaseBannerListCard {

	@Override
	protected final void onInitLayout() {
		// Keeps the start and end padding, clears the top padding and sets the bottom padding to
		// 15dp.
		recyclerView.setPadding(recyclerView.getPaddingStart(), 0, recyclerView.getPaddingEnd(), DensityUtil.dp2px(15.0));
	}

	@Override
	protected final CardAction createClickHandler() {
		return cardAdapter.getItemHelper();
	}

	@Override
	public final boolean matches(BaseCard product) {
		return (product instanceof ProductListCard) && product.getCode() == 1022;
	}

	@Override
	public final BasePaidResView createItemView(ThemeFontItem item) {
		return item.threeThemeItemView;
	}

	@Override
	public final String getCardKey() {
		return "scroll_theme_type";
	}
}
