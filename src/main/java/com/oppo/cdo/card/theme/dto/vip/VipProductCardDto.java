/*
 * A card DTO subtype that adds a list of VIP product items. The item list is tagged 101, so that
 * tag must stay distinct from every tag on the inherited card fields.
 */
package com.oppo.cdo.card.theme.dto.vip;

import io.protostuff.Tag;

import com.oppo.cdo.card.theme.dto.CardDto;

import java.util.List;

public class VipProductCardDto extends CardDto {
    @Tag(101)
    private List<VipProductDto> items;

    public List<VipProductDto> getItems() {
        return items;
    }

    public void setItems(List<VipProductDto> items) {
        this.items = items;
    }
}
