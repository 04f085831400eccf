/*
 * Item subclass carrying one app card, which protostuff serializes under tag 101, the same tag the
 * sibling item classes use for their payload.
 */
package com.oppo.cdo.card.theme.dto.item;

import com.oppo.cdo.card.theme.dto.AppCardDto;

import io.protostuff.Tag;

public class AppItemDto extends ItemDto {

    @Tag(value = 101)
    private AppCardDto card;//应用卡片Dto

    public AppCardDto getCard() {
        return card;
    }

    public void setCard(AppCardDto card) {
        this.card = card;
    }

}
