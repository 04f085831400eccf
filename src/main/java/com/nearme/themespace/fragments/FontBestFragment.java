/*
 * Loads a paged card list from HttpRequestHelper.fetchFontBestRank for the inherited product list,
 * with the fixed stat page name "3101" and no header style.
 */
package com.nearme.themespace.fragments;

import com.nearme.themespace.network.HttpRequestHelper;
import com.nearme.themespace.network.ResponseListener;
import com.nearme.themespace.stat.StatParams;
import com.oppo.cdo.card.theme.dto.page.ViewLayerWrapDto;

public class FontBestFragment extends BaseProductFragment {

    @Override
    protected final void requestPage(int pageNo, ResponseListener listener) {
        // The first request sends 0 and pageNo in the two number slots where requestCards sends
        // its page number and page size.
        HttpRequestHelper.fetchFontBestRank(tagProvider, 0, pageNo, listener);
    }

    @Override
    protected final void requestCards(int pageNo, int pageSize, ResponseListener<ViewLayerWrapDto> listener) {
        HttpRequestHelper.fetchFontBestRank(tagProvider, pageNo, pageSize, listener);
    }

    @Override
    protected final void setPageStatContext(StatParams statParams) {
        super.setPageStatContext(statParams);
        pageStatContext.pageInfo.pageName = "3101";
    }

    @Override
    protected final boolean hasHeaderStyle() {
        return false;
    }
}
