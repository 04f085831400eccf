/*
 * Abstract card that lays out up to twelve banners in a vertical, non-scrolling staggered grid,
 * with item views supplied by a subclass through createItemView. createView inflates the
 * RecyclerView with a provisional three-column layout and builds the shared icon options. bind
 * then rebuilds the layout manager, spacing decoration and adapter for the banner count and
 * records the card identifiers. bindItem tags each item view with those identifiers and its
 * banner, so the click handler can rebuild statistics parameters from the view alone. getExtraInfo
 * reports the banners for exposure tracking, and only does so after bind has stored the card data.
 */
package com.nearme.themespace.cards.impl;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.nearme.imageloader.CornerOptions;
import com.nearme.imageloader.ImageOptions;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.ImageLoadHelper;
import com.nearme.themespace.OapsJumper;
import com.nearme.themespace.adapter.MultiBannerCardAdapter;
import com.nearme.themespace.cards.BaseCard;
import com.nearme.themespace.cards.CardManager;
import com.nearme.themespace.cards.CardBinder;
import com.nearme.themespace.exposure.ExposureData;
import com.nearme.themespace.stat.StatParams;
import com.nearme.themespace.util.ArtExtUtil;
import com.nearme.themespace.util.StatisticsUtil2;
import com.nearme.themespace.ui.StaggeredMultibannerCardItem;
import com.nearme.themespace.ui.recycler.RecyclerViewItemDecoration;
import com.nearme.themespace.util.DimenUtil;
import com.nearme.themespace.util.UrlUtil;
import com.nearme.themespace.util.view.ViewHelper;
import com.nearme.themespace.util.click.Click;
import com.oppo.cdo.card.theme.dto.BannerDto;
import com.oppo.cdo.card.theme.dto.v1.MultiBannerCardDto;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 瀑布流卡片
 *
 */
public abstract class StaggeredMultibannerCard extends BaseCard implements View.OnClickListener,CardBinder {

    protected RecyclerView recyclerView;
    private StaggeredGridLayoutManager layoutManager;
    protected MultiBannerCardAdapter adapter;
    protected ImageOptions imageOptions;
    /**
     * Fallback palette indexed by item position, with twelve entries to match the twelve-banner
     * ceiling in bind.
     */
    private int[] bgColors = new int[]{
            R.color.multibanner_bg1,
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
            R.color.multibanner_bg12
    };
    /**
     * Both sizes are converted from dp once, when the class loads, and shared by all instances.
     */
    private static int iconSize = DimenUtil.dpToPx(24.0);
    private static int itemSpacing = DimenUtil.dpToPx(5.0);

    /**
     * Set only by bind, together with cardDto, so code that checks cardDto can rely on this field
     * as well.
     */
    private MultiBannerCardDto bannerCardDto;
    private com.nearme.themespace.cards.types.BaseCard cardDto;
    private CardManager cardManager;

    private int cardId;
    private int cardCode;
    private int cardPos;

    private RecyclerViewItemDecoration itemDecoration;

    /**
     * The three-column manager is provisional; bind replaces it as soon as it has a banner count.
     */
    @Override
    public final View createView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // 一行展示的个数（最多四个至少三个）
        recyclerView = (RecyclerView) layoutInflater.inflate(
                R.layout.staggered_no_scroll_card_layout, null);
        //设置layoutManager
        layoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        // Auto-measure lets the grid size itself to its items, since this card does not scroll on
        // its own.
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutDirection(View.LAYOUT_DIRECTION_INHERIT);
        recyclerView.setLayoutManager(layoutManager);

