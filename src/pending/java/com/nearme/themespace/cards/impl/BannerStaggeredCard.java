/*
 * Shows a card of banners in a staggered grid whose column count depends on how many banners there
 * are. createView inflates the RecyclerView with a three-column StaggeredGridLayoutManager and a
 * BannerAdapter. For 1 to 12 banners, bind replaces both to suit the count and hands the banners
 * to the adapter; on every matching bind it stores the callback and the card's key, code and
 * position. The adapter calls bindItemView per position, which tags each tile with those stored
 * values and its index for onClick, loads the icon and colours the tile from a fixed twelve-colour
 * palette. getExtraInfo reports the banners for exposure tracking.
 */
package com.nearme.themespace.cards.impl;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.nearme.imageloader.LoadImageOptions;
import com.nearme.imageloader.CornerOptions;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.ImageLoaderHelper;
import com.nearme.themespace.OapsJumper;
import com.nearme.themespace.adapter.BannerAdapter;
import com.nearme.themespace.cards.AbstractCard;
import com.nearme.themespace.cards.CardBinder;
import com.nearme.themespace.cards.CardLayoutParams;
import com.nearme.themespace.cards.CardManager;
import com.nearme.themespace.cards.types.BaseCard;
import com.nearme.themespace.cards.types.ExtraCard;
import com.nearme.themespace.exposure.ExposureData;
import com.nearme.themespace.stat.StatParams;
import com.nearme.themespace.ui.StaggeredMultibannerCardItem;
import com.nearme.themespace.util.ClickUtils;
import com.nearme.themespace.util.DensityUtil;
import com.nearme.themespace.util.StatisticsUtil2;
import com.nearme.themespace.util.UrlUtil;
import com.oppo.cdo.card.theme.dto.BannerDto;
import com.oppo.cdo.card.theme.dto.v1.MultiBannerCardDto;

import java.util.ArrayList;
import java.util.List;

/**
 * 卡片: 瀑布流banner 动态列数
 */
public abstract class BannerStaggeredCard extends AbstractCard implements View.OnClickListener, CardBinder {

    private ExtraCard bannerCardDto;

    private MultiBannerCardDto bannerDto;
    protected RecyclerView recyclerView;
    private StaggeredGridLayoutManager layoutManager;
    protected LoadImageOptions bannerOptions;
    protected BannerAdapter bannerAdapter;

    private CardManager cardCallback;
    private int cardId;
    private int cardCode;
    private int cardPos;

    /**
     * Twelve colours indexed directly by position in bindItemView, matching bind's limit of 12
     * banners.
     */
    private int[] bannerBgColors = new int[]{R.color.multibanner_bg1,
            R.color.multibanner_bg2,
            R.color.multibanner_bg3,
            R.color.multibanner_bg4,
            R.color.multibanner_bg5,
            R.color.multibanner_bg6,
            R.color.multibanner_bg7,
            R.color.multibanner_bg8,
            R.color.multibanner_bg9,
            R.color.multibanner_bg10,
            R.color.multibanner_bg11,
            R.color.multibanner_bg12,
    };

