/*
 * Renders a card with a title row and a horizontally scrolling list of font or theme products.
 * createView inflates the layout, attaches a horizontal LinearLayoutManager with 6dp item spacing
 * and a PublishProductAdapter, and builds image options and item sizes for three-across,
 * two-across and header-icon images. bind fills the header, the tinted arrow and the gradient
 * background from an ActionCard, then hands the item list to the adapter, which calls back into
 * bindItem for each row. Subclasses supply getItemView to map a ThemeFontItem to its holder view.
 * onDownloadStateChanged walks the attached rows to refresh progress, and onClick opens the card's
 * action when the header is tapped.
 */
package com.nearme.themespace.cards.impl;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.heytap.nearx.theme1.com.color.support.widget.util.ColorAlphaUtils;
import com.nearme.common.util.AppUtil;
import com.nearme.imageloader.LoadImageOptions;
import com.nearme.imageloader.CornerOptions;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.ImageLoaderHelper;
import com.nearme.themespace.OapsJumper;
import com.nearme.themespace.adapter.PublishProductAdapter;
import com.nearme.themespace.cache.product.ProductCache;
import com.nearme.themespace.cards.CardBinder;
import com.nearme.themespace.cards.CardLayoutParams;
import com.nearme.themespace.cards.CardManager;
import com.nearme.themespace.cards.SpacingItemDecoration;
import com.nearme.themespace.cards.types.ActionCard;
import com.nearme.themespace.cards.types.BaseCard;
import com.nearme.themespace.download.info.DownloadTaskInfo;
import com.nearme.themespace.exposure.ExposureData;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.stat.StatParams;
import com.nearme.themespace.ui.NestedScrollingRecyclerView;
import com.nearme.themespace.ui.ThemeFontItem;
import com.nearme.themespace.util.PhoneParamsUtils;
import com.nearme.themespace.util.DensityUtil;
import com.nearme.themespace.util.RecycledViewPoolCache;
import com.nearme.themespace.util.StatisticsUtil2;
import com.nearme.themespace.util.UrlUtil;
import com.oppo.cdo.theme.domain.dto.response.PublishProductItemDto;

import java.util.List;

/**
 * 卡片: 横向滚动列表
 */
public abstract class FontHorizontalCard extends BaseProductCard implements View.OnClickListener, CardBinder {

