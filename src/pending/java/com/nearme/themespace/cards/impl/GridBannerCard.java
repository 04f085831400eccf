package com.nearme.themespace.cards.impl;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nearme.imageloader.CornerOptions;
import com.nearme.imageloader.ImageOptions;
import com.nearme.themespace.ActionRouter;
import com.nearme.themespace.ImageLoadHelper;
import com.nearme.themespace.R;
import com.nearme.themespace.StatCallback;
import com.nearme.themespace.cards.BaseCard;
import com.nearme.themespace.cards.BizManager;
import com.nearme.themespace.cards.dto.BannerCardDto2;
import com.nearme.themespace.exposure.CardStatInfo;
import com.nearme.themespace.stat.StatContext;
import com.nearme.themespace.util.ExtUtil;
import com.nearme.themespace.util.StatUtil;
import com.nearme.themespace.util.click.Click;
import com.nearme.themespace.util.view.ViewHelper;
import com.oppo.cdo.card.theme.dto.BannerDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 双图banner卡
 */
public class GridBannerCard extends BaseCard implements View.OnClickListener {
    protected View rootView;
    /**
     * There are exactly two slots. bindCard and buildExposure never index past this length.
     */
    protected ImageView[] bannerViews;
    protected ImageOptions imageOptions;
    protected BannerCardDto2 bannerCardDto;
    protected BizManager bizManager;

    @Click
    @Override
    public void onClick(View view) {
        handleBannerClick(GridBannerCard.this, view);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent) {
        rootView = inflater.inflate(R.layout.card_grid_banner, parent, false);
        bannerViews = new ImageView[]{
                (ImageView) rootView.findViewById(R.id.iv_img_0),
                (ImageView) rootView.findViewById(R.id.iv_img_1)
        };

        // The radius applies to the image shown when loading fails.
        float radius = 4.0F;
        imageOptions = new ImageOptions.Builder()
                .setImageOnLoading(false)
                .setDefaultImageId(R.drawable.bg_default_card_ten)
                .setImageOnFail(new CornerOptions.Builder(radius)
                        .setCornerFlags(15).setRoundEnabled(true).build())
                .build();

        return rootView;
    }

    @Override
    public void bindCard(com.nearme.themespace.cards.types.BaseCard cardDto, BizManager bizManager, Bundle includeData) {
        super.bindCard(cardDto, bizManager, includeData);
        // This is cleared before the accept check so a rejected card leaves no old banner data for
        // clicks or buildExposure.
        bannerCardDto = null;
        boolean dataLegal = accepts(cardDto);
        if (dataLegal) {
            bannerCardDto = (BannerCardDto2) cardDto;
            this.bizManager = bizManager;
            List<BannerDto> bannerData = bannerCardDto.getBannerList();
            if (bannerData == null || bannerData.size() <= 0) {
                rootView.setVisibility(View.GONE);
                return;
            }
            // Fewer than two banners hides the card. Longer lists are cut to the first two below,
            // e.g. five banners show items 0 and 1.
            if (bannerData.size() < 2) {
                //图片不完整的直接隐藏
                rootView.setVisibility(View.GONE);
                return;
            }
            bannerData = bannerData.subList(0, 2);
            rootView.setVisibility(View.VISIBLE);
            // A null entry is skipped, and its slot keeps whatever image, tags and listener an
            // earlier bind gave it.
            for (int i = 0; i < bannerData.size(); i++) {
                BannerDto dto = bannerData.get(i);
                if (dto == null) {
                    continue;
                }
                bannerViews[i].setVisibility(View.VISIBLE);
                ImageLoadHelper.loadImage(dto.getImage(), bannerViews[i], imageOptions);

                bannerViews[i].setTag(com.nearme.themespace.R.id.tag_card_dto, dto);
                bannerViews[i].setTag(com.nearme.themespace.R.id.tag_cardId, cardDto.getKey());
                bannerViews[i].setTag(com.nearme.themespace.R.id.tag_cardCode, cardDto.getCode());
                bannerViews[i].setTag(com.nearme.themespace.R.id.tag_cardPos, cardDto.getOrgCardPos());
                // The index, 0 or 1, becomes the in-card position of the click's stat context.
                bannerViews[i].setTag(com.nearme.themespace.R.id.tag_posInCard, i);

                bannerViews[i].setOnClickListener(this);
                ViewHelper.applyTouchEffect(bannerViews[i], bannerViews[i]);
            }
        } else {
            rootView.setVisibility(View.GONE);
        }
    }

