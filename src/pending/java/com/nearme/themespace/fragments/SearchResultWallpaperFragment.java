package com.nearme.themespace.fragments;

/**
 * Wallpaper tab of the search results. It only returns fixed codes for the base class.
 */
public class SearchResultWallpaperFragment extends BaseSearchResultChildFragment {
	@Override
	protected final int getSearchType() {
		return 5;
	}
	
	@Override
	protected final int addHeaderProxy() {
		return 18;
	}
	
	@Override
	protected final int createGrayScaleCallback() {
		return 4;
	}
	
	@Override
    protected final int isOverseaPathHeader() {
    	return 18;
    }
}