        Context context = viewGroup.getContext();
        adapter = new MultiBannerCardAdapter(this,getCardKey());
        recyclerView.setAdapter(adapter);
        // Options are built once per card instance and reused for every icon: a 24dp square with
        // no animation and a placeholder while loading.
        if(imageOptions == null){
            imageOptions = new ImageOptions.Builder()
                    .setDefaultImage(R.drawable.default_loading_view)
                    .setAnimated(false)
                    .setSize(iconSize, iconSize)
                    .setCornerOptions(new CornerOptions.CornerOptionsBuilder(0f).setShape(15).build())
                    .build();
        }
        return recyclerView;
    }

    /**
     * Data that fails matches still reaches the base class, but it leaves this card's grid,
     * adapter and identifiers unchanged.
     */
    @Override
    public final void bind(com.nearme.themespace.cards.types.BaseCard data, CardManager cardManager, Bundle bundle) {
        super.bind(data, cardManager, bundle);
        if (matches(data)) {
            this.cardManager = cardManager;
            cardDto = data;
            bannerCardDto = (MultiBannerCardDto) cardDto.getCard();
            List<BannerDto> bannerDtoList = bannerCardDto.getBanners();
            int count = bannerDtoList == null ? 0 : bannerDtoList.size();
            // Counts of zero or above twelve skip the grid rebuild, so the previous adapter and
            // layout stay in place.
            if (count > 0 && count <= 12) {
                // Columns by count: 1 to 3 give 3; 4 or 5 give 4; exactly 6 gives 3, which makes
                // two full rows; 7 to 12 give 4, so 8 banners fill two rows of four.
                int colums = count > 3 ? (count == 6 ? 3 : 4) : 3;
                // 根据banner个数决定列数
                layoutManager = new StaggeredGridLayoutManager(colums, StaggeredGridLayoutManager.VERTICAL);
                // The old decoration is removed before the new one is added, so spacing does not
                // stack when the card is bound again.
                recyclerView.removeItemDecoration(itemDecoration);
                itemDecoration = new RecyclerViewItemDecoration(itemSpacing, colums);
                recyclerView.addItemDecoration(itemDecoration);
                recyclerView.setLayoutManager(layoutManager);
                Context context = ThemeApp.appContext;
                // A new adapter is created on each bind, and it receives this card as its binder.
                adapter = new MultiBannerCardAdapter(this,getCardKey());
                recyclerView.setAdapter(adapter);
                if(adapter.setBanners(bannerDtoList)){
                    recyclerView.setAdapter(adapter);
                }
                adapter.notifyDataSetChanged();
            }

            // These identifiers are recorded even when the grid was not rebuilt; bindItem copies
            // them onto each item view for click statistics.
            cardId = data.getKey();
            cardCode = data.getCode();
            cardPos = data.getOrgCardPos();
        }
    }

    @Override
    public boolean matches(com.nearme.themespace.cards.types.BaseCard data) {
        return data != null && data.getCard() instanceof MultiBannerCardDto;
    }

    /**
     * Receives a BannerDto and its grid position, then fills the subclass view with icon, title,
     * background and click tags.
     */
    @Override
    public final void bindItem(View itemView, Object obj, int position) {
        final BannerDto bannerDto = (BannerDto) obj;
        if(itemView instanceof StaggeredMultibannerCardItem){
            // The subclass must return a StaggeredMultibannerCardItemView or null; a null return
            // leaves the item unbound.
            StaggeredMultibannerCardItemView view = (StaggeredMultibannerCardItemView) createItemView((StaggeredMultibannerCardItem) itemView);
            if (view != null){
                view.nestedItem.setOnClickListener(this);
                // The tags carry everything jumpToBanner needs, because a single listener serves
                // all items.
                view.nestedItem.setTag(R.id.tag_card_dto, bannerDto);
                view.nestedItem.setTag(R.id.tag_cardId, cardId);
                view.nestedItem.setTag(R.id.tag_cardCode, cardCode);
                view.nestedItem.setTag(R.id.tag_cardPos, cardPos);
                view.nestedItem.setTag(R.id.tag_posInCard, position);

                // The icon is forced to the same 24dp square used in imageOptions.
                if (view.iconView != null) {
                    ViewGroup.LayoutParams lp = view.iconView.getLayoutParams();
                    lp.height = iconSize;
                    lp.width = iconSize;
                    view.iconView.setLayoutParams(lp);
                }

                ImageLoadHelper.loadImage(UrlUtil.formatImageUrl(bannerDto.getImage()),view.iconView,imageOptions);
                view.titleView.setText(bannerDto.getTitle());

                // The background comes from the banner's "bgColor" stat value when present. An
                // empty value, or one that Color.parseColor rejects with IllegalArgumentException,
                // falls back to the palette entry for this position: position 2 uses
                // multibanner_bg3.
                String bgColorStr = bannerDto.statValue("bgColor");
                GradientDrawable bgdrawable = new GradientDrawable();//创建drawable
                bgdrawable.setCornerRadius(DimenUtil.dpToPx(5.0));
                if (TextUtils.isEmpty(bgColorStr)){
                    bgdrawable.setColor(ThemeApp.appContext.getResources().getColor(bgColors[position]));
                }else {
                    try {
                        bgdrawable.setColor(Color.parseColor(bgColorStr));
                    } catch (IllegalArgumentException e) {
                        bgdrawable.setColor(ThemeApp.appContext.getResources().getColor(bgColors[position]));
                    }
                }
                view.nestedItem.setBackground(bgdrawable);
            }
        }
    }
    /**
     * Must return a view whose nestedItem, iconView and titleView bindItem can fill.
     */
    public abstract View createItemView(StaggeredMultibannerCardItem itemView);
    @Override
    @Click
    public void onClick(View v) {
        jumpToBanner(this,v);
    }

    @Override
    public final RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Returns null before bind or when there are fewer than three banners. Otherwise each non-null
     * banner becomes an item of type "2" with its original list index, so a null at index 1 leaves
     * indexes 0 and 2.
     */
    @Override
    public final ExposureData getExtraInfo() {
        if (cardDto == null
                || bannerCardDto.getBanners() == null
                || bannerCardDto.getBanners().size() < 3) {
            return null;
        }
        ExposureData cardStatInfo = new ExposureData(cardDto.getCode(), cardDto.getKey(),
        		cardDto.getOrgCardPos());
        cardStatInfo.banners = new ArrayList<ExposureData.BannerItem>();
        List<BannerDto> bannerDtoList = bannerCardDto.getBanners();
        for (int i = 0, size = bannerDtoList.size(); i < size; i++) {
            BannerDto banner = bannerDtoList.get(i);
            if (banner != null) {
                cardStatInfo.banners.add(new ExposureData.BannerItem(banner, "2", i,
                        cardManager != null ? cardManager.adapter : null));
            }
        }
        return cardStatInfo;
    }

    /**
     * Static and given the card explicitly, it relies only on the view's tags and the card's
     * manager and data.
     */
    private static final void jumpToBanner(StaggeredMultibannerCard card, View v) {
        Object tag = v.getTag(R.id.tag_card_dto);
        // No click is counted and no jump happens without a cardManager or a BannerDto tag.
        if (card.cardManager == null || !(tag instanceof BannerDto)) {
            return;
        }
        // Any pending work in the stat helper is cancelled before the click is reported.
        if (card.cardManager.getStatHelper() != null) {
            card.cardManager.getStatHelper().cancel();
        }
        BannerDto bannerDto = (BannerDto) tag;
        // These unboxing casts depend on bindItem having set all four integer tags on this view.
        int cardId = (int) v.getTag(R.id.tag_cardId);
        int cardCode = (int) v.getTag(R.id.tag_cardCode);
        int posInCard = (int) v.getTag(R.id.tag_posInCard);
        int cardPos = (int) v.getTag(R.id.tag_cardPos);
        final StatParams context = card.cardManager.createLayout(cardId, cardCode, cardPos, posInCard);
        // The ods id is read from the card's ext data when card data exists; otherwise it stays
        // null.
        context.adInfo.odsId = card.cardDto != null ? ArtExtUtil.getOdsId(card.cardDto.getExt()) : null;
        context.adInfo.bannerType = "2";
        context.adInfo.bannerId = bannerDto.statValue("contentId");
        final Map<String, String> map = context.toParams();
        // The jump target is added to the statistics map as well as being used for the jump below.
        map.put("jump_url", bannerDto.getActionParam());
        final Bundle bundle = new Bundle();
        // The bundle marks the navigation as coming from an image click.
        bundle.putString("flag.from.image_click", "true");
        StatisticsUtil2.sendStat(v.getContext(), "10003", "308", map, 2);
        // The statistics event is sent before the jump, and both use the same StatParams.
        OapsJumper.jumpWithBundle(v.getContext(), bannerDto.getActionParam(), bannerDto.getTitle(),
                context, bundle);

    }

}
