/*
 * Renders a three-wallpaper ranking card with a larger centre thumbnail and a name under each
 * item. onBindData computes side and centre sizes from the screen width. createView inflates the
 * layout, collects the item, thumbnail, rank and name views, and sizes the thumbnails from those
 * stored values. bind fills in the names after the parent binds. createView reads the sizes stored
 * by onBindData, and those fields remain 0 unless onBindData has already run.
 */
package com.nearme.themespace.cards.impl;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nearme.imageloader.CornerOptions;
import com.nearme.imageloader.LoadImageOptions;
import com.nearme.themespace.R;
import com.nearme.themespace.cards.CardManager;
import com.nearme.themespace.cards.types.BaseCard;
import com.nearme.themespace.cards.types.ProductListCard;
import com.nearme.themespace.ui.CardThumbImageView;
import com.nearme.themespace.util.DensityUtil;
import com.nearme.themespace.util.PhoneParamsUtils;
import com.oppo.cdo.card.theme.dto.CardDto;
import com.oppo.cdo.theme.domain.dto.response.PublishProductItemDto;

import java.util.List;

public class RankWallpaperCard extends ThreeWallpaperCard {
    private TextView[] nameViews;

    private int sideItemWidth = 0;
    private int sideItemHeight = 0;
    private int centerItemWidth = 0;
    private int centerItemHeight = 0;

    @Override
    protected final void onBindData(Bundle arg1, CardDto cardDto) {
        super.onBindData(arg1, cardDto);
        // This is the same split as the theme ranking card: the screen width minus 60dp, divided
        // in parts 1 : 1.31 : 1.
        float sideItemWidth = (((float) PhoneParamsUtils.screenWidth) - (((float) DensityUtil.dp2px(60.0d)) * 1.0f)) / 3.31f;
        float centerItemWidth = (1.31f * (((float) PhoneParamsUtils.screenWidth) - (((float) DensityUtil.dp2px(60.0d)) * 1.0f))) / 3.31f;
        // Widths are truncated to int while heights are rounded, so a 271.9px side width becomes
        // 271 but its 483.4px height becomes 483.
        this.sideItemWidth = (int) sideItemWidth;
        this.sideItemHeight = Math.round((16.0f * sideItemWidth) / 9.0f);
        this.centerItemWidth = (int) centerItemWidth;
        this.centerItemHeight = Math.round((16.0f * centerItemWidth) / 9.0f);
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup parent) {
        this.cardView = inflater.inflate(R.layout.card_rank_wallpaper, parent, false);
        this.itemLayouts = new RelativeLayout[]{(RelativeLayout) this.cardView.findViewById(R.id.item1), (RelativeLayout) this.cardView.findViewById(R.id.item2), (RelativeLayout) this.cardView.findViewById(R.id.item3)};
        this.thumbImages = new CardThumbImageView[]{(CardThumbImageView) this.cardView.findViewById(R.id.image1), (CardThumbImageView) this.cardView.findViewById(R.id.image2), (CardThumbImageView) this.cardView.findViewById(R.id.image3)};
        this.rankImages = new ImageView[]{(ImageView) this.cardView.findViewById(R.id.rank1), (ImageView) this.cardView.findViewById(R.id.rank2), (ImageView) this.cardView.findViewById(R.id.rank3)};
        this.nameViews = new TextView[]{(TextView) this.cardView.findViewById(R.id.name1), (TextView) this.cardView.findViewById(R.id.name2), (TextView) this.cardView.findViewById(R.id.name3)};
        // Both side slots share one size and the centre slot gets the larger one; setViewSize
        // skips any thumbnail the layout does not contain.
        setViewSize(this.thumbImages[0], this.sideItemWidth, this.sideItemHeight);
        setViewSize(this.thumbImages[1], this.centerItemWidth, this.centerItemHeight);
        setViewSize(this.thumbImages[2], this.sideItemWidth, this.sideItemHeight);
        this.imageOptions = new LoadImageOptions.LoadImageOptionsBuilder().setAllowFadeInAnim(false).setOverrideSize(this.centerItemHeight, 0).setDefaultImageResId(R.drawable.bg_default_card_eight).setCornerOptions(new CornerOptions.CornerOptionsBuilder(8.0f).setShape(15).enableAlphaCc().disableAlphaMc().build()).build();
        return this.cardView;
    }

    @Override
    public final void bind(BaseCard cardInfo, CardManager adapter, Bundle bundle) {
        super.bind(cardInfo, adapter, bundle);
        if (cardInfo instanceof ProductListCard) {
            List<PublishProductItemDto> mDatas = ((ProductListCard) cardInfo).getItemList();
            // A null or empty list returns early, so names shown from an earlier bind stay
            // unchanged.
            if (mDatas == null || mDatas.isEmpty()) {
                return;
            }
            // At most three slots are filled; with two items, the third name view keeps whatever
            // text it had, and null entries are skipped the same way.
            int mCount = Math.min(this.itemLayouts.length, mDatas.size());
            for (int i = 0; i < mCount; i++) {
                PublishProductItemDto wallpaperItemDto = mDatas.get(i);
                if (wallpaperItemDto != null) {
                    this.nameViews[i].setText(wallpaperItemDto.getName());
                }
            }
        }
    }

    /**
     * Writes the size into the view's existing layout params and sets them back so the new size
     * takes effect on the next layout pass.
     */
    private static void setViewSize(View view, int width, int height) {
        if (view != null) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            lp.height = height;
            lp.width = width;
            view.setLayoutParams(lp);
        }
    }

    @Override
    protected final boolean showRank() {
        return true;
    }
}
