/*
 * Lists the products of one ranking, identified by an id taken from the arguments, with no header
 * style.
 */
package com.nearme.themespace.fragments;

import android.app.Activity;
import android.os.Bundle;

import com.nearme.themespace.network.HttpRequestHelper;
import com.nearme.themespace.network.ResponseListener;
import com.oppo.cdo.card.theme.dto.page.ViewLayerWrapDto;

/**
 * Fragment that shows ranked products.
 */
public class RankProductListFragment extends BaseProductFragment {
    /**
     * Read in onAttach from "RankProductListFragment.rid". It stays 0 when there are no arguments.
     */
    private long rankId;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.rankId = bundle.getLong("RankProductListFragment.rid");
        }
    }

    @Override
    protected final void requestPage(final int page, final ResponseListener listener) {
        // Passes 0 and page in the slots that requestCards fills with page and pageSize.
        HttpRequestHelper.fetchRankResource(tagProvider, 0, page, rankId, listener);
    }

    @Override
    protected final void requestCards(int page, int pageSize, ResponseListener<ViewLayerWrapDto> listener) {
        HttpRequestHelper.fetchRankResource(tagProvider, page, pageSize, rankId, listener);
    }

    @Override
    protected final boolean hasHeaderStyle() {
        return false;
    }
}
