/*
 * Shows two banner images side by side; tapping either one sends a click statistic and opens that
 * banner's action link, and the pair is also reported for exposure. createView builds the two
 * image slots and one rounded image-options object shared by both, and bind must follow it. bind
 * keeps the matched card and its cardManager, hides the whole card unless at least two banners
 * exist, and tags each slot with its BannerDto and stat identifiers. handleBannerClick reads those
 * tags back to build the stat params, send the statistic and jump, while getExtraInfo builds
 * exposure data from the same stored card for the same first two banners.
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
import com.nearme.themespace.OapsJumper;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.cards.BaseCard;
import com.nearme.themespace.cards.CardManager;
import com.nearme.themespace.cards.types.TitledBannerCard;
import com.nearme.themespace.exposure.ExposureData;
import com.nearme.themespace.stat.StatParams;
import com.nearme.themespace.util.ExtUtil;
import com.nearme.themespace.util.StatisticsUtil2;
import com.nearme.themespace.util.click.Click;
import com.nearme.themespace.util.view.ViewHelper;
import com.oppo.cdo.card.theme.dto.BannerDto;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 双图banner卡
 */
public class GridBannerCard extends BaseCard implements View.OnClickListener {
    /**
     * Set to GONE when the card is rejected or has fewer than two banners.
     */
    protected View bannerRootView;
    /**
     * There are exactly two slots. bind and getExtraInfo never index past this length.
     */
    protected ImageView[] bannerImages;
    protected LinearLayout bannerLayout;
    /**
     * Built once in createView and used for every image load in bind.
     */
    protected LoadImageOptions imageOptions;
    /**
     * The card from the last accepted bind, or null after a rejected one; clicks read its title
     * and getExtraInfo reads its banners.
     */
    protected TitledBannerCard bannerCardDto;
    /**
     * Kept from the last accepted bind; a rejected bind leaves the previous value in place.
     */
    protected CardManager cardManager;

    @Click
    @Override
    public void onClick(View view) {
        // Reached only from a slot whose banner was non-null at bind time, because only those
        // slots get this listener.
        handleBannerClick(GridBannerCard.this, view);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        bannerRootView = inflater.inflate(R.layout.card_grid_banner, parent, false);
        // The array order is the slot index i used in bind, in the posInCard tag and in the
        // exposure items.
        bannerImages = new ImageView[]{
                (ImageView) bannerRootView.findViewById(R.id.iv_img_0),
                (ImageView) bannerRootView.findViewById(R.id.iv_img_1)
        };

        // The radius rounds the image and the default shown while loading.
        float radius = 4.0F;
        // The default image and the corner rounding apply to every image loaded into either slot.
        imageOptions = new LoadImageOptions.LoadImageOptionsBuilder()
                .setDefaultImageResId(R.drawable.bg_default_card_ten)
                .setCornerOptions(new CornerOptions.CornerOptionsBuilder(radius).setShape(15).build())
                .build();

        return bannerRootView;
    }

    @Override
    public void bind(com.nearme.themespace.cards.types.BaseCard cardDto, CardManager cardManager, Bundle includeData) {
        super.bind(cardDto, cardManager, includeData);
        // This is cleared before the match check so a rejected card leaves no old banner data for
        // clicks or getExtraInfo.
        bannerCardDto = null;
        boolean dataLegal = matches(cardDto);
        if (dataLegal) {
            // The cast is sound because matches accepts only a TitledBannerCard.
            bannerCardDto = (TitledBannerCard) cardDto;
            this.cardManager = cardManager;
            List<BannerDto> bannerData = bannerCardDto.getBanners();
            // A missing or empty banner list hides the card, although bannerCardDto and
            // cardManager have already been kept.
            if (bannerData == null || bannerData.size() <= 0) {
                bannerRootView.setVisibility(View.GONE);
                return;
            }
            // For example, a card with one banner is hidden, since both slots must be filled.
            if (bannerData.size() < 2) {
                //图片不完整的直接隐藏
                bannerRootView.setVisibility(View.GONE);
                return;
            }
            // Any banners past the first two are dropped: with five banners only indexes 0 and 1
            // are shown, which keeps the loop inside the two slots.
            bannerData = bannerData.subList(0, 2);
            bannerRootView.setVisibility(View.VISIBLE);
            // A null entry is skipped, and its slot is hidden and cleared of the banner tag and
            // listener an earlier bind gave it.
            for (int i = 0; i < bannerData.size(); i++) {
                BannerDto dto = bannerData.get(i);
                if (dto == null) {
                    bannerImages[i].setVisibility(View.INVISIBLE);
                    bannerImages[i].setTag(com.nearme.themespace.R.id.tag_card_dto, null);
                    bannerImages[i].setOnClickListener(null);
                    continue;
                }
                bannerImages[i].setVisibility(View.VISIBLE);
                ImageLoaderHelper.loadAndShowImage(dto.getImage(), bannerImages[i], imageOptions);

                // The BannerDto tag is what handleBannerClick checks before it reads the int tags
                // set next to it.
                bannerImages[i].setTag(com.nearme.themespace.R.id.tag_card_dto, dto);
                bannerImages[i].setTag(com.nearme.themespace.R.id.tag_cardId, cardDto.getKey());
                bannerImages[i].setTag(com.nearme.themespace.R.id.tag_cardCode, cardDto.getCode());
                bannerImages[i].setTag(com.nearme.themespace.R.id.tag_cardPos, cardDto.getOrgCardPos());
                // Records the slot, 0 for the first image and 1 for the second, as the position
                // inside the card.
                bannerImages[i].setTag(com.nearme.themespace.R.id.tag_posInCard, i);

                bannerImages[i].setOnClickListener(this);
                ViewHelper.applyTouchEffect(bannerImages[i], bannerImages[i]);
            }
        } else {
            bannerRootView.setVisibility(View.GONE);
        }
    }

