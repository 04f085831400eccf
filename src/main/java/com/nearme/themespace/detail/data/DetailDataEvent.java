package com.nearme.themespace.detail.data;

import com.oppo.cdo.theme.domain.dto.response.ProductDetailResponseDto;

/**
 * One resource of a detail group: its index (the page it stands on) and the detail the server
 * sent for it.
 */
public class DetailDataEvent {

    private final int index;
    private final ProductDetailResponseDto responseDto;

    public DetailDataEvent(int index, ProductDetailResponseDto responseDto) {
        this.index = index;
        this.responseDto = responseDto;
    }

    public int getIndex() {
        return index;
    }

    public ProductDetailResponseDto getResponseDto() {
        return responseDto;
    }

    @Override
    public String toString() {
        return "DetailDataEvent{index=" + index + ", product="
                + (responseDto == null || responseDto.getProduct() == null ? null : responseDto.getProduct().getMasterId()) + "}";
    }
}
