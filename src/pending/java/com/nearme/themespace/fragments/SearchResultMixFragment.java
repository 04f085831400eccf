package com.nearme.themespace.fragments;

import com.nearme.themespace.network.HttpRequestHelper;
import com.nearme.themespace.network.RequestBuilder;
import com.nearme.themespace.network.ResponseListener;
import com.nearme.themespace.util.SearchParams;

/**
 * Search tab that mixes all result types. Its origin value comes from the arguments, with 1 as the
 * fallback.
 */
public class SearchResultMixFragment extends BaseSearchResultChildFragment {
	@Override
	protected final int createGrayScaleCallback() {
		return new SearchParams(arguments).getFrom(1);
	}
	
	@Override
	protected final void requestPage(int pageCount, ResponseListener callback) {
		if (listView != null) {
			// Jumps back to the first item so a new keyword's results start at the top.
			listView.setSelection(0);
		}
		// The keyword and search type headers are added only when the callback is a
		// RequestBuilder.
		if (callback instanceof RequestBuilder){
			callback = ((RequestBuilder) callback).putHeader("custom_key_word", keyword).putHeader("search_type", searchType);
		}
		HttpRequestHelper.fetchMixSearch(tagProvider, keyword, createGrayScaleCallback(), callback);
	}

	@Override
	protected final int getSearchType() {
		return 1;
	}
}
