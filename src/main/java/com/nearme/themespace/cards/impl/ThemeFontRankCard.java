/*
 * Binds a ranking entry that shows three product pictures inside a single item view, for any
 * product-list card. getMaxItemCount returns 1. createItemView hands back the rank-list view held
 * by a ThemeFontItem. bindItem builds image options for the three pictures, passes them to that
 * view's bindProductDetails, and then sets corner rounding on each picture. Clicks are handled by
 * the card adapter's item helper.
 */
package com.nearme.themespace.cards.impl;

import android.view.View;

import com.nearme.imageloader.CornerOptions;
import com.nearme.imageloader.LoadImageOptions;
import com.nearme.themespace.R;
import com.nearme.themespace.cards.action.CardAction;
import com.nearme.themespace.cards.types.BaseCard;
import com.nearme.themespace.cards.types.ProductListCard;
import com.nearme.themespace.ui.ThemeFontItem;
import com.nearme.themespace.util.DensityUtil;
import com.oppo.cdo.theme.domain.dto.response.PublishProductItemDto;

public class ThemeFontRankCard extends BaseBannerListCard {

    @Override
    public final boolean matches(BaseCard card) {
        // Accepts every ProductListCard, without checking its contents.
        return card instanceof ProductListCard;
    }

    @Override
    public final String getCardKey() {
        return "scroll_rank_list_type";
    }

    @Override
    protected final CardAction createClickHandler() {
        return cardAdapter.getItemHelper();
    }

    @Override
    protected final int getMaxItemCount() {
        return 1;
    }

    @Override
    public final BasePaidResView createItemView(ThemeFontItem itemView) {
        return itemView.rankListItemView;
    }

    @Override
    public final void bindItem(View itemView, PublishProductItemDto item, int position) {
        // Views that are not a ThemeFontItem, and items without a rank-list view, are left
        // unbound.
        if(itemView instanceof ThemeFontItem) {
            BasePaidResView rankListItemView = ((ThemeFontItem)itemView).rankListItemView;
            if (rankListItemView == null) {
                return;
            }
            // New option objects are built on each bindItem call; the first and third pictures
            // share a 62.8dp width, an 8.0 corner radius and the same default drawable, and differ
            // only in corner shape.
            LoadImageOptions firstPicDisplayOptions = new LoadImageOptions.LoadImageOptionsBuilder()
                    .setAllowFadeInAnim(false).setOverrideSize(DensityUtil.dp2px((double) 62.8f), 0).setDefaultImageResId(R.drawable.bg_default_card_eight)
                    .setCornerOptions(new CornerOptions.CornerOptionsBuilder(8.0f).setShape(7).enableAlphaCc().disableAlphaMc().build())
                    .build();
            // The second picture is the larger one, at 82.7dp with a 10.0 corner radius and its
            // own default drawable.
            LoadImageOptions secondPicDisplayOptions = new LoadImageOptions.LoadImageOptionsBuilder()
                    .setAllowFadeInAnim(false).setOverrideSize(DensityUtil.dp2px((double) 82.7f), 0).setDefaultImageResId(R.drawable.bg_default_card_ten)
                    .setCornerOptions(new CornerOptions.CornerOptionsBuilder(10.0f).setShape(3).enableAlphaCc().disableAlphaMc().build())
                    .build();
            LoadImageOptions thirdPicDisplayOptions = new LoadImageOptions.LoadImageOptionsBuilder()
                    .setAllowFadeInAnim(false).setOverrideSize(DensityUtil.dp2px((double) 62.8f), 0).setDefaultImageResId(R.drawable.bg_default_card_eight)
                    .setCornerOptions(new CornerOptions.CornerOptionsBuilder(8.0f).setShape(11).enableAlphaCc().disableAlphaMc().build())
                    .build();
            // The second picture's options are passed before the first's, so this argument order
            // decides which picture gets the wider size.
            rankListItemView.bindProductDetails(this, productListCard, item, position, secondPicDisplayOptions, firstPicDisplayOptions, thirdPicDisplayOptions);
            // Corners are applied to each image after bindProductDetails, each image with its own
            // four radii.
            setRoundCorners(rankListItemView.firstPicImage, new float[]{10, 10, 0, 0});
            setRoundCorners(rankListItemView.secondPicImage, new float[]{8, 8, 8, 0});
            setRoundCorners(rankListItemView.thirdPicImage, new float[]{8, 8, 0, 8});
        }
    }
}
