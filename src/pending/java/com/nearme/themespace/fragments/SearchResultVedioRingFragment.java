/*
 * A video-ring search results tab that lays out 10 columns and loads 10 items per page.
 */
package com.nearme.themespace.fragments;

public class SearchResultVedioRingFragment extends BaseSearchResultChildFragment {

    @Override
    protected final int getSpanCount() {
        return 10;
    }

    @Override
    protected final int getPageSize() {
        return 10;
    }
}
