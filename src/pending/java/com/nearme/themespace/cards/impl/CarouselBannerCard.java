/*
 * Shows a list of BannerDto entries as an auto-scrolling ViewPager of banners with a page-dot
 * indicator, for cards of type 70041. bindView builds a StagePagerAdapter and registers the card
 * as a BizManager scroll listener. Auto-scroll starts or stops as the manager's visible range
 * covers or leaves cardPosition. The current pager item is saved into the card DTO on pause and on
 * drag, so a later bind restores it rather than resetting. buildCardData reports one exposure item
 * per non-null banner.
 */
package com.nearme.themespace.cards.impl;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.cards.BaseCard;
import com.nearme.themespace.cards.BizManager;
import com.nearme.themespace.cards.dto.BannerCardDto2;
import com.nearme.themespace.exposure.CardStatInfo;
import com.nearme.themespace.ui.HeaderViewPager;
import com.nearme.themespace.ui.PagePointView;
import com.nearme.themespace.ui.StagePagerAdapter;
import com.nearme.themespace.util.DensityUtil2;
import com.oppo.cdo.card.theme.dto.BannerDto;
import com.oppo.cdo.card.theme.dto.CardDto;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播Banner卡片
 */
public class CarouselBannerCard extends BaseCard implements BizManager.CardLifecycleListener,
    HeaderViewPager.AutoScrollCallback, ViewPager.OnPageChangeListener {

    private View rootView;
    private HeaderViewPager viewPager;
    private PagePointView pagePointIndicator;
    private StagePagerAdapter pagerAdapter;
    /**
     * The original card position, compared against the manager's first and last visible positions
     * to decide whether auto-scroll may run.
     */
    private int cardPosition;
    private BannerCardDto2 bannerCardData;
    /**
     * Set on the first supported bind. onResume, onScrollDragging, onScrollIdle and
     * isAutoScrollEnabled read it directly.
     */
    private BizManager bizManager;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        rootView = inflater.inflate(R.layout.carousel_banner_card, parent, false);
        viewPager = rootView.findViewById(R.id.carousel_viewpager);
        pagePointIndicator = rootView.findViewById(R.id.carousel_viewpager_indicator);
        return rootView;
    }

    @Override
    public void bindView(com.nearme.themespace.cards.types.BaseCard cardDto, BizManager manager, Bundle extras) {
        super.bindView(cardDto, manager, extras);
        if (isSupportedCard(cardDto)) {
            bizManager = manager;
            bizManager.addScrollListener(this);

            bannerCardData = (BannerCardDto2) cardDto;
            List<BannerDto> data = bannerCardData.getBannerList();

            CardDto cd = bannerCardData.getCard();
            cardPosition = bannerCardData.getOrgCardPos();
            pagerAdapter = new StagePagerAdapter(viewPager,
                    ThemeApp.instance.getResources().getDimensionPixelOffset(R.dimen.carousel_height),
                    0, manager.statContext, data,
                    cd.getKey(), cd.getCode(), 0, null,
                    cardPosition);
            // Rounds the banners to a 10 radius. 15 is passed as the corner set, as in the
            // designer card's options.
            pagerAdapter.setCornerRadius(10F, 15);
            pagerAdapter.setPaddings(StagePagerAdapter.defaultPadding);
            // A negative page margin pulls neighbouring pages 24dp closer, so they overlap at the
            // edges.
            viewPager.setPageMargin(DensityUtil2.dpToPx(-24));
            viewPager.setAdapter(pagerAdapter);
            viewPager.setOnPageChangeListener(this);
            // A saved page of -1 means nothing was stored yet.
            if (bannerCardData.getSavedPage() != -1) {
                viewPager.setCurrentItem(bannerCardData.getSavedPage(), false);
            } else {
                // With no saved page, the pager starts at size * 1000, capped at the adapter
                // count. For example, 4 banners give item 4000 when the count allows it, and 4000
                // % 4 = 0 selects the first dot.
                viewPager.setCurrentItem(Math.min(data.size() * 1000, pagerAdapter.getCount()));
            }
            viewPager.setAutoScrollCallback(this);
            viewPager.startAutoScroll();
        }
    }

    @Override
    public boolean isSupportedCard(com.nearme.themespace.cards.types.BaseCard cardDto2) {
        return cardDto2 instanceof BannerCardDto2 && cardDto2.getType() == 70041;
    }

    @Override
    public void onPageSelected(int position) {
        pagerAdapter.onItemSelected(position);
        int bannerCount = pagerAdapter.getBannerCount();
        if (bannerCount > 0) {
            // Pager positions can exceed the banner count, so the modulo maps them to a dot.
            // Position 4001 with 4 banners lights dot 1. Skipping a zero count avoids division by
            // zero.
            pagePointIndicator.updatePoints(bannerCount, position % bannerCount);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public CardStatInfo buildCardData() {
        if (bannerCardData == null || bannerCardData.getBannerList() == null ||
            bannerCardData.getBannerList().size() <= 0) {
            return null;
        }
        CardStatInfo cardStatInfo = new CardStatInfo(bannerCardData.getCode(),
            bannerCardData.getKey(), bannerCardData.getOrgCardPos());
        cardStatInfo.bannerItems = new ArrayList<>();
        List<BannerDto> data = bannerCardData.getBannerList();
        int size = data.size();
        for (int position = 0; position < size; position++) {
            BannerDto bannerDto = data.get(position);
            if (bannerDto != null) {
                cardStatInfo.bannerItems.add(new CardStatInfo.ExposureItem(bannerDto, "2", position,
                        bizManager != null ? bizManager.statContext : null));
            }
        }
        return cardStatInfo;
    }

    @Override
    public void onResume() {
        if (viewPager != null) {
            // Auto-scroll resumes only when the card is inside the manager's visible range.
            if (cardPosition >= bizManager.firstVisiblePosition &&
                    cardPosition <= bizManager.lastVisiblePosition) {
                viewPager.startAutoScroll();
            }
        }
    }

    @Override
    public void onPause() {
        if (viewPager != null) {
            viewPager.stopAutoScroll();
            // Saving the page on pause lets the next bindView restore it.
            reportCurrentPage();
        }
    }

    @Override
    public void onScrollDragging() {
        if (bizManager.firstVisiblePosition <= cardPosition &&
                bizManager.lastVisiblePosition >= cardPosition) {
            reportCurrentPage();
        }
    }

    @Override
    public void onScrollIdle() {
        // When the list settles, auto-scroll runs only while the card is visible and stops
        // otherwise.
        if (bizManager.firstVisiblePosition <= cardPosition &&
                bizManager.lastVisiblePosition >= cardPosition) {
            if (viewPager != null) {
                viewPager.startAutoScroll();
            }
        } else {
            if (viewPager != null) {
                viewPager.stopAutoScroll();
            }
        }
    }

    private void reportCurrentPage() {
        if (bannerCardData != null && viewPager != null) {
            bannerCardData.setSavedPage(viewPager.getCurrentItem());
        }
    }

    @Override
    public boolean isAutoScrollEnabled() {
        return bizManager.firstVisiblePosition <= cardPosition &&
            bizManager.lastVisiblePosition >= cardPosition;
    }

    @Override
    public long getAutoScrollInterval() {
        // Auto-scroll interval in milliseconds.
        return 5000L;
    }
}
