/*
 * Supplies a wallpaper ranking list to its base product fragment: the first page request and later
 * card requests both go through the same rank fetch, differing only in the second argument, which
 * is 0 for the first page.
 */
package com.nearme.themespace.fragments;

import com.nearme.themespace.network.HttpRequestHelper;
import com.nearme.themespace.network.ResponseListener;
import com.nearme.themespace.stat.StatParams;
import com.oppo.cdo.card.theme.dto.page.ViewLayerWrapDto;

/**
 * 壁纸下载排行榜页面
 *
 */
public class WallpaperDownRankFragment extends BaseProductFragment {
    @Override
    protected final void requestPage(int pageSize, ResponseListener listener) {
        HttpRequestHelper.fetchWallpaperRank(this.tagProvider, 0, pageSize, listener);
    }

    @Override
    protected final void requestCards(int cardCode, int pageSize, ResponseListener<ViewLayerWrapDto> listener) {
        HttpRequestHelper.fetchWallpaperRank(this.tagProvider, cardCode, pageSize, listener);
    }

    @Override
    protected final void setPageStatContext(StatParams statParams) {
        // Keeps the base stat setup, then overrides only the page name on the resulting context.
        super.setPageStatContext(statParams);
        this.pageStatContext.pageInfo.pageName = "2102";
    }

    @Override
    protected final boolean hasHeaderStyle() {
        return false;
    }
}
