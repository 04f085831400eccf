/*
 * Item subclass carrying one video card from the v1 package, serialized under protostuff tag 101.
 */
package com.oppo.cdo.card.theme.dto.item;

import com.oppo.cdo.card.theme.dto.v1.VideoCardDto;

import io.protostuff.Tag;

public class VideoItemDto extends ItemDto {

    @Tag(value = 101)
    private VideoCardDto card;//视频卡Dto

    public VideoCardDto getCard() {
        return card;
    }

    public void setCard(VideoCardDto card) {
        this.card = card;
    }
}
