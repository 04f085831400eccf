/*
 * Ranking list for free resources built on BaseProductFragment: both paging hooks call
 * fetchFreeRank with the tag provider, page stats get page name 1102 after the base context is
 * set, and no header style is used.
 */
package com.nearme.themespace.fragments;

import com.nearme.themespace.network.HttpRequestHelper;
import com.nearme.themespace.network.ResponseListener;
import com.nearme.themespace.stat.StatParams;
import com.oppo.cdo.card.theme.dto.page.ViewLayerWrapDto;

public class ThemeFreeFragment extends BaseProductFragment {
    @Override
    protected final void requestPage(int pageNum, ResponseListener responseListener) {
        // Starts at index 0 and passes pageNum where requestCards passes pageSize.
        HttpRequestHelper.fetchFreeRank(this.tagProvider, 0, pageNum, responseListener);
    }

    @Override
    protected final void setPageStatContext(StatParams statParams) {
        super.setPageStatContext(statParams);
        this.pageStatContext.pageInfo.pageName = "1102";
    }

    @Override
    protected final void requestCards(int startIndex, int pageSize, ResponseListener<ViewLayerWrapDto> l) {
        HttpRequestHelper.fetchFreeRank(tagProvider, startIndex, pageSize, l);
    }

    @Override
    protected final boolean hasHeaderStyle() {
        return false;
    }
}
