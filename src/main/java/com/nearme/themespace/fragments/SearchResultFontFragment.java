/*
 * Configures the font search result tab: page id 3, search source 3, and 16 for both the page size
 * and isOverseaPathHeader.
 */
package com.nearme.themespace.fragments;

public class SearchResultFontFragment extends BaseSearchResultChildFragment {
	@Override
	protected final int getPageId() {
		return 3;
	}
	
	@Override
	protected final int getSearchFrom() {
		return 3;
	}
	
	@Override
    protected final int isOverseaPathHeader() {
    	return 16;
    }
    
    @Override
    protected final int getPageSize() {
    	return 16;
    }
}
