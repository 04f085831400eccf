/*
 * Lays out a three-item theme ranking card in which the centre item is 1.31 times as wide and tall
 * as each side item, sized from the screen width. onBindData computes both heights and the centre
 * image load options after the parent binds. createView inflates the layout and collects the three
 * item views. For product-list cards, bind then sets the rank badges and minimum heights, reading
 * the heights that stay 0 until onBindData has run.
 */
package com.nearme.themespace.cards.impl;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nearme.imageloader.CornerOptions;
import com.nearme.imageloader.LoadImageOptions;
import com.nearme.themespace.R;
import com.nearme.themespace.cards.CardLayoutParams;
import com.nearme.themespace.cards.CardManager;
import com.nearme.themespace.cards.types.BaseCard;
import com.nearme.themespace.cards.types.ProductListCard;
import com.nearme.themespace.util.DensityUtil;
import com.nearme.themespace.util.PhoneParamsUtils;
import com.oppo.cdo.card.theme.dto.CardDto;

public class RankThemeCard extends ThreeThemeCard {
    private int sideItemHeight = 0;
    private int centerItemHeight = 0;

    @Override
    protected final void onBindData(Bundle arg1, CardDto cardDto) {
        super.onBindData(arg1, cardDto);
        // The width left after 60dp is split in parts 1 : 1.31 : 1, which sum to 3.31, so side +
        // centre + side fills it exactly; e.g. on a 1080px screen with 60dp = 180px, 900 / 3.31 ≈
        // 271.9 for a side and ≈ 356.2 for the centre.
        float sideItemWidth = (((float) PhoneParamsUtils.screenWidth) - (((float) DensityUtil.dp2px(60.0d)) * 1.0f)) / 3.31f;
        float centerItemWidth = (1.31f * (((float) PhoneParamsUtils.screenWidth) - (((float) DensityUtil.dp2px(60.0d)) * 1.0f))) / 3.31f;
        // Heights follow a 16:9 portrait ratio: 271.9 * 16 / 9 ≈ 483 for the sides and ≈ 633 for
        // the centre.
        this.sideItemHeight = Math.round((sideItemWidth * 16.0f) / 9.0f);
        this.centerItemHeight = Math.round((16.0f * centerItemWidth) / 9.0f);
        int centerItemWidthInt = Math.round(centerItemWidth);
        // Only the centre width, rounded to whole pixels, is used as the override size, with
        // height 0.
        this.imageOptions4 = new LoadImageOptions.LoadImageOptionsBuilder().setAllowFadeInAnim(false).setOverrideSize(centerItemWidthInt, 0).setDefaultImageResId(R.drawable.bg_default_card_eight).setCornerOptions(new CornerOptions.CornerOptionsBuilder(8.0f).setShape(15).build()).build();
    }

    @Override
    protected final void setCornerStyle() {
        this.cardData.copyFrom(new CardLayoutParams.Builder().withBottomInsets(PADDING_15));
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup parent) {
        this.cardView = inflater.inflate(R.layout.card_rank_theme, parent, false);
        this.itemViews = new ThreeThemeItemView[]{(ThreeThemeItemView) this.cardView.findViewById(R.id.item1), (ThreeThemeItemView) this.cardView.findViewById(R.id.item2), (ThreeThemeItemView) this.cardView.findViewById(R.id.item3)};
        return this.cardView;
    }

    @Override
    public final void bind(BaseCard cardInfo, CardManager adapter, Bundle bundle) {
        super.bind(cardInfo, adapter, bundle);
        if (cardInfo instanceof ProductListCard) {
            // First place sits in the middle slot, so the badges run two, one, three from left to
            // right, with the taller centre item holding first place.
            this.itemViews[0].coverImage.setBackgroundResource(R.drawable.iv_rank_two);
            this.itemViews[1].coverImage.setBackgroundResource(R.drawable.iv_rank_one);
            this.itemViews[2].coverImage.setBackgroundResource(R.drawable.iv_rank_three);
            this.itemViews[0].actionImage.setMinimumHeight(this.sideItemHeight);
            this.itemViews[1].actionImage.setMinimumHeight(this.centerItemHeight);
            this.itemViews[2].actionImage.setMinimumHeight(this.sideItemHeight);
        }
    }
}
