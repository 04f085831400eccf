package com.nearme.themespace.fragments;

/**
 * Font tab of the search results. It only returns fixed codes for the base class.
 */
public class SearchResultFontFragment extends BaseSearchResultChildFragment {
	@Override
	protected final int getSearchType() {
		return 3;
	}
	
	@Override
	protected final int createGrayScaleCallback() {
		return 3;
	}
	
	@Override
    protected final int isOverseaPathHeader() {
    	return 16;
    }
    
    @Override
    protected final int addHeaderProxy() {
    	return 16;
    }
}
