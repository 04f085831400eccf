/*
 * Shows a pair of banner images from a TitledBannerCard, using the root view, image array, layout
 * and image options fields inherited from GridBannerCard. createView inflates the layout, collects
 * the two ImageViews and fixes a height cap and the image loading options. bind then fills them
 * after the base bind. The whole card is hidden when the card is not a TitledBannerCard, has no
 * banners, or has fewer than two. Banners past the second are ignored. Each shown image gets a
 * capped minimum height from its "resolution" stat, the loaded image, tags describing its banner
 * and card, and this card as click listener.
 */
package com.nearme.themespace.cards.impl;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nearme.imageloader.CornerOptions;
import com.nearme.imageloader.LoadImageOptions;
import com.nearme.themespace.ImageLoaderHelper;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.cards.CardManager;
import com.nearme.themespace.cards.types.BaseCard;
import com.nearme.themespace.cards.types.TitledBannerCard;
import com.nearme.themespace.util.DensityUtil;
import com.nearme.themespace.util.PhoneParamsUtils;
import com.oppo.cdo.card.theme.dto.BannerDto;

import java.util.List;
import java.util.Map;

public class MultiBannerCard extends GridBannerCard {
    /**
     * Stays 0 until createView computes it, so bind relies on createView having run first.
     */
    private int maxBannerHeight = 0;

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup parent) {
        bannerRootView = inflater.inflate(R.layout.card_multi_banner, parent, false);
        bannerImages = new ImageView[]{
                (ImageView)bannerRootView.findViewById(R.id.iv_img_0),
                (ImageView)bannerRootView.findViewById(R.id.iv_img_1)
        };
        bannerLayout = (LinearLayout)bannerRootView.findViewById(R.id.ll_content_0);
        // Half of the screen width left after a 54dp margin. For example, a 1080px screen at
        // density 3 loses 162px, giving (1080 - 162) / 2 = 459px.
        this.maxBannerHeight = (DensityUtil.getScreenWidth() - DensityUtil.dpToPx(54.0D)) / 2;
        // The load width is the screen width minus twice the TF29 dimension. The height passed
        // alongside it is 0.
        int imageWidth = PhoneParamsUtils.screenWidth - ThemeApp.appContext.getResources().getDimensionPixelSize(R.dimen.TF29) * 2;
        imageOptions = (new LoadImageOptions.LoadImageOptionsBuilder()).setUrlOriginal(false).setOverrideSize(imageWidth, 0).setDefaultImageResId(R.drawable.bg_default_card_ten).setCornerOptions((new CornerOptions.CornerOptionsBuilder(10.0F)).setShape(15).build()).build();
        return bannerRootView;
    }

    @Override
    public final void bind(BaseCard card, CardManager cardManager, Bundle extras) {
        // The base bind runs first, so anything it sets up is in place before the images here are
        // filled or the card is hidden.
        super.bind(card, cardManager, extras);
        if (card instanceof TitledBannerCard) {
            List<BannerDto> banners = ((TitledBannerCard)card).getBanners();
            if (banners != null && banners.size() > 0) {
                // A single banner hides the card rather than leaving one slot empty.
                if (banners.size() < 2) {
                    bannerRootView.setVisibility(View.GONE);
                    return;
                }

                // Only the first two banners are used, matching the two ImageViews, so index never
                // passes bannerImages' bounds.
                List<BannerDto> shownBanners = banners.subList(0, 2);
                bannerRootView.setVisibility(View.VISIBLE);

                for(int index = 0; index < shownBanners.size(); ++index) {
                    BannerDto banner = shownBanners.get(index);
                    // A null banner leaves its ImageView unchanged, including its visibility,
                    // image and tags from any earlier bind.
                    if (banner != null) {
                        this.bannerImages[index].setVisibility(View.VISIBLE);
                        Map<String, String> stat = banner.getStat();
                        int height = 0;
                        if (stat != null) {
                            Object resolution = stat.get("resolution");
                            if (resolution != null) {
                                // Expects a "width#height" string and uses only the part after
                                // "#". For example, "720#400" gives 400. Any other number of parts
                                // leaves the height at 0, and a non-numeric height makes
                                // Integer.parseInt throw out of bind.
                                String[] parts = String.valueOf(resolution).split("#");
                                if (parts.length == 2) {
                                    height = Integer.parseInt(parts[1]);
                                }
                            }
                        }

                        if (height > 0) {
                            // Caps the stated height. For example, 600 with a cap of 459 becomes
                            // 459.
                            if (height > this.maxBannerHeight) {
                                height = this.maxBannerHeight;
                            }

                            this.bannerImages[index].setMinimumHeight(height);
                        }

                        ImageLoaderHelper.loadAndShowImage(banner.getImage(), this.bannerImages[index], this.imageOptions);
                        // These tags carry the banner, the card key, code and position, and the
                        // index within the card, for the click listener to read.
                        this.bannerImages[index].setTag(R.id.tag_card_dto, banner);
                        this.bannerImages[index].setTag(R.id.tag_cardId, card.getKey());
                        this.bannerImages[index].setTag(R.id.tag_cardCode, card.getCode());
                        this.bannerImages[index].setTag(R.id.tag_cardPos, card.getOrgCardPos());
                        this.bannerImages[index].setTag(R.id.tag_posInCard, index);
                        this.bannerImages[index].setOnClickListener(this);
                    }
                }

                return;
            }

            bannerRootView.setVisibility(View.GONE);
        } else {
            bannerRootView.setVisibility(View.GONE);
            return;
        }
    }
}
