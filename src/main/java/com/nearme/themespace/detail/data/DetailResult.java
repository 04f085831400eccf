package com.nearme.themespace.detail.data;

import com.oppo.cdo.card.theme.dto.page.ViewLayerWrapDto;

/**
 * 详情页底部推荐列表请求的结果：卡片页，或者没有卡片时的加载状态、网络状态
 */
public class DetailResult {

    private ViewLayerWrapDto data;

    private int loadState;

    private int netState;

    public void setViewLayerWrapDto(ViewLayerWrapDto data) {
        this.data = data;
    }

    public ViewLayerWrapDto getData() {
        return data;
    }

    public void setLoadState(int loadState) {
        this.loadState = loadState;
    }

    public void setNetState(int netState) {
        this.netState = netState;
    }

    /**
     * 0 when the cards came; otherwise the network state of a failed request, or else the load
     * state of an answer without cards.
     */
    public int getErrorCode() {
        return netState != 0 ? netState : loadState;
    }
}
