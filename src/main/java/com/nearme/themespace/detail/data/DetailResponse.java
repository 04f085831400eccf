package com.nearme.themespace.detail.data;

import com.oppo.cdo.theme.domain.dto.response.ProductDetailResponseDto;

/**
 * 详情请求的结果：产品详情，或者没有详情时的加载状态、网络状态
 */
public class DetailResponse {

    private ProductDetailResponseDto responseDto;

    private int loadState;

    private int netState;

    public void setProductDetail(ProductDetailResponseDto responseDto) {
        this.responseDto = responseDto;
    }

    public ProductDetailResponseDto getResponseDto() {
        return responseDto;
    }

    public void setLoadState(int loadState) {
        this.loadState = loadState;
    }

    public void setNetState(int netState) {
        this.netState = netState;
    }

    /**
     * 0 when the detail came; otherwise the network state of a failed request, or else the load
     * state of an answer without a detail.
     */
    public int getErrorCode() {
        return netState != 0 ? netState : loadState;
    }
}
