/*
 * Pairs an ad list with ring content for one response. Tag 1 carries a nested AdListResponseDto,
 * while tag 2 holds ring content as a raw JSON string that this class stores without parsing or
 * validating.
 */
package com.oppo.cdo.theme.domain.dto.response;

import io.protostuff.Tag;

public class RingRecommendDto {

    @Tag(1)
    private AdListResponseDto inlineBarList;

    @Tag(2)
    private String ringContentJsonStr;

    public AdListResponseDto getInlineBarList() {
        return inlineBarList;
    }

    public void setInlineBarList(AdListResponseDto inlineBarList) {
        this.inlineBarList = inlineBarList;
    }

    public String getRingContentJsonStr() {
        return ringContentJsonStr;
    }

    public void setRingContentJsonStr(String ringContentJsonStr) {
        this.ringContentJsonStr = ringContentJsonStr;
    }
}
