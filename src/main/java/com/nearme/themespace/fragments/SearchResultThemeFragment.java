/*
 * Configures the theme search result tab: page id 2, search source 2, and 18 for both the page
 * size and isOverseaPathHeader.
 */
package com.nearme.themespace.fragments;

public class SearchResultThemeFragment extends BaseSearchResultChildFragment {
	@Override
	protected final int getPageId() {
		return 2;
	}
	
	@Override
	protected final int getPageSize() {
		return 18;
	}
	
	@Override
	protected final int getSearchFrom() {
		return 2;
	}
	
	@Override
    protected final int isOverseaPathHeader() {
    	return 18;
    }
}
