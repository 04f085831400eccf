/*
 * Lays out three font items as a ranking, with the middle item wider and taller than the two side
 * items. onBindData computes both heights from the screen width and builds the image options sized
 * to the middle item. bind applies the rank badges and minimum heights, so it relies on onBindData
 * having run, because both height fields start at 0. setCornerStyle sets only a bottom inset on
 * the card's layout parameters.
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

public class RankFontCard extends ThreeFontCard {
    private int sideItemHeight = 0;
    private int centerItemHeight = 0;

    @Override
    protected final void setCornerStyle() {
        // Only the bottom inset is set, to PADDING_15. No other layout parameter is given here.
        this.cardData.copyFrom((new CardLayoutParams.Builder())
                .withBottomInsets(PADDING_15)
        );
    }

    @Override
    protected final void onBindData(Bundle instance, CardDto cardDto) {
        super.onBindData(instance, cardDto);
        // Splits the width left after a 60dp margin into 1 + 1.31 + 1 = 3.31 shares. For example,
        // 1080px at density 3 leaves 900px, so a side item is about 271.9px and the middle item
        // about 356.2px.
        float sideWidth = ((float)PhoneParamsUtils.screenWidth - (float)DensityUtil.dpToPx(60.0D)) / 3.31F;
        float centerWidth = (float)(PhoneParamsUtils.screenWidth - DensityUtil.dpToPx(60.0D)) * 1.31F / 3.31F;
        // Heights use a 16:9 ratio of each width. With the numbers above, the side height is 271.9
        // * 16 / 9 ≈ 483 and the middle height is 356.2 * 16 / 9 ≈ 633.
        this.sideItemHeight = Math.round(sideWidth * 16.0F / 9.0F);
        this.centerItemHeight = Math.round(16.0F * centerWidth / 9.0F);
        // One load width serves all three items, and it is taken from the largest, middle item,
        // which gives 356 in the example.
        int imageWidth = Math.round(centerWidth);
        this.imageOptions = (new LoadImageOptions.LoadImageOptionsBuilder())
                .setUrlOriginal(false).setOverrideSize(imageWidth, 0)
                .setDefaultImageResId(R.drawable.bg_default_card_eight)
                .setCornerOptions((new CornerOptions.CornerOptionsBuilder(8.0F)).setShape(15).build()).build();
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup parent) {
        cardView = inflater.inflate(R.layout.card_rank_font, parent, false);
        itemViews = new ThreeFontItemView[]{
                (ThreeFontItemView)this.cardView.findViewById(R.id.item1),
                (ThreeFontItemView)this.cardView.findViewById(R.id.item2),
                (ThreeFontItemView)this.cardView.findViewById(R.id.item3)
        };
        return cardView;
    }

    @Override
    public final void bind(BaseCard card, CardManager cardManager, Bundle extras) {
        super.bind(card, cardManager, extras);
        if (card instanceof ProductListCard) {
            // item2 gets the rank-one badge and the taller middle height. item1 and item3 get the
            // rank-two and rank-three badges and the side height. Cards that are not a
            // ProductListCard keep whatever backgrounds and heights they had.
            itemViews[0].coverImage.setBackgroundResource(R.drawable.iv_rank_two);
            itemViews[1].coverImage.setBackgroundResource(R.drawable.iv_rank_one);
            itemViews[2].coverImage.setBackgroundResource(R.drawable.iv_rank_three);
            itemViews[0].coverImage.setMinimumHeight(this.sideItemHeight);
            itemViews[1].coverImage.setMinimumHeight(this.centerItemHeight);
            itemViews[2].coverImage.setMinimumHeight(this.sideItemHeight);
        }
    }
}
