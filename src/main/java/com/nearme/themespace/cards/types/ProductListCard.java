/*
 * Card holding a list of product items capped at maxCount. The list is set through setItems and
 * then grown by appendItems or appendSameTypeItems, both of which do nothing until a list is set.
 * Each of those returns how many input entries it consumed, so a caller can step through a shared
 * source list. indexOfItem looks an item up in the wrapped card's own list, not in this list, and
 * caches the last hit.
 */
package com.nearme.themespace.cards.types;

import com.oppo.cdo.card.theme.dto.CardDto;
import com.oppo.cdo.card.theme.dto.ItemListCardDto;
import com.oppo.cdo.card.theme.dto.RecListCardDto;
import com.oppo.cdo.theme.domain.dto.response.PublishProductItemDto;

import java.util.ArrayList;
import java.util.List;

public class ProductListCard extends BaseCard {
    /**
     * Position and item of the last successful lookup; -1 means nothing is cached.
     */
    int indexCache = -1;
    PublishProductItemDto indexCacheItem;
    List<PublishProductItemDto> items;
    int maxCount;
    int spare = -1;

    public ProductListCard(CardDto card, int code, int maxCount) {
        super(card, code);
        this.maxCount = maxCount;
    }

    public final int appendItems(List<PublishProductItemDto> itemList) {
        int count = 0;
        // Copies from the start of itemList until the cap is reached; for example, with maxCount
        // 6, four items held and five offered, two are added and 2 is returned.
        if (itemList != null && itemList.size() > 0 && items != null && items.size() < maxCount) {
            for (int i = 0; i < itemList.size() && items.size() < maxCount; i++) {
                PublishProductItemDto item = itemList.get(i);
                items.add(item);
                count++;
            }
        }
        return count;
    }

    public final int appendSameTypeItems(List<PublishProductItemDto> itemList, int startPos) {
        int count = 0;
        if (itemList != null && itemList.size() > 0 && items != null && items.size() < maxCount) {
            for (int i = startPos; i < itemList.size() && items.size() < maxCount; i++) {
                PublishProductItemDto item = itemList.get(i);
                // A null entry is skipped but still counted, so the returned count tells the
                // caller how far to move through itemList.
                if (item == null) {
                    count++;
                    continue;
                }
                // 判断类型是否相同
                PublishProductItemDto lastItem = items != null && items.size() > 0 ? items.get(items.size() - 1) : null;
                // The run stops at the first item whose app type differs from the last held item,
                // and an empty list accepts any first item; for example, if the last held type is
                // 1 and the input is [1, null, 2], one item is added and 2 is returned.
                if (lastItem != null && lastItem.getAppType() != item.getAppType()) {
                    break;
                }
                items.add(item);
                count++;
            }
        }
        return count;
    }

    public void setItems(List<PublishProductItemDto> it, boolean copy) {
        this.items = (copy && it != null) ? new ArrayList<PublishProductItemDto>(it) : it;
    }

    public final int indexOfItem(PublishProductItemDto item) {
        // Items are matched by reference rather than equals, and the cache is reused only for the
        // same instance.
        if (indexCache == -1 || indexCacheItem != item) {
            indexCache = -1;
            CardDto card = this.getCard();
            if (card instanceof ItemListCardDto) {
                ItemListCardDto pack = (ItemListCardDto) card;
                List<PublishProductItemDto> itemList = pack.getItems();

                for (int i = 0; i < itemList.size(); i++) {
                    if (item == itemList.get(i)) {
                        indexCache = i;
                        indexCacheItem = item;
                        break;
                    }
                }
            } else if (card instanceof RecListCardDto) {
                // A RecListCardDto card reports 0 without filling the cache.
                return 0;
            }
        }
        return indexCache;
    }

    public final List<PublishProductItemDto> getItemList() {
        return this.items;
    }

    public final int getMaxCount() {
        return maxCount;
    }
}
