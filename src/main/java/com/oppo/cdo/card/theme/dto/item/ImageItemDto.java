/*
 * Item subclass holding a single image card; protostuff reads and writes it as field number 101,
 * so that number must stay stable.
 */
package com.oppo.cdo.card.theme.dto.item;

import com.oppo.cdo.card.theme.dto.ImageCardDto;

import io.protostuff.Tag;

public class ImageItemDto extends ItemDto {
    @Tag(value = 101)
    private ImageCardDto card;//图片卡片Dto

    public ImageCardDto getCard() {
        return card;
    }

    public void setCard(ImageCardDto card) {
        this.card = card;
    }
}
