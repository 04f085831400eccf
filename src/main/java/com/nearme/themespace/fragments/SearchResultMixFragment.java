/*
 * Drives the mixed search result tab: page id 1, and the search source read from the search
 * arguments with 1 as the default. requestPage scrolls the list back to the top, adds the keyword
 * and search type as headers on RequestBuilder callbacks, then calls fetchMixSearch.
 */
package com.nearme.themespace.fragments;

import com.nearme.themespace.network.HttpRequestHelper;
import com.nearme.themespace.network.RequestBuilder;
import com.nearme.themespace.network.ResponseListener;
import com.nearme.themespace.util.SearchParams;

public class SearchResultMixFragment extends BaseSearchResultChildFragment {
	@Override
	protected final int getSearchFrom() {
		return new SearchParams(searchArgs).getFrom(1);
	}
	
	@Override
	protected final void requestPage(int pageCount, ResponseListener callback) {
		if (listView != null) {
			listView.setSelection(0);
		}
		if (callback instanceof RequestBuilder){
			// putHeader returns the builder, and the chain's result replaces the callback that is
			// passed on.
			callback = ((RequestBuilder) callback).putHeader("custom_key_word", searchWord).putHeader("search_type", searchType);
		}
		HttpRequestHelper.fetchMixSearch(tagProvider, searchWord, getSearchFrom(), callback);
	}

	@Override
	protected final int getPageId() {
		return 1;
	}
}
