/*
 * Builds each category item the way the base activity does, then sets its resource type to 4
 * before returning it.
 */
package com.nearme.themespace.activities;

import com.nearme.themespace.model.ProductCategoryItem;
import com.oppo.cdo.card.theme.dto.CategoryCardDto;

public class FontCategoryResourceListActivity extends BaseCategoryResourceListActivity {
    @Override
    protected final ProductCategoryItem toCategoryItem(CategoryCardDto categoryDto) {
        ProductCategoryItem categoryItem = super.toCategoryItem(categoryDto);
        categoryItem.setResourceType(4);
        return categoryItem;
    }
}
