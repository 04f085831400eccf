/*
 * Builds each category item with the inherited conversion, then sets category type 10 on it before
 * returning it, so every item from this list carries that type.
 */
package com.nearme.themespace.activities;

import com.nearme.themespace.model.ProductCategoryItem;
import com.oppo.cdo.card.theme.dto.CategoryCardDto;

public class ViseoRingtoneCategoryResourceListActivity extends BaseCategoryResourceListActivity {
    @Override
    protected ProductCategoryItem toCategoryItem(final CategoryCardDto dto) {
        ProductCategoryItem item = super.toCategoryItem(dto);
        // 视频铃声
        item.setCategoryType(10);
        return item;
    }
}
