/*
 * Card payload that adds two ImageCardDto cards and a list of published product items to CardDto
 * under protostuff tags 101 to 103.
 */
package com.oppo.cdo.card.theme.dto;

import io.protostuff.Tag;

import com.oppo.cdo.theme.domain.dto.response.PublishProductItemDto;

import java.util.List;

/**
 * 瀑布流
 */
public class WaterfallCardDto extends CardDto {

    @Tag(101)
    private ImageCardDto upImageCard;
    @Tag(102)
    private ImageCardDto downImageCard;
    /**
     * The field name starts with a capital I, which is why the setter can assign Items = items
     * without this: the two names differ by case.
     */
    @Tag(103)
    private List<PublishProductItemDto> Items;

    public ImageCardDto getUpImageCard() {
        return upImageCard;
    }

    public void setUpImageCard(ImageCardDto upImageCard) {
        this.upImageCard = upImageCard;
    }

    public ImageCardDto getDownImageCard() {
        return downImageCard;
    }

    public void setDownImageCard(ImageCardDto downImageCard) {
        this.downImageCard = downImageCard;
    }

    public List<PublishProductItemDto> getItems() {
        return Items;
    }

    public void setItems(List<PublishProductItemDto> items) {
        Items = items;
    }
}
