/*
 * A live-wallpaper search results tab that lays out 12 columns and loads 12 items per page.
 */
package com.nearme.themespace.fragments;

public class SearchResultLiveWallpaperFragment extends BaseSearchResultChildFragment {

    @Override
    protected final int getSpanCount() {
        return 12;
    }

    @Override
    protected final int getPageSize() {
        return 12;
    }
}
