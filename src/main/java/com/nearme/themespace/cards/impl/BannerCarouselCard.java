/*
 * Shows a card's banners in a horizontally paged view with a dot indicator, and reports them for
 * exposure tracking. createView inflates the layout and finds the pager and indicator. bind must
 * run after it, because bind builds a BannerPagerAdapter over the card's banners and attaches it,
 * with this card as page listener, to that pager. On each page change, onPageSelected passes the
 * position to the adapter and maps it onto the indicator, and getExtraInfo lists the bound banners
 * with their indexes.
 */
package com.nearme.themespace.cards.impl;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.nearme.themespace.R;
import com.nearme.themespace.cards.BaseCard;
import com.nearme.themespace.cards.CardManager;
import com.nearme.themespace.cards.types.TitledBannerCard;
import com.nearme.themespace.exposure.ExposureData;
import com.nearme.themespace.ui.BannerPagerAdapter;
import com.nearme.themespace.ui.HeaderViewPager;
import com.nearme.themespace.ui.PagePointView;
import com.nearme.themespace.util.DensityUtil;
import com.oppo.cdo.card.theme.dto.BannerDto;
import com.oppo.cdo.card.theme.dto.CardDto;

import java.util.ArrayList;
import java.util.List;

public class BannerCarouselCard extends BaseCard implements ViewPager.OnPageChangeListener {

    private View cardView;
    private TitledBannerCard titledBannerCard;
    private HeaderViewPager bannerPager;
    private BannerPagerAdapter bannerAdapter;
    private PagePointView pointView;
    /**
     * Kept from bind so getExtraInfo can attach the card manager's adapter to each exposure entry;
     * it stays null until a matching card is bound.
     */
    private CardManager bindContext;

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container) {
        cardView = inflater.inflate(R.layout.carousel_banner_card, container, false);
        bannerPager = cardView.findViewById(R.id.carousel_viewpager);
        pointView = cardView.findViewById(R.id.carousel_viewpager_indicator);
        return cardView;
    }

    @Override
    public final void bind(com.nearme.themespace.cards.types.BaseCard cardData, CardManager context, Bundle bundle) {
        super.bind(cardData, context, bundle);
        if (matches(cardData)) {
            bindContext = context;
            this.titledBannerCard = (TitledBannerCard) cardData;
            List<BannerDto> bannerDtos = this.titledBannerCard.getBanners();
            CardDto cardDto = this.titledBannerCard.getCard();
            bannerAdapter = new BannerPagerAdapter(
                    bannerPager,
                    DensityUtil.dpToPx(171.67),
                    0,
                    context.adapter,
                    bannerDtos,
                    cardDto.getKey(),
                    cardDto.getCode(),
                    0,
                    null);
            bannerAdapter.setItemPadding(BannerPagerAdapter.EMPTY_INTS);
            // A negative margin of 24dp makes neighbouring pages overlap the current one instead
            // of leaving a gap.
            bannerPager.setPageMargin(DensityUtil.dpToPx(-24.0));
            bannerPager.setAdapter(bannerAdapter);
            bannerPager.setOnPageChangeListener(this);
            // Starts far from position 0, capped by the adapter's count; because the start is a
            // multiple of the banner count, onPageSelected's modulo maps it to the first dot, e.g.
            // 3 banners give 3000 and 3000 % 3 = 0.
            bannerPager.setCurrentItem(
                    Math.min(bannerDtos.size() * 1000, bannerAdapter.getCount()));
        }
    }

    @Override
    public final boolean matches(com.nearme.themespace.cards.types.BaseCard cardData) {
        // Both the TitledBannerCard class and type 70041 must match.
        return cardData instanceof TitledBannerCard &&
                cardData.getType() == 70041;
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The pager position can exceed the banner count, so the indicator gets the position
        // modulo the data size, e.g. with 4 banners position 4002 lights dot 2; the size check
        // keeps an empty adapter from dividing by zero.
        bannerAdapter.selectBanner(position);
        final int dataSize = bannerAdapter.getDataSize();
        if (dataSize > 0) {
            pointView.setPageInfo(dataSize, position % dataSize);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public final ExposureData getExtraInfo() {
        // No exposure data is produced before a card is bound or when it has no banners.
        if (null == titledBannerCard || null == titledBannerCard.getBanners() || titledBannerCard.getBanners().size() <= 0) {
            return null;
        }
        ExposureData data = new ExposureData(titledBannerCard.getCode(), titledBannerCard.getKey(), titledBannerCard.getOrgCardPos());
        data.banners = new ArrayList<>();
        List<BannerDto> dto = titledBannerCard.getBanners();
        for (int i = 0, size = dto.size(); i < size; i++) {
            BannerDto bannerDto = dto.get(i);
            // Null banners are skipped, but the others keep their original list index i, so the
            // reported indexes can have gaps.
            if (null != bannerDto) {
                data.banners.add(new ExposureData.BannerItem(bannerDto, "2", i, bindContext != null ? bindContext.adapter : null));
            }
        }
        return data;
    }
}
