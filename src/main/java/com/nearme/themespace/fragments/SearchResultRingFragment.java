/*
 * Configures the ring search result tab: page id 4 and search source 5.
 */
package com.nearme.themespace.fragments;

public class SearchResultRingFragment extends BaseSearchResultChildFragment {
	@Override
	protected final int getPageId() {
		return 4;
	}
	
	@Override
	protected final int getSearchFrom() {
		return 5;
	}
}
