/*
 * Turns a category card into a titled grid of sub-categories, and opens the matching category list
 * screen when the title or a grid item is tapped. bind converts the card's CategoryCardDto into a
 * ProductCategoryItem, taking a resource type code from the "rtp" query parameter of its action
 * URL, and stores that item as a tag on both the grid and the title view. The two listeners read
 * the item back from the tapped view's tag and choose one of four activities by type. They put the
 * category, a sub-category and stat parameters into the intent, start it, and then send a click
 * statistic. getExtraInfo reads the same grid tag to report the category for exposure.
 */
package com.nearme.themespace.cards.impl;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.nearme.themespace.R;
import com.nearme.themespace.UriParams;
import com.nearme.themespace.activities.FontCategoryResourceListActivity;
import com.nearme.themespace.activities.RingCategoryResourceListActivity;
import com.nearme.themespace.activities.ThemeCategoryResourceListActivity;
import com.nearme.themespace.activities.WallpaperCategoryResourceListActivity;
import com.nearme.themespace.adapter.CategoryGridAdapter;
import com.nearme.themespace.cards.BaseCard;
import com.nearme.themespace.cards.CardManager;
import com.nearme.themespace.cards.types.DividerCard;
import com.nearme.themespace.exposure.ExposureData;
import com.nearme.themespace.model.ProductCategoryItem;
import com.nearme.themespace.model.SubCategoryItem;
import com.nearme.themespace.stat.StatParams;
import com.nearme.themespace.ui.CategoryListItemGridView;
import com.nearme.themespace.util.StatisticsUtil2;
import com.nearme.themespace.util.TSpaceLog;
import com.nearme.themespace.util.UrlUtil;
import com.oppo.cdo.card.theme.dto.CategoryCardDto;
import com.oppo.cdo.card.theme.dto.SubCategoryDto;

import java.util.ArrayList;
import java.util.List;

