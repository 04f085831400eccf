/*
 * Builds a rotating banner of ad images. The constructor drops ads whose image is not cached,
 * keeps pIds and entities aligned by index, and lays out a BannerPager of image pages with a row
 * of dot indicators at the bottom. Page selection ends the previous page's exposure before
 * starting the new one, and getView starts the first page's exposure. onShow and onHide start and
 * stop auto-play. Pager indices are reduced modulo the list size, so they may grow past the number
 * of ads.
 */
package com.oppo.acs.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.oppo.acs.ACSConfig;
import com.oppo.acs.entity.AdEntity;
import com.oppo.acs.image.MaterialDownLoader;
import com.oppo.acs.util.AcsUtils;
import com.ixtavio.acs.util.AssetDrawables;
import com.oppo.acs.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播条
 */
public class CarouselAdView extends BaseAdView implements InteractiveAdView {

    private final String tag = "CarouselAdView";
    MaterialDownLoader imageLoader;

    private List<String> pIdList;
    private List<AdEntity> adEntities;
    private LinearLayout indicatorLayout;
    /**
     * Pager index of the page currently exposed. It is -1 until initView sets it to 0 and is
     * always used modulo the list size.
     */
    private int currentIndex;

    private final int viewType = 1;
    /**
     * Heights in dp, converted to pixels on use; getCarouselHeight picks the large height only
     * when carouselAdSize is 1.
     */
    private final float smallHeightDp = 138.0f;
    private final float largeHeightDp = 198.0f;
    private final float indicatorBottomMargin = 9.0f;
    private final float indicatorSideMargin = 7.0f;
    private final String focusedIndicatorName = "page_indicator_focused.png";
    private final String unfocusedIndicatorName = "page_indicator_unfocused.png";
    private final float indicatorSize = 5.0f;

    private Drawable focusedIndicator = null;
    private Drawable unfocusedIndicator = null;
    BannerPager pager;
    RelativeLayout rootLayout;
    /**
     * Shown when a page has no bitmap, such as a non-ad entry with a null picBitmap or an ad whose
     * image has left the cache since the constructor's check.
     */
    ColorDrawable placeholder = new ColorDrawable(Color.parseColor("#ffffff"));

    public CarouselAdView(Context context, List<String> pIdList, ACSConfig acsConfig, List<AdEntity> AdEntities) {
        super(context, acsConfig);
        currentIndex = -1;
        imageLoader = new MaterialDownLoader(context);
        Logger.info(tag, "before filter pIds: " + pIdList + ",ACSConfig:" + acsConfig + ",AdEntitys:" + AdEntities);
        // Removes ads with no cached bitmap from both caller-supplied lists in place, and stepping
        // i back keeps the two lists aligned. For example, with pIds [a, b, c] and no image for b,
        // index 1 is removed from both lists and the next pass checks c at index 1. Null entries,
        // non-ads and pIds beyond the entity count are kept.
        if (pIdList != null && AdEntities != null) {
            for (int i = 0; i < pIdList.size(); i++) {
                if (i >= 0 && i < AdEntities.size() && AdEntities.get(i) != null && AdEntities.get(i).isAd) {
                    Bitmap bitmap = imageLoader.getBitmapFromCache(AdEntities.get(i).picUrl);
                    if (bitmap == null) {//缓存中没有图片的广告不展示
                        pIdList.remove(i);
                        AdEntities.remove(i);
                        i = i - 1;
                    }
                }
            }
        }
        Logger.info(tag, "after filter pIds: " + pIdList + ",ACSConfig:" + acsConfig + ",AdEntitys:" + AdEntities);

        // Invalid or mismatched input returns here, leaving rootView and pager null, so getView
        // returns null and onShow and onHide do nothing.
        if (acsConfig == null || pIdList == null || AdEntities == null || pIdList.size() <= 0 || AdEntities.size() <= 0 || pIdList.size() != AdEntities.size()) {
            Logger.error(tag, "param error");
            return;
        }
        // The pIds are copied, while adEntities keeps a reference to the caller's list.
        this.pIdList = new ArrayList<>();
        if (pIdList != null) {
            this.pIdList.addAll(pIdList);
        }
        this.adEntities = AdEntities;
        initView();
    }

