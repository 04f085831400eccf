/*
 * Lists the rings in one category. onAttach reads the category id from the fragment arguments and
 * stores it. The first-page request and later card requests both pass that id to fetchCatRings,
 * and the page stat name is set for this list.
 */
package com.nearme.themespace.fragments;

import android.app.Activity;
import android.os.Bundle;

import com.nearme.themespace.network.HttpRequestHelper;
import com.nearme.themespace.network.ResponseListener;
import com.nearme.themespace.stat.StatParams;
import com.oppo.cdo.card.theme.dto.page.ViewLayerWrapDto;

public class RingCatProductsFragment extends BaseProductFragment {
	/**
	 * Stays null when there are no arguments or the key is absent, and that null is then passed to
	 * every fetch.
	 */
	private String categoryId;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		Bundle bundle = getArguments();
		if (bundle != null) {
			this.categoryId = bundle.getString("RingCatProductsActivity.category.id");
		}
	}
	
	@Override
	protected final void requestPage(int pageCount, ResponseListener callback) {
		// The first request always starts at index 0 and uses pageCount as its end.
		HttpRequestHelper.fetchCatRings(tagProvider, 0, pageCount, this.categoryId, callback);
	}

	@Override
	protected final void requestCards(int startPage, int endPage,
			ResponseListener<ViewLayerWrapDto> callback) {
		HttpRequestHelper.fetchCatRings(tagProvider, startPage, endPage, this.categoryId, callback);
	}

	@Override
	protected final boolean hasHeaderStyle() {
		return false;
	}

	@Override
	protected final void setPageStatContext(StatParams params) {
		super.setPageStatContext(params);
		// Set after the super call so it replaces the page name the base class just filled in.
		this.pageStatContext.pageInfo.pageName = "4202";
	}
}