public class CategoryListCard extends BaseCard {
    private View cardView;
    private DividerCard  categoryCard;
    private CategoryListItemGridView gridView;
    private ProductCategoryItem categoryItem;
    /**
     * Set in bind; both listeners and getExtraInfo read its adapter, so they expect bind to have
     * run with a non-null context.
     */
    private CardManager bindContext;
    /**
     * Set in createView and copied into each click's stat page name.
     */
    private String pageId;

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container) {
        cardView = inflater.inflate(R.layout.category_list_item_layout, null);
        pageId = "4";
        return cardView;
    }

    @Override
    public final void bind(com.nearme.themespace.cards.types.BaseCard cardData, CardManager context, Bundle bundle) {
        super.bind(cardData, context, bundle);
        // Only DividerCard data is bound, and the cast below needs its card payload to be a
        // CategoryCardDto.
        if (cardData instanceof DividerCard) {
            this.categoryCard = (DividerCard) cardData;
            bindContext = context;
            CategoryCardDto categoryCardDto = (CategoryCardDto) this.categoryCard.getCard();
            categoryItem = new ProductCategoryItem();
            // Stays "theme" when the card has no action parameter.
            String rtp = "theme";
            if (!TextUtils.isEmpty(categoryCardDto.getActionParam())) {
                Uri uri = Uri.parse(categoryCardDto.getActionParam());
                rtp = UriParams.getQueryString(uri, "rtp");
            }
            // unrecognised resource types fall back to the theme type
            int type = 2;
            // Each comparison calls equals on the literal, so a null rtp from a URL without that
            // parameter just keeps type 2.
            if ("theme".equals(rtp) || "lock".equals(rtp)) {
                type = 2;
            } else if ("wallpaper".equals(rtp) || "livepaper".equals(rtp)) {
                type = 4;
            } else if ("font".equals(rtp)) {
                type = 3;
            } else if ("ring".equals(rtp)) {
                type = 5;
            }
            categoryItem.setType(type);
            categoryItem.setName(categoryCardDto.getName());
            categoryItem.setId(categoryCardDto.getId());
            categoryItem.setIconUrl(UrlUtil.formatUrl(categoryCardDto.getPic()));

            List<SubCategoryItem> subCategoryItems = new ArrayList<>();
            List<SubCategoryDto> subCategoryDtos = categoryCardDto.getSubCategories();
            // The sub-category list must be non-null; entries are copied field by field in list
            // order, and grid positions later index into that order.
            for (SubCategoryDto subCategoryDto : subCategoryDtos) {
                SubCategoryItem subCategoryItem = new SubCategoryItem();
                subCategoryItem.setPageKey(subCategoryDto.getPageKey());
                subCategoryItem.setId(subCategoryDto.getId());
                subCategoryItem.setName(subCategoryDto.getName());
                subCategoryItem.setPicUrl(subCategoryDto.getPic());

                subCategoryItems.add(subCategoryItem);
            }
            categoryItem.setSubCategoryItems(subCategoryItems);

            TextView textView = cardView.findViewById(R.id.tv_name);
            gridView = cardView.findViewById(R.id.category_grid);
            View titleWrap = cardView.findViewById(R.id.layout_category_title);

            textView.setText(categoryItem.getName());
            CategoryGridAdapter adapter =
                    new CategoryGridAdapter(cardView.getContext(), categoryItem,
                            bindContext != null && bindContext.adapter != null ? bindContext.adapter.toParams() : null,
                            categoryItem.getType());
            gridView.setAdapter(adapter);
            // The tag lets both listeners and getExtraInfo recover this item from the view alone.
            gridView.setTag(categoryItem);
            adapter.setOnItemClickListener(itemClickListener, gridView);

            titleWrap.setTag(categoryItem);
            titleWrap.setOnClickListener(titleClickListener);
        }
    }

    @Override
    public final boolean matches(com.nearme.themespace.cards.types.BaseCard cardData) {
        return cardData instanceof DividerCard;
    }

    private View.OnClickListener titleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The category comes from the tag set in bind, not from a field.
            ProductCategoryItem categoryItem = (ProductCategoryItem) v.getTag();
            if (null == categoryItem) {
                return;
            }

            List<SubCategoryItem> subItems = categoryItem.getSubCategoryItems();
            // With no sub-categories there is nothing to open, so the tap is logged and ignored.
            if (null == subItems || subItems.isEmpty()) {
                TSpaceLog.logToFile("CategoryItemCard", "mCategoryTitleOnClickListener, " +
                        "categoryItem.getSubCategoryItems() is empty!");
                return;
            }

            Intent intent = new Intent();
            // Type codes 2, 3, 4 and 5 select the theme, font, wallpaper and ring lists; any other
            // code ignores the tap.
            if (2 == categoryItem.getType()) {
                intent.setClass(v.getContext(), ThemeCategoryResourceListActivity.class);
            } else if (3 == categoryItem.getType()) {
                intent.setClass(v.getContext(), FontCategoryResourceListActivity.class);
            } else if (4 == categoryItem.getType()) {
                intent.setClass(v.getContext(), WallpaperCategoryResourceListActivity.class);
            } else if (5 == categoryItem.getType()) {
                intent.setClass(v.getContext(), RingCategoryResourceListActivity.class);
            } else {
                return;
            }

            // A title tap opens the list at the first sub-category.
            SubCategoryItem subCategoryItem = subItems.get(0);
            intent.putExtra("category_item", categoryItem);
            if (null != subCategoryItem) {
                intent.putExtra("sub_category_item", subItems.get(0));
            }
            // Needs bind to have stored a non-null context.
            StatParams statParams = new StatParams(bindContext.adapter);
            statParams.pageInfo.pageName = pageId;
            statParams.pageInfo.categoryId = String.valueOf(categoryItem.getId());
            statParams.pageInfo.categoryName = categoryItem.getName();
            if (null != subCategoryItem) {
                statParams.pageInfo.categorySubId = String.valueOf(subCategoryItem.getId());
                // String.valueOf turns a null name into the text "null" instead of leaving the
                // field null.
                statParams.pageInfo.categorySubName = String.valueOf(subCategoryItem.getName());
            }
            statParams.pageInfo.productType = String.valueOf(categoryItem.getType());
            intent.putExtra("page_stat_context", statParams);
            // The activity starts before the statistic is sent, and both use the same statParams.
            v.getContext().startActivity(intent);

            StatisticsUtil2.sendStat(v.getContext(), "2024",
                    "440", statParams.toParams(),
                    2);
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ProductCategoryItem categoryItem = (ProductCategoryItem) parent.getTag();
            if (null == categoryItem) {
                return;
            }

            List<SubCategoryItem> subItems = categoryItem.getSubCategoryItems();
            if (null == subItems) {
                return;
            }

            // The grid position indexes straight into the sub-category list, so the grid must show
            // the items in that list's order.
            SubCategoryItem subItem = subItems.get(position);
            if (null == subItem) {
                return;
            }

            Intent intent = new Intent();
            // Uses the same type-to-activity mapping as the title listener; any other code ignores
            // the tap.
            switch (categoryItem.getType()) {
                case 2:
                    intent.setClass(view.getContext(), ThemeCategoryResourceListActivity.class);
                    break;
                case 3:
                    intent.setClass(view.getContext(), FontCategoryResourceListActivity.class);
                    break;
                case 4:
                    intent.setClass(view.getContext(), WallpaperCategoryResourceListActivity.class);
                    break;
                case 5:
                    intent.setClass(view.getContext(), RingCategoryResourceListActivity.class);
                    break;
                default:
                    return;
            }

            intent.putExtra("category_item", categoryItem);
            // Unlike a title tap, this passes the sub-category that was tapped.
            intent.putExtra("sub_category_item", subItem);
            StatParams statParams = new StatParams(bindContext.adapter);
            statParams.pageInfo.pageName = pageId;
            statParams.pageInfo.categoryId = String.valueOf(categoryItem.getId());
            statParams.pageInfo.categoryName = categoryItem.getName();
            if (null != subItem) {
                statParams.pageInfo.categorySubId = String.valueOf(subItem.getId());
                statParams.pageInfo.categorySubName = String.valueOf(subItem.getName());
            }
            statParams.pageInfo.productType = String.valueOf(categoryItem.getType());
            intent.putExtra("page_stat_context", statParams);
            view.getContext().startActivity(intent);

            StatisticsUtil2.sendStat(view.getContext(), "2024",
                    "441", statParams.toParams(),
                    2);
        }
    };

    @Override
    public final ExposureData getExtraInfo() {
        if (null == categoryCard) {
            return null;
        }
        // Code and key are 0 here instead of coming from the card; only the original card position
        // identifies it.
        ExposureData data = new ExposureData(0, 0, categoryCard.getOrgCardPos());
        Object cardTag = gridView.getTag();
        // The entry comes from the grid tag set in bind, and it reads bindContext's adapter, so
        // that context must be non-null.
        if (cardTag instanceof ProductCategoryItem) {
            ProductCategoryItem pc = (ProductCategoryItem) cardTag;
            data.categories = new ArrayList<>();
            data.categories.add(new ExposureData.CategoryItem(pc, categoryCard.getOrgCardPos(),
                    bindContext.adapter));
        }
        return data;
    }
}
