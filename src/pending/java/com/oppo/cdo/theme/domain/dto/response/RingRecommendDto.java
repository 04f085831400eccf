package com.oppo.cdo.theme.domain.dto.response;

import b.a.v;

/**
 * The ring content is kept as a raw JSON string, and parsing it is left to the caller.
 */
public class RingRecommendDto {

    @v(a = 1)
    private AdListResponseDto inlineBarList;

    @v(a = 2)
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
