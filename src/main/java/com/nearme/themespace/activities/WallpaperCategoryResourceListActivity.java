/*
 * Converts each category card with the base conversion, then sets the resulting item's type to 1
 * for this wallpaper category list.
 */
package com.nearme.themespace.activities;

import com.nearme.themespace.model.ProductCategoryItem;
import com.oppo.cdo.card.theme.dto.CategoryCardDto;

public class WallpaperCategoryResourceListActivity extends BaseCategoryResourceListActivity {

    @Override
    protected final ProductCategoryItem toCategoryItem(CategoryCardDto cat) {
        ProductCategoryItem item = super.toCategoryItem(cat);
        item.setType(1);
        return item;
    }
}
