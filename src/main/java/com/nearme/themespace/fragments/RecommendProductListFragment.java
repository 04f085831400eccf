/*
 * Lists products recommended for a master id. The arguments' type selects the request type, and
 * the statistics page name is fixed.
 */
package com.nearme.themespace.fragments;

import android.app.Activity;
import android.os.Bundle;

import com.nearme.themespace.network.HttpRequestHelper;
import com.nearme.themespace.network.ResponseListener;
import com.nearme.themespace.stat.StatParams;
import com.oppo.cdo.card.theme.dto.page.ViewLayerWrapDto;

/**
 * RecommendProductListFragment read recommend information from server.
 *
 */
public class RecommendProductListFragment extends BaseProductFragment {
    /**
     * Both values are read in onAttach. Without arguments they stay 0, which selects request type
     * 2.
     */
    private long masterId;
    private int recommendType;

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        final Bundle bundle = getArguments();
        if (bundle != null) {
            this.masterId = bundle.getLong("recommend_masterId");
            this.recommendType = bundle.getInt("type");
        }
    }

    @Override
    protected final void requestPage(final int page, final ResponseListener listener) {
        final int type;
        // Recommend type 0 maps to request type 2, and 4 maps to 3. Any other type sends no
        // request, so the listener is never called. The call passes 0 and page where requestCards
        // passes page and pageSize.
        if (this.recommendType == 0) {
            type = 2;
            HttpRequestHelper.fetchRecommend(tagProvider, this.masterId, 0, page, type, listener);
        } else if (this.recommendType == 4) {
            type = 3;
            HttpRequestHelper.fetchRecommend(tagProvider, this.masterId, 0, page, type, listener);
        }
    }

    @Override
    protected final void requestCards(int page, int pageSize, ResponseListener<ViewLayerWrapDto> listener) {
        final int type;
        // Same type mapping as requestPage, with explicit page and page size. Unmapped types again
        // send nothing.
        if (recommendType == 0) {
            type = 2;
            HttpRequestHelper.fetchRecommend(tagProvider, masterId, page, pageSize, type, listener);
        } else if (recommendType == 4) {
            type = 3;
            HttpRequestHelper.fetchRecommend(tagProvider, masterId, page, pageSize, type, listener);
        }

    }

    @Override
    protected final void setPageStatContext(StatParams statParams) {
        super.setPageStatContext(statParams);
        // Every recommend list reports page name "9009" whatever its type.
        pageStatContext.pageInfo.pageName = "9009";
    }

    @Override
    protected final boolean hasHeaderStyle() {
        return false;
    }
}