    @Override
    public final boolean matches(com.nearme.themespace.cards.types.BaseCard cardDto) {
        return cardDto instanceof TitledBannerCard;
    }

    private static final void handleBannerClick(GridBannerCard card, View view) {
        Object dto = view.getTag(com.nearme.themespace.R.id.tag_card_dto);
        // Clicks do nothing until a bind has set cardManager and the view carries a BannerDto tag.
        if (card.cardManager != null && (dto instanceof BannerDto)) {
            if (card.cardManager.getStatHelper() != null) {
                card.cardManager.getStatHelper().cancel();
            }
            BannerDto img = (BannerDto) dto;
            String actionParam = img.getActionParam();
            Map<String, String> stat = img.getStat();

            // 获取统计需要的信息
            final int cardId = (Integer) view.getTag(R.id.tag_cardId);
            final int cardCode = (Integer) view.getTag(R.id.tag_cardCode);
            final int pos = (Integer) view.getTag(R.id.tag_cardPos);
            final int posInCard = (Integer) view.getTag(R.id.tag_posInCard);
            // Unlike the title card, this passes the slot index as the position inside the card.
            final StatParams statParams = card.cardManager.createLayout(cardId, cardCode, pos, posInCard);
            if (card.bannerCardDto != null) {
                // The card's title holds its banner type; it is copied only when non-null,
                // otherwise the params keep their own value.
                if (card.bannerCardDto.getTitle() != null) {
                    statParams.adInfo.bannerType = card.bannerCardDto.getTitle();
                }

            }
            // The banner id comes from the banner's "contentId" stat value, and the ods id from
            // its stat map.
            statParams.adInfo.bannerId = img.statValue("contentId");
            statParams.adInfo.odsId = ExtUtil.getOdsId(stat);

            Map<String, String> params = statParams.toParams();
            // The jump URL is added only to the map returned by toParams, after it was built.
            params.put("jump_url", actionParam);
            StatisticsUtil2.sendStat(ThemeApp.appContext, "10003", "308", params, 2);
            Bundle bundle = new Bundle();
            // The extra bundle marks the jump as coming from an image tap.
            bundle.putString("flag.from.image_click", "true");
            OapsJumper.jumpWithBundle(view.getContext(), actionParam, img.getTitle(), statParams, bundle);
        }
    }

    @Override
    public ExposureData getExtraInfo() {
        // This uses the same two-banner minimum as bind: a hidden card reports no exposure.
        if (bannerCardDto == null
                || bannerCardDto.getBanners() == null
                || bannerCardDto.getBanners().size() < 2) {
            return null;
        }

        // The exposure entry is keyed by the card's code, key and original position, the same
        // values bind tags on each slot.
        ExposureData exposureData = new ExposureData(
                bannerCardDto.getCode(),
                bannerCardDto.getKey(),
                bannerCardDto.getOrgCardPos());
        exposureData.banners = new ArrayList<ExposureData.BannerItem>();

        List<BannerDto> bannerDtoList = bannerCardDto.getBanners();
        // Capped by the slot count, so at most two items are reported even when the card holds
        // more banners.
        int itemCount = Math.min(bannerImages.length, bannerDtoList.size());
        for (int idx = 0; idx < itemCount; idx++) {
            BannerDto banner = bannerDtoList.get(idx);
            // A null banner is skipped but the index keeps its slot number: for [null, b] one item
            // is added with index 1.
            if (banner == null) {
                continue;
            }

            exposureData.banners.add(new ExposureData.BannerItem(
                    banner, bannerCardDto.getTitle(), idx,
                    cardManager != null ? cardManager.adapter : null));
        }

        return exposureData;
    }
}
