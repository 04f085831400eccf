/*
 * Item subclass wrapping one generic card, written by protostuff as field 101 next to the fields
 * ItemDto declares.
 */
package com.oppo.cdo.card.theme.dto.item;

import com.oppo.cdo.card.theme.dto.CardDto;

import io.protostuff.Tag;

public class CardItemDto extends ItemDto {
    @Tag(value = 101)
    private CardDto card;

    public CardDto getCard() {
        return card;
    }

    public void setCard(CardDto card) {
        this.card = card;
    }
}
