/*
 * Supplies the ranked ring list to the base product list through fetchRankRings, with no header
 * style.
 */
package com.nearme.themespace.fragments;

import com.nearme.themespace.network.HttpRequestHelper;
import com.nearme.themespace.network.ResponseListener;
import com.oppo.cdo.card.theme.dto.page.ViewLayerWrapDto;

public class RingRankFragment extends BaseProductFragment {
	@Override
	protected final void requestPage(int pageCount, ResponseListener callback) {
		// The first page starts at index 0, and later ranges come through requestCards.
		HttpRequestHelper.fetchRankRings(tagProvider, 0, pageCount, callback);
	}

	@Override
	protected final void requestCards(int startPage, int endPage,
			ResponseListener<ViewLayerWrapDto> callback) {
		HttpRequestHelper.fetchRankRings(tagProvider, startPage, endPage, callback);
	}

	@Override
	protected final boolean hasHeaderStyle() {
		return false;
	}
}