    private View cardRootView;
    protected NestedScrollingRecyclerView recyclerView;
    protected PublishProductAdapter fontAdapter;
    private TextView titleView;
    private TextView subTitleView;
    private RecyclerView.ItemDecoration itemDecoration;
    private ImageView titleImage;
    private ImageView moreArrowView;
    private View bgMarkView;
    private RelativeLayout clickLineLayout;
    private ImageView titleIconView;
    /**
     * Built once in createView and reused on later binds; the three- and two-item variants fix the
     * request width to the matching item width, and the single variant is used for the header
     * icon.
     */
    protected LoadImageOptions threeItemOptions;
    protected LoadImageOptions twoItemOptions;
    protected LoadImageOptions singleItemOptions;
    /**
     * Pixel sizes derived from screen width in createView and read by bindItem when sizing each
     * row; bindItem also writes threeItemWidth.
     */
    protected int threeItemWidth;
    protected int threeItemHeight;
    protected int twoItemWidth;
    protected int twoItemHeight;
    /**
     * Request width for the header icon image: 90dp converted to pixels.
     */
    private int defaultSize = DensityUtil.dpToPx(90.0);

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup parent) {
        Context context = parent.getContext();
        // The adapter is given this card so it can call bindItem for each position it shows.
        fontAdapter = new PublishProductAdapter(context, this, getCardKey());

        cardRootView = inflater.inflate(R.layout.special_horizital_card, parent, false);
        subTitleView = (TextView) cardRootView.findViewById(R.id.tv_sub_title);
        titleView = (TextView) cardRootView.findViewById(R.id.tv_title);
        titleImage = (ImageView) cardRootView.findViewById(R.id.title_img);
        moreArrowView = (ImageView) cardRootView.findViewById(R.id.iv_more_arrow);
        bgMarkView = cardRootView.findViewById(R.id.view_bg_mark);
        clickLineLayout = cardRootView.findViewById(R.id.click_line);
        titleIconView = (ImageView) cardRootView.findViewById(R.id.title_img);

        recyclerView = cardRootView.findViewById(R.id.recycler_view);
        Context appContext = AppUtil.getAppContext();
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        // 使用线性布局管理器
        recyclerView.setLayoutDirection(View.LAYOUT_DIRECTION_INHERIT);
        recyclerView.setLayoutManager(layoutManager);
        // 设置分割线、适配器
        RecycledViewPoolCache.bindRecycledViewPool(this);
        recyclerView.setHasFixedSize(true);
        // The decoration is added only while the field is null, so spacing is not stacked if this
        // runs again on the same instance.
        if (null == itemDecoration) {
            int space = DensityUtil.dpToPx(6.0);
            itemDecoration = new SpacingItemDecoration(space);
            recyclerView.addItemDecoration(itemDecoration);
        }

        recyclerView.setAdapter(fontAdapter);

        if (null == threeItemOptions) {
            // Items fill screen width minus 60dp split three ways; with a 1080px screen and
            // dpToPx(60) at 180px this gives round(900 / 3) = 300px wide and round(300 * 16 /
            // 9.0f) = 533px tall, a 9:16 portrait.
            threeItemWidth = Math.round((PhoneParamsUtils.screenWidth - DensityUtil.dpToPx(60.0)) / 3.0f);
            threeItemHeight = Math.round(threeItemWidth * 16 / 9.0f);
            threeItemOptions
                    = new LoadImageOptions.LoadImageOptionsBuilder()
                    .setDefaultImageResId(R.drawable.default_loading_view)
                    .setUrlOriginal(false)
                    .setCornerOptions(new CornerOptions.CornerOptionsBuilder(7.67f).setShape(15).build())
                    .setOverrideSize(threeItemWidth, 0).build();
        }
        if (null == twoItemOptions) {
            // Same inset split two ways: with 1080px and 180px, width 450px and height 800px.
            twoItemWidth = Math.round((PhoneParamsUtils.screenWidth - DensityUtil.dpToPx(60.0)) / 2.0f);
            twoItemHeight = Math.round(twoItemWidth * 16 / 9.0f);
            twoItemOptions
                    = new LoadImageOptions.LoadImageOptionsBuilder()
                    .setDefaultImageResId(R.drawable.default_loading_view)
                    .setUrlOriginal(false)
                    .setCornerOptions(new CornerOptions.CornerOptionsBuilder(7.67f).setShape(15).build())
                    .setOverrideSize(twoItemWidth, 0).build();
        }
        if (null == singleItemOptions) {
            singleItemOptions
                    = new LoadImageOptions.LoadImageOptionsBuilder()
                    .setDefaultImageResId(R.drawable.default_loading_view)
                    .setUrlOriginal(false)
                    .setCornerOptions(new CornerOptions.CornerOptionsBuilder(7.67f).setShape(15).build())
                    .setOverrideSize(defaultSize, 0).build();
        }
        return cardRootView;
    }

    @Override
    protected final void setCornerStyle() {
        super.setCornerStyle();
        // Adds a PADDING_20 end gap on top of the corner style set by the superclass.
        cardData.copyFrom(new CardLayoutParams.Builder().withEndGaps(PADDING_20));
    }

    @Override
    public final void bind(BaseCard baseCard, CardManager callback, Bundle bundle) {
        super.bind(baseCard, callback, bundle);
        // Cards this binder does not match keep only what super.bind set up.
        if (matches(baseCard)) {

            ActionCard card = (ActionCard) baseCard;

            List<PublishProductItemDto> items = card.getItemList();
            // An empty or missing item list returns before any view is touched, so titles, tags
            // and listeners from an earlier bind stay in place.
            if (null == items || items.isEmpty()) {
                return;
            }

            bindCard(baseCard, callback);

            ImageLoaderHelper.loadAndShowImage(UrlUtil.resolveUrl(card.getIconUrl()), titleImage
                    , singleItemOptions);

            titleView.setText(card.getTitle());

            subTitleView.setText(card.getSubtitle());
            // 设置返回机箭头图标的颜色
            int fontColor = Color.parseColor(card.getJumpUrl());
            // The more-arrow is drawn as two layers: an 18dp oval filled with fontColor at 15%
            // alpha behind the arrow drawable tinted with the full fontColor.
            GradientDrawable circleBg = new GradientDrawable();
            circleBg.setShape(GradientDrawable.OVAL);
            circleBg.setSize(DensityUtil.dpToPx(18.0), DensityUtil.dpToPx(18.0));
            int bgColor = ColorAlphaUtils.withAlpha(fontColor, 0.15f);
            circleBg.setColor(bgColor);
            Drawable arrowDrawable = ThemeApp.appContext.getResources().getDrawable(R.drawable.detail_title_arrow);
            // mutate gives this drawable its own state, so the colour filter does not reach other
            // users of the same resource.
            arrowDrawable.mutate().setColorFilter(fontColor, PorterDuff.Mode.SRC_ATOP);
            Drawable[] drawables = new Drawable[2];
            drawables[0] = circleBg;
            drawables[1] = arrowDrawable;
            LayerDrawable layerDrawable = new LayerDrawable(drawables);
            layerDrawable.setLayerInset(1, 0, 0, 0, 0);
            moreArrowView.setImageDrawable(layerDrawable);

            // setItems reports whether the list changed; the adapter is reattached only then,
            // while notifyDataSetChanged runs on every bind.
            boolean change = fontAdapter.setItems(items);
            if (change) {
                recyclerView.setAdapter(fontAdapter);
            }
            fontAdapter.notifyDataSetChanged();

            // 上下展示的背景色
            int[] colors = new int[2];
            int startColor = Color.parseColor(card.getColor());
            int endColor = Color.parseColor(card.getDesc());
            colors[0] = startColor;
            colors[1] = endColor;
            // BOTTOM_TOP puts startColor at the bottom edge, fading to endColor at the top, with
            // 30px corners.
            GradientDrawable intimeArrowBg = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);
            intimeArrowBg.setCornerRadius(30);
            bgMarkView.setBackground(intimeArrowBg);

            // The header row and title icon carry the card dto, key, code and original position,
            // so onClick can rebuild stat params from the tapped view alone.
            recyclerView.setTag(R.id.tag_card_purchase_helper, clickHandler);
            clickLineLayout.setTag(R.id.tag_card_dto, card);
            clickLineLayout.setTag(R.id.tag_cardId, baseCard.getKey());
            clickLineLayout.setTag(R.id.tag_cardCode, baseCard.getCode());
            clickLineLayout.setTag(R.id.tag_cardPos, baseCard.getOrgCardPos());

            titleIconView.setTag(R.id.tag_card_dto, card);
            titleIconView.setTag(R.id.tag_cardId, baseCard.getKey());
            titleIconView.setTag(R.id.tag_cardCode, baseCard.getCode());
            titleIconView.setTag(R.id.tag_cardPos, baseCard.getOrgCardPos());
            // Listeners and the arrow are set up only when the card has an action; otherwise the
            // arrow is hidden and no listener is attached here.
            if (card.getActionParam() != null) {
                clickLineLayout.setOnClickListener(this);
                titleIconView.setOnClickListener(this);
                moreArrowView.setVisibility(View.VISIBLE);
            } else {
                moreArrowView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected final int getTitleStyle() {
        // Title style 2 is used only for the card key "scroll_font_horizontal_type"; every other
        // key gets 0.
        if (this.getCardKey().equals("scroll_font_horizontal_type")) {
            return 2;
        }
        return 0;
    }

    @Override
    protected final int getDisplayCount(List<PublishProductItemDto> items) {
        // Every item in the list is shown; nothing is trimmed here.
        return items.size();
    }

    @Override
    protected final boolean isSelectable() {
        return false;
    }

    @Override
    public final RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public final void bindItem(View view, Object o, int pos) {
        // The adapter passes a PublishProductItemDto; any other type makes this cast throw
        // ClassCastException.
        PublishProductItemDto item = (PublishProductItemDto) o;

        if (view instanceof ThemeFontItem) {
            BasePaidResView itemView = getItemView((ThemeFontItem) view);
            // A null holder from the subclass means the row is not one this card handles, so
            // binding stops.
            if (itemView == null) {
                return;
            }

            if (itemView != null) {
                ViewGroup.LayoutParams lp = itemView.getLayoutParams();
                // Height wraps the content; only the width is fixed below.
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;

                if (itemView instanceof TwoFontItemView) {
                    // Two-across rows are half of screen width minus 60dp: with 1080px and 180px
                    // that is round(900 / 2.0f) = 450px, stored in threeItemWidth and applied just
                    // below.
                    int limitItemWidth
                            = PhoneParamsUtils.screenWidth - DensityUtil.dpToPx(60.0);
                    threeItemWidth = Math.round(limitItemWidth / 2.0f);
                }

                lp.width = threeItemWidth;

                itemView.setLayoutParams(lp);
            }

            if (item != null) {
                // The root view carries the click handler so item clicks can reach it.
                cardRootView.setTag(R.id.tag_card_purchase_helper, clickHandler);
                itemView.bindCardClick(this, productListCard, item, pos);

                if (itemView instanceof TwoFontItemView) {
                    View bgView = itemView.overlayView;
                    // Backgrounds cycle through six drawables by position; for example pos 7 gives
                    // 7 % 6 = 1, font_bkg_two, and pos 6 wraps back to font_bkg_one.
                    int mod = pos % 6;
                    int drawableId = R.drawable.font_bkg_one;
                    switch (mod) {
                        case 0:
                        default:
                            break;
                        case 1:
                            drawableId = R.drawable.font_bkg_two;
                            break;
                        case 2:
                            drawableId = R.drawable.font_bkg_three;
                            break;
                        case 3:
                            drawableId = R.drawable.font_bkg_four;
                            break;
                        case 4:
                            drawableId = R.drawable.font_bkg_five;
                            break;
                        case 5:
                            drawableId = R.drawable.font_bkg_six;
                            break;
                    }
                    bgView.setBackgroundResource(drawableId);
                }

                if (itemView instanceof ThreeThemeItemView) {
                    // Three-across rows show a poster sized threeItemWidth by threeItemHeight and
                    // hide the price.
                    View actionView = itemView.actionImage;
                    if (null != actionView) {
                        ViewGroup.LayoutParams lp = actionView.getLayoutParams();
                        lp.height = threeItemHeight;
                        lp.width = threeItemWidth;
                        actionView.setLayoutParams(lp);
                    }
                    itemView.priceText.setVisibility(View.GONE);
                }

                // The local record is looked up by master id as a string and passed to
                // bindInstallProgress without a null check here.
                LocalProductInfo localProductInfo
                        = ProductCache.getInstance().get(String.valueOf(item.getMasterId()));
                Context context = view.getContext();
                bindInstallProgress(itemView.installProgress, localProductInfo, item);
                itemView.updateInstallState(item, themeColor, hasColorConfig);

                // Two-across rows load images with the half-width options; every other holder uses
                // the three-across options.
                if (itemView instanceof TwoFontItemView) {
                    bindProductInfo(view.getContext(), item, itemView, twoItemOptions);
                } else {
                    bindProductInfo(view.getContext(), item, itemView, threeItemOptions);
                }

                if (itemView instanceof ThreeThemeItemView) {
                    // Three-across rows hide title, subtitle and info so only the poster and
                    // install state remain.
                    itemView.titleText.setVisibility(View.GONE);
                    itemView.subtitleText.setVisibility(View.GONE);
                    itemView.infoLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Maps a row view to its holder; returning null makes bindItem and onDownloadStateChanged skip
     * that row.
     */
    public abstract BasePaidResView getItemView(ThemeFontItem view);

    @Override
    public final void onDownloadStateChanged(DownloadTaskInfo info) {
        // Events without extra are ignored, because extra is the package name matched against each
        // row.
        if (null == info || null == info.extra) {
            return;
        }
        // Only attached children are visited; rows scrolled off-screen get their state when they
        // are bound again.
        int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = recyclerView.getChildAt(i);
            if (childAt instanceof ThemeFontItem) {
                BasePaidResView itemView = getItemView((ThemeFontItem) childAt);
                if (null != itemView) {
                    // The dto tagged on the install progress view identifies which product that
                    // row currently shows.
                    Object tagDto = itemView.installProgress.getTag(R.id.tag_card_dto);
                    if (tagDto instanceof PublishProductItemDto) {
                        String extra = info.extra;
                        if (extra.equals(((PublishProductItemDto) tagDto).getPackageName())) {
                            bindDownloadState((PublishProductItemDto) tagDto, itemView.installProgress, info);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The superclass handles its own clicks first; this card then handles only the header row
        // and the title icon.
        super.onClick(v);
        int id = v.getId();
        boolean clickLineResult = id == R.id.click_line;
        boolean titleImageResult = id == R.id.title_img;
        if (clickLineResult || titleImageResult) {
            ActionCard cardDto = (ActionCard) v.getTag(R.id.tag_card_dto);
            // Cancels the adapter's stat helper before the jump.
            if (cardAdapter != null && cardAdapter.getStatHelper() != null) {
                cardAdapter.getStatHelper().cancel();
            }
            // These tags are set in bind for both clickable header views, so the unboxing finds
            // values there.
            int cardId = (Integer) v.getTag(R.id.tag_cardId);
            int cardCode = (Integer) v.getTag(R.id.tag_cardCode);
            int cardPos = (Integer) v.getTag(R.id.tag_cardPos);

            // Position in card is -1 because the header is not one of the list items.
            StatParams statParams
                    = cardAdapter.createLayout(cardId, cardCode, cardPos, -1);
            statParams.pageInfo.sourceKey = title;
            StatisticsUtil2.sendStat(ThemeApp.appContext
                    , "10003"
                    , "308"
                    , statParams.toParams()
                    , 2
            );
            // Opens the card's action param, with its title and the stat params built above.
            OapsJumper.jump(v.getContext(), cardDto.getActionParam(), cardDto.getTitle(), statParams);
        }
    }

    @Override
    public final ExposureData getExtraInfo() {
        return super.getExtraInfo();
    }

    @Override
    protected final int getMaxItemCount() {
        // Caps the maximum item count at 2.
        return 2;
    }
}
