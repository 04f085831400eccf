/*
 * Joins the items of each given ProductListCard, in order, into one new list, skipping null or
 * empty lists; the item objects themselves are shared. The class extends CardDto directly, so it
 * has no BaseCard type or index, and the argument must be non-null.
 */
package com.nearme.themespace.cards.types;

import com.oppo.cdo.card.theme.dto.CardDto;
import com.oppo.cdo.theme.domain.dto.response.PublishProductItemDto;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc: 将多个资源卡片内部的资源合并成为一个卡片的包装实体
 */
public final class ProductMergeCard extends CardDto {
    private List<PublishProductItemDto> items = new ArrayList<>();

    public ProductMergeCard(List<ProductListCard> itemList) {
        if (!itemList.isEmpty()) {
            for (ProductListCard itemCards : itemList) {
                if (itemCards.items != null && !itemCards.items.isEmpty()) {
                    this.items.addAll(itemCards.items);
                }
            }
        }
    }

    public final List<PublishProductItemDto> getItems() {
        return items;
    }
}
