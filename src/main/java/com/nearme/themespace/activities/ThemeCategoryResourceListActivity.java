/*
 * Converts a category card exactly as the base list activity does, then sets the resulting item's
 * resource type to 0.
 */
package com.nearme.themespace.activities;

import com.nearme.themespace.model.ProductCategoryItem;
import com.oppo.cdo.card.theme.dto.CategoryCardDto;

public class ThemeCategoryResourceListActivity extends BaseCategoryResourceListActivity {

    @Override
    protected final ProductCategoryItem toCategoryItem(CategoryCardDto card) {
        ProductCategoryItem item = super.toCategoryItem(card);
        item.setResourceType(0);
        return item;
    }
}