    /**
     * Focuses the dot at index modulo the dot count; with three dots, index 4 focuses dot 1. With
     * a single ad no dots exist, so the loop body never runs and no modulo by zero occurs.
     */
    private void updateIndicator(int index) {
        Logger.debug(tag, "showCircle index = " + index);
        if (indicatorLayout == null) {
            return;
        }

        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            if (i == (index % indicatorLayout.getChildCount())) {
                if (focusedIndicator != null) {
                    ((ImageView) indicatorLayout.getChildAt(i)).setImageDrawable(focusedIndicator);
                }
            } else {
                if (unfocusedIndicator != null) {
                    ((ImageView) indicatorLayout.getChildAt(i)).setImageDrawable(unfocusedIndicator);
                }
            }
        }
    }

    private int getCarouselHeight() {
        return acsConfig.carouselAdSize == 1 ? AcsUtils.dpToPx(context, largeHeightDp) : AcsUtils.dpToPx(context, smallHeightDp);
    }

    private List<View> pageViews;

    private void buildRootLayout() {
        rootLayout = new RelativeLayout(context);
        AbsListView.LayoutParams rootParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, getCarouselHeight());
        rootLayout.setLayoutParams(rootParams);
        initPages();
        initIndicators();
    }

    /**
     * Builds one page per entry: an ImageView inside its own LinearLayout, with a click listener
     * that captures that entry's pId and entity for onClick2. Non-ads supply picBitmap directly,
     * while ad images are read from the image cache again.
     */
    private void initPages() {
        pageViews = new ArrayList<>();
        for (int i = 0; i < adEntities.size(); i++) {
            final String pId = pIdList.get(i);
            final AdEntity entity = adEntities.get(i);
            ImageView iv = new ImageView(context);
            iv.setId(1);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            RelativeLayout.LayoutParams iparam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, getCarouselHeight());
            iv.setLayoutParams(iparam);
            iv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onClick2(pId, entity);
                }
            });
            Bitmap bitmap = null;
            if (!entity.isAd) {
                bitmap = entity.picBitmap;
            } else {
                bitmap = imageLoader.getBitmapFromCache(adEntities.get(i).picUrl);
            }

            if (bitmap != null) {
                Logger.info(tag, "ad image size  width = : " + bitmap.getWidth() + ",height = " + bitmap.getHeight());
                iv.setImageBitmap(bitmap);
            } else {
                iv.setImageDrawable(placeholder);
            }

            LinearLayout temLayout = new LinearLayout(context);
            temLayout.addView(iv);
            pageViews.add(temLayout);
        }

        pager = new BannerPager(context);
        pager.setPIdList(pIdList);
        pager.setPageTransformer(1);
        pager.setViews(pageViews);
        // Ends the previous page's exposure before starting the new one, because BaseAdView holds
        // one exposeStartTime; in the opposite order the end would be timed from the new start.
        // With three ads, index 5 maps to entry 2.
        pager.setOnPageSelect(new BannerPager.OnPageSelectListener() {
            @Override
            public void onPageSelected2(int index) {
                updateIndicator(index);
                // initView sets currentIndex to 0, so the first selection also closes the exposure
                // that getView started for entry 0.
                if (currentIndex >= 0) {
                    onExposeEnd(pIdList.get(currentIndex % pIdList.size()), adEntities.get(currentIndex % pIdList.size()));
                }

                onExposeStart(pIdList.get(index % pIdList.size()), adEntities.get(index % pIdList.size()));
                currentIndex = index;
            }
        });

        RelativeLayout.LayoutParams pagerParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, getCarouselHeight());
        rootLayout.addView(pager, pagerParam);
    }

    private void initIndicators() {
        // 底部圆点指示器
        unfocusedIndicator = AssetDrawables.loadDrawable(context, unfocusedIndicatorName);
        focusedIndicator = AssetDrawables.loadDrawable(context, focusedIndicatorName);
        indicatorLayout = new LinearLayout(context);
        // Dots are added only when there are two or more ads; a single ad gets an empty indicator
        // row.
        if (adEntities.size() > 1) {
            for (int index = 0; index < adEntities.size(); index++) {
                ImageView ivDot = new ImageView(context);
                if (unfocusedIndicator != null) {
                    ivDot.setImageDrawable(unfocusedIndicator);
                }
                android.widget.LinearLayout.LayoutParams dotParams = new android.widget.LinearLayout.LayoutParams(AcsUtils.dpToPx(context, indicatorSize), AcsUtils.dpToPx(context, indicatorSize));
                dotParams.leftMargin = AcsUtils.dpToPx(context, indicatorSideMargin);
                dotParams.rightMargin = AcsUtils.dpToPx(context, indicatorSideMargin);
                indicatorLayout.addView(ivDot, dotParams);
            }
        }
        RelativeLayout.LayoutParams indicatParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        indicatParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        indicatParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        indicatParams.bottomMargin = AcsUtils.dpToPx(context, indicatorBottomMargin);
        rootLayout.addView(indicatorLayout, indicatParams);
    }

    /**
     * Called from the constructor only after the input checks pass. It publishes rootLayout as
     * rootView and marks dot 0 as focused.
     */
    public void initView() {
        Logger.info(tag, "initView start");
        if (adEntities != null && acsConfig != null && adEntities.size() > 0) {
            buildRootLayout();
            rootView = rootLayout;
            currentIndex = 0;
            updateIndicator(0);
        }

        Logger.info(tag, "initView end");
    }

    @Override
    public View getView() {
        if (acsConfig != null && rootView != null) {
            onExposeStart(pIdList.get(0), adEntities.get(0));
        }
        return rootView;
    }

    @Override
    public void onShow() {
        // pager is null when construction failed the input check, so the auto-play calls are
        // skipped.
        if (pager != null) {
            Logger.debug(tag, "startAutoPlay!");
            pager.startAutoPlay();
        }
    }

    @Override
    public void onHide() {
        if (pager != null) {
            Logger.debug(tag, "stopAutoPlay!");
            pager.stopAutoPlay();
        }
    }

}