    @Override
    public final boolean accepts(com.nearme.themespace.cards.types.BaseCard cardDto) {
        return cardDto instanceof BannerCardDto2;
    }

    private static final void handleBannerClick(GridBannerCard card, View view) {
        Object dto = view.getTag(com.nearme.themespace.R.id.tag_card_dto);
        // Clicks do nothing until a bind has set bizManager and the view carries a BannerDto tag.
        if (card.bizManager != null && (dto instanceof BannerDto)) {
            if (card.bizManager != null && card.bizManager.getExposureHelper() != null) {
                card.bizManager.getExposureHelper().onItemClick();
            }
            BannerDto img = (BannerDto) dto;
            String actionParam = img.getActionParam();
            String actionType = img.getActionType();
            Map<String, String> stat = img.getStat();

            // 获取统计需要的信息
            final int cardId = (Integer) view.getTag(R.id.tag_cardId);
            final int cardCode = (Integer) view.getTag(R.id.tag_cardCode);
            final int pos = (Integer) view.getTag(R.id.tag_cardPos);
            final int posInCard = (Integer) view.getTag(R.id.tag_posInCard);
            final StatContext context = card.bizManager
                    .createStatContext(cardId, cardCode, pos, posInCard, null);
            if (card.bannerCardDto != null) {
                // bannerType is copied only when non-null, otherwise the context keeps its own
                // value.
                if (card.bannerCardDto.getBannerType() != null) {
                    context.mSrc.bannerType = card.bannerCardDto.getBannerType();
                }

            }
            context.mSrc.bannerId = img.statValue("contentId");
            context.mSrc.odsId = ExtUtil.getOdsId(img.getStat());

            // jump_url is put before putAll in the callback, so a jump_url key in
            // extendActionParams replaces it.
            final Map params = new HashMap();
            params.put("jump_url", actionParam);
            Bundle bundle = new Bundle();
            bundle.putString("flag.from.image_click", "true");
            ActionRouter.openAction(view.getContext(),
                    actionParam, img.getTitle(), actionType, stat, context, bundle,
                    new StatCallback() {

                        @Override
                        public void onActionStat(Map<String, String> extendActionParams) {
                            params.putAll(extendActionParams);
                            context.mCurPage.others = params;
                            // The click event is sent only if the router invokes this callback.
                            StatUtil.onEvent("10003", "308", context.map());
                        }

                    });
        }
    }

    @Override
    public final CardStatInfo buildExposure() {
        // This uses the same two-banner minimum as bindCard: a hidden card reports no exposure.
        if (bannerCardDto == null
                || bannerCardDto.getBannerList() == null
                || bannerCardDto.getBannerList().size() < 2) {
            return null;
        }

        CardStatInfo cardStatInfo = new CardStatInfo(
                bannerCardDto.getCode(),
                bannerCardDto.getKey(),
                bannerCardDto.getOrgCardPos());
        cardStatInfo.exposureItems = new ArrayList<CardStatInfo.ExposureItem>();

        int itemCount = 0;
        List<BannerDto> bannerDtoList = bannerCardDto.getBannerList();
        if (bannerDtoList != null && bannerDtoList.size() > 0) {
            // This is capped at the number of slots, so a list of five reports two items.
            itemCount = Math.min(bannerViews.length, bannerDtoList.size());
        }
        for (int idx = 0; idx < itemCount; idx++) {
            BannerDto banner = bannerDtoList.get(idx);
            if (banner == null) {
                continue;
            }

            // idx matches the posInCard tag used on click, so exposure and click stats share
            // positions.
            CardStatInfo.ExposureItem exposureItem = new CardStatInfo.ExposureItem(
                    banner, bannerCardDto.getBannerType(), idx,
                    bizManager != null ? bizManager.statContext : null);
            cardStatInfo.exposureItems.add(exposureItem);
        }

        return cardStatInfo;
    }
}
