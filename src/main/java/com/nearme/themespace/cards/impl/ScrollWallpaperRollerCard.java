/*
 * Horizontally scrolling wallpaper variant of CarouselRollerCard: it claims cards of type 70202,
 * routes clicks to the adapter's detail helper, and supplies its own image options and card key.
 */
package com.nearme.themespace.cards.impl;

import com.nearme.imageloader.CornerOptions;
import com.nearme.imageloader.LoadImageOptions;
import com.nearme.themespace.R;
import com.nearme.themespace.cards.action.CardAction;
import com.nearme.themespace.cards.types.BaseCard;
import com.nearme.themespace.util.DensityUtil;

/**
 * 横向滚动的壁纸卡片
 */
public class ScrollWallpaperRollerCard extends CarouselRollerCard {


    @Override
    protected final CardAction createClickHandler() {
        // Reads cardAdapter, so it must be set before this is called.
        return cardAdapter.getDetailHelper();
    }

    @Override
    public final boolean matches(BaseCard cardDto) {
        return cardDto.getType() == 70202;
    }

    @Override
    protected final void initImageOptions() {
           // Thumbnails are requested 100 dp wide with 0 passed for height, fitted by
           // FitBitmapTransform to 100 x 178 dp, with corner radius 7.76 and default_loading_view
           // as the default image.
           imageOptions2 = new LoadImageOptions.LoadImageOptionsBuilder()
                    .setDefaultImageResId(R.drawable.default_loading_view)
                    .setOverrideSize(DensityUtil.dpToPx(100.0), 0)
                    .setUrlOriginal(false)
                    .setTransformOptions(new ThreeWallpaperCard.FitBitmapTransform(DensityUtil.dpToPx(100.0), DensityUtil.dpToPx(178.0)))
                    .setCornerOptions(new CornerOptions.CornerOptionsBuilder(7.76F)
                            .setShape(15)
                            .enableAlphaCc()
                            .disableAlphaMc()
                            .build()).build();
    }

    @Override
    public final String getCardKey() {
        return "scroll_wallpaper_roller_type";
    }
}
