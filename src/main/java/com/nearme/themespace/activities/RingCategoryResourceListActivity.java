/*
 * Lists category resources like its base class, except that each ProductCategoryItem built from a
 * CategoryCardDto has its type set to 7.
 */
package com.nearme.themespace.activities;

import com.nearme.themespace.model.ProductCategoryItem;
import com.oppo.cdo.card.theme.dto.CategoryCardDto;

/**
 * 铃声分类资源列表页
 *
 */
public class RingCategoryResourceListActivity extends BaseCategoryResourceListActivity {

    @Override
    protected final ProductCategoryItem toCategoryItem(CategoryCardDto cardDto) {
        final ProductCategoryItem item = super.toCategoryItem(cardDto);
        item.setType(7); // 铃声类型
        return item;
    }
}
