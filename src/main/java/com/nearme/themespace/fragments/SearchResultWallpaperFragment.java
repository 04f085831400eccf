/*
 * Configures the wallpaper search result tab: page id 5, search source 4, and 18 for both the page
 * size and isOverseaPathHeader.
 */
package com.nearme.themespace.fragments;

public class SearchResultWallpaperFragment extends BaseSearchResultChildFragment {
	@Override
	protected final int getPageId() {
		return 5;
	}
	
	@Override
	protected final int getPageSize() {
		return 18;
	}
	
	@Override
	protected final int getSearchFrom() {
		return 4;
	}
	
	@Override
    protected final int isOverseaPathHeader() {
    	return 18;
    }
}
