/*
 * Item subclass that carries one published product entry rather than a card, stored under
 * protostuff tag 101 like the other item types.
 */
package com.oppo.cdo.card.theme.dto.item;

import com.oppo.cdo.theme.domain.dto.response.PublishProductItemDto;

import io.protostuff.Tag;

public class ResourceItemDto extends ItemDto {

    @Tag(value = 101)
    private PublishProductItemDto item;//资源项Dto

    public PublishProductItemDto getItem() {
        return item;
    }

    public void setItem(PublishProductItemDto item) {
        this.item = item;
    }
}