    /**
     * 24dp in pixels, used both as the icon view size and as the image request size.
     */
    private static int bannerCornerSize = DensityUtil.dpToPx(24.0);

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup parent) {
        // Inflated without a parent; the returned RecyclerView is itself the card's root view.
        recyclerView = (RecyclerView) inflater.inflate(R.layout.staggered_no_scroll_card_layout, null);
        layoutManager = new StaggeredGridLayoutManager(3);
        layoutManager.n();
        recyclerView.setLayoutDirection(View.LAYOUT_DIRECTION_INHERIT);
        recyclerView.setLayoutManager(layoutManager);
        Context context = parent.getContext();
        bannerAdapter = new BannerAdapter(this, getCardKey());
        recyclerView.setAdapter(bannerAdapter);

        if (null == bannerOptions) {

            // Built once per instance; corner radius 0 leaves the icon corners square.
            bannerOptions = new LoadImageOptions.LoadImageOptionsBuilder()
                    .setDefaultImageResId(R.drawable.default_loading_view)
                    .setUrlOriginal(false)
                    .setOverrideSize(bannerCornerSize, bannerCornerSize)
                    .setCornerOptions(new CornerOptions.CornerOptionsBuilder(0.0f).setShape(15).build()).build();
        }
        return recyclerView;
    }

    @Override
    protected final void setCornerStyle() {
        super.setCornerStyle();
        // Adds an end gap of cardEndGap on top of the superclass corner style.
        layoutConfig.copyFrom(new CardLayoutParams.Builder().withEndGaps(cardEndGap));
    }

    @Override
    public final void bind(BaseCard baseCard, CardManager callback, Bundle bundle) {
        super.bind(baseCard, callback, bundle);
        if (matches(baseCard)) {
            // The callback is kept for onClick and getExtraInfo.
            cardCallback = callback;
            bannerCardDto = (ExtraCard) baseCard;

            bannerDto = (MultiBannerCardDto) bannerCardDto.getCard();
            List<BannerDto> bannerDtos = bannerDto.getBanners();

            int bannerSize = null == bannerDtos ? 0 : bannerDtos.size();
            // Column rule: 1 to 3 banners and exactly 6 use 3 columns, while 4, 5 and 7 to 12 use
            // 4; for example 6 fills two rows of three and 5 becomes 4 columns. Counts of 0 or
            // above 12 leave the manager and adapter from the last bind.
            if ((bannerSize > 0) && (bannerSize <= 12)) {
                if (bannerSize > 3 && bannerSize != 6) {
                    layoutManager = new StaggeredGridLayoutManager(4);
                } else {
                    layoutManager = new StaggeredGridLayoutManager(3);
                }
                recyclerView.setLayoutManager(layoutManager);

                Context context = ThemeApp.appContext;
                // A fresh adapter is created and attached on each bind, before its data is set.
                bannerAdapter = new BannerAdapter(this, getCardKey());
                recyclerView.setAdapter(bannerAdapter);
                boolean change = bannerAdapter.setData(bannerDtos);
                if (change) {
                    recyclerView.setAdapter(bannerAdapter);
                }

                bannerAdapter.notifyDataChanged();
            }

            // Stored even when the banner count is out of range; bindItemView copies them onto
            // each tile's tags.
            cardId = baseCard.getKey();
            cardCode = baseCard.getCode();
            cardPos = baseCard.getOrgCardPos();
        }
    }

    @Override
    public final ExposureData getExtraInfo() {
        // Nothing is reported before the first bind, or when there are fewer than 3 banners.
        if (null == bannerCardDto) {
            return null;
        }
        if (null == bannerDto.getBanners() || bannerDto.getBanners().size() < 3) {
            return null;
        }
        ExposureData exposureData
                = new ExposureData(bannerCardDto.getCode(), bannerCardDto.getKey(), bannerCardDto.getOrgCardPos());
        exposureData.banners = new ArrayList<>();
        List<BannerDto> bannerDtos = bannerDto.getBanners();
        int bannerSize = bannerDtos.size();
        // Null entries are skipped but index still counts them, so each reported position matches
        // the banner's place in the list.
        for (int index = 0; index < bannerSize; index++) {
            BannerDto bannerDto = bannerDtos.get(index);
            if (null != bannerDto) {
                exposureData.banners.add(new ExposureData.BannerItem(bannerDto, "2",
                        index, null == cardCallback ? null : cardCallback.adapter));
            }
        }
        return exposureData;
    }

    @Override
    public final RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public final void bindItemView(View view, Object o, int pos) {
        BannerDto bannerDto = (BannerDto) o;
        if (view instanceof StaggeredMultibannerCardItem) {
            StaggeredMultibannerCardItemView bannerCardItemView
                    = (StaggeredMultibannerCardItemView) getItemView((StaggeredMultibannerCardItem) view);
            if (null != bannerCardItemView) {
                // Each tile carries its banner, the card's stored key, code and position, and its
                // own index, which onClick reads back.
                bannerCardItemView.nestedItem.setOnClickListener(this);
                bannerCardItemView.nestedItem.setTag(R.id.tag_card_dto, bannerDto);
                bannerCardItemView.nestedItem.setTag(R.id.tag_cardId, cardId);
                bannerCardItemView.nestedItem.setTag(R.id.tag_cardCode, cardCode);
                bannerCardItemView.nestedItem.setTag(R.id.tag_cardPos, cardPos);
                bannerCardItemView.nestedItem.setTag(R.id.tag_posInCard, pos);
                if (null != bannerCardItemView.iconView) {
                    // The icon view is resized to match the 24dp image request size.
                    ViewGroup.LayoutParams lp = bannerCardItemView.iconView.getLayoutParams();
                    lp.height = bannerCornerSize;
                    lp.width = bannerCornerSize;
                    bannerCardItemView.iconView.setLayoutParams(lp);
                }

                ImageLoaderHelper.loadAndShowImage(UrlUtil.resolveUrl(bannerDto.getImage())
                        , bannerCardItemView.iconView
                        , bannerOptions);

                bannerCardItemView.titleView.setText(bannerDto.getTitle());

                GradientDrawable drawable = new GradientDrawable();
                drawable.setCornerRadius(30.0f);
                // The tile colour is picked by position: pos 0 gets multibanner_bg1 and pos 11
                // gets multibanner_bg12.
                drawable.setColor(ThemeApp.appContext.getResources().getColor(bannerBgColors[pos]));

                bannerCardItemView.nestedItem.setBackground(drawable);
            }
        }
    }

    public abstract View getItemView(StaggeredMultibannerCardItem item);

    @Override
    public void onClick(View v) {
        // A second click within 500ms is ignored, so one tap cannot open the banner twice.
        if (ClickUtils.isDoubleClick(v, 500)) {
            return;
        }
        Object tag = v.getTag(R.id.tag_card_dto);
        // Only tiles tagged with a BannerDto are handled, and only after bind has stored a
        // callback.
        if (null != cardCallback && tag instanceof BannerDto) {
            if (cardCallback != null && cardCallback.getStatHelper() != null) {
                cardCallback.getStatHelper().onCardClick();
            }
            BannerDto bannerDto = (BannerDto) tag;
            int cardId = (Integer) v.getTag(R.id.tag_cardId);
            int cardCode = (Integer) v.getTag(R.id.tag_cardCode);
            int cardPos = (Integer) v.getTag(R.id.tag_cardPos);
            // The index in the card lets the stat record which banner was tapped.
            int posInCard = (Integer) v.getTag(R.id.tag_posInCard);

            StatParams statParams
                    = cardCallback.createLayout(cardId, cardCode, cardPos, posInCard);
            // The card's title is sent as the page info in the stat.
            statParams.adInfo.pageInfo = title;
            StatisticsUtil2.sendStat(ThemeApp.appContext
                    , "10003"
                    , "308"
                    , statParams.toParams()
                    , 2
            );
            // Opens the tapped banner's action param, with its title and the stat params built
            // above.
            OapsJumper.jump(v.getContext(), bannerDto.getActionParam(), bannerDto.getTitle(), statParams);
        }
    }
}
