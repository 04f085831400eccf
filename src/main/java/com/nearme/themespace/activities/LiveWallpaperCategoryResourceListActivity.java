/*
 * Reuses the parent's category conversion and stamps each resulting ProductCategoryItem with
 * category type 12, the same value LiveWallpaperDetailActivity returns as its product type.
 */
package com.nearme.themespace.activities;

import com.nearme.themespace.model.ProductCategoryItem;
import com.oppo.cdo.card.theme.dto.CategoryCardDto;

/**
 * 视频壁纸分类资源列表
 */
public class LiveWallpaperCategoryResourceListActivity extends BaseCategoryResourceListActivity {

    @Override
    protected final ProductCategoryItem toCategoryItem(final CategoryCardDto dto) {
        ProductCategoryItem result = super.toCategoryItem(dto);
        result.setCategoryType(12);
        return result;
    }

}
