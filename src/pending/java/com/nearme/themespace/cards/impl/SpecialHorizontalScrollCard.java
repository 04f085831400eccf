/*
 * A card that shows a title row over a horizontally scrolling list of published products, with a
 * tinted "more" arrow and a gradient background. createView inflates the layout, sets up the
 * horizontal RecyclerView and its adapter, and computes the column sizes and image options once
 * per instance. bindCard then fills the title texts, hands the item list to the adapter and tags
 * the title views with the card's identity. The adapter calls back into bindItem for each row, and
 * onClick reads those tags back to log and route. createView must run before bindCard, bindItem,
 * onDownloadUpdate or getRecyclerView, since they all use the views and sizes it creates.
 */
package com.nearme.themespace.cards.impl;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nearme.common.util.AppUtil;
import com.nearme.imageloader.ImageOptions;
import com.nearme.imageloader.RoundOptions;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.adapter.HorizontalScrollAdapter;
import com.nearme.themespace.resource.local.manager.LocalProductManager;
import com.nearme.themespace.cards.BizManager;
import com.nearme.themespace.cards.CardStatRequest;
import com.nearme.themespace.cards.CardBinder;
import com.nearme.themespace.cards.SpaceItemDecoration;
import com.nearme.themespace.cards.types.BaseCard;
import com.nearme.themespace.cards.dto.SpecialScrollCardDto;
import com.nearme.themespace.exposure.CardStatInfo;
import com.nearme.themespace.download.model.DownloadInfoData;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.stat.StatContext;
import com.nearme.themespace.support.uikit.UIUtil;
import com.nearme.themespace.ui.NestedScrollingRecyclerView;
import com.nearme.themespace.ui.ThemeFontItem;
import com.nearme.themespace.util.ActivityUtil;
import com.nearme.themespace.util.DensityUtil2;
import com.nearme.themespace.util.ScreenUtil;
import com.nearme.themespace.util.StatUtil;
import com.nearme.themespace.util.UrlUtil;
import com.nearme.themespace.util.view.ViewHelper;
import com.nearme.themespace.util.click.Click;
import com.nearme.themespace.util.click.ClickFilter;
import com.nearme.themespace.ActionRouter;
import com.nearme.themespace.ImageLoadHelper;
import com.oppo.cdo.theme.domain.dto.response.PublishProductItemDto;

import java.util.List;

public abstract class SpecialHorizontalScrollCard extends BasePaidResCard
        implements View.OnClickListener, CardBinder {
    protected NestedScrollingRecyclerView recyclerView;
    protected HorizontalScrollAdapter adapter;
    private TextView subTitleView;
    private TextView titleView;
    private ImageView moreArrowView;// 右侧“更多”箭头图标
    private View bgMarkView;
    private RelativeLayout clickLineLayout;// 标题行跳转的父容器
    private ImageView titleIconView;// 标题icon，点击跳转
    private View rootView;// 根布局
    /**
     * Created at most once per instance, because createView adds a decoration only while this is
     * still null.
     */
    private RecyclerView.ItemDecoration itemDecoration;

    protected ImageOptions threeColumnImageOptions;
    protected ImageOptions twoColumnImageOptions;
    protected ImageOptions defaultImageOptions4; // 标题icon

    // 标题icon
    private ImageView titleImageView;
    /**
     * 90dp converted to pixels when the card is constructed, used as the width of the title icon
     * image options.
     */
    private int defaultImageWidth = DensityUtil2.dpToPx(90.0);

    /**
     * Set in createView to a third of the screen width less 60dp; bindItem uses it as the width of
     * each item and, for three-theme items, of the cover.
     */
    protected int threeColumnWidth;
    protected int threeColumnHeight;

    protected int twoColumnWidth;
    protected int twoColumnCoverHeight;

    @Override
    protected final int getDisplayCount(List<PublishProductItemDto> dataList) {
        return dataList.size();
    }

    @Override
    protected final int getMinCount() {
        return 2;
    }

    /**
     * Nothing after the super call runs unless isLocalCard accepts the dto, and the dto is then
     * cast to SpecialScrollCardDto, so any other type would throw ClassCastException. A null or
     * empty item list returns before any view is touched, so the views keep whatever an earlier
     * bind left in them.
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    @Override
    public final void bindCard(BaseCard cardDto2, BizManager bizManager, Bundle args) {
        super.bindCard(cardDto2, bizManager, args);
        if (isLocalCard(cardDto2)) {
            SpecialScrollCardDto cardDto = (SpecialScrollCardDto) cardDto2;
            List<PublishProductItemDto> publishProductItemDtoList = cardDto.getItems();
            if (publishProductItemDtoList == null || publishProductItemDtoList.isEmpty()) {
                return;
            }
            bindCard(cardDto2, bizManager);
            // title icon
            ImageLoadHelper.loadImage(UrlUtil.toFullUrl(cardDto.getIconUrl()), titleImageView, defaultImageOptions4);

            titleView.setText(cardDto.getTitle());
            subTitleView.setText(cardDto.getSubTitle());

            // The arrow drawable is rebuilt on every bind from the font color; a null or malformed
            // color string makes Color.parseColor throw.
            moreArrowView.setImageDrawable(createMoreArrowDrawable(cardDto.getFontColor()));

            // The adapter is set on the list again only when setItems returns true; the full
            // refresh below runs either way.
            if (adapter.setItems(publishProductItemDtoList)) {
                recyclerView.setAdapter(adapter);
            }
            adapter.notifyDataSetChanged();
// 背景渐变
            int startColor = Color.parseColor(cardDto.getBgStartColor());
            int endColor = Color.parseColor(cardDto.getBgEndColor());
            GradientDrawable bottomMarkDrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
new int[]{startColor, endColor});
            bottomMarkDrawable.setCornerRadius(30);
            bgMarkView.setBackground(bottomMarkDrawable);
            recyclerView.setTag(R.id.tag_card_purchase_helper, cardAction);
            // These tags are read back in onClick, which unboxes the id, code and position as
            // Integer, so they must be ints. Both views get the same tags because either one can
            // be the click source.
            clickLineLayout.setTag(R.id.tag_card_dto, cardDto);// 往view上绑数据
            clickLineLayout.setTag(R.id.tag_cardId, cardDto2.getKey());// 给cardId字段赋值，这是个int值
            clickLineLayout.setTag(R.id.tag_cardCode, cardDto2.getCode());// 给cardCode字段赋值
            clickLineLayout.setTag(R.id.tag_cardPos, cardDto2.getOrgCardPos());

            titleIconView.setTag(R.id.tag_card_dto, cardDto);// 往view上绑数据
            titleIconView.setTag(R.id.tag_cardId, cardDto2.getKey());// 给cardId字段赋值，这是个int值
            titleIconView.setTag(R.id.tag_cardCode, cardDto2.getCode());// 给cardCode字段赋值
            titleIconView.setTag(R.id.tag_cardPos, cardDto2.getOrgCardPos());
            // Without an action there is nothing to route to, so the listeners are removed and the
            // arrow is hidden; this also means onClick never runs for a title whose tags may be
            // stale.
            if (cardDto.getActionParam() != null) {
                clickLineLayout.setOnClickListener(this);
                titleIconView.setOnClickListener(this);
                ViewHelper.setClickArea(clickLineLayout, rootView);
                ViewHelper.setClickArea(titleIconView, rootView);
                moreArrowView.setVisibility(View.VISIBLE);
            } else {
                clickLineLayout.setOnClickListener(null);
                titleIconView.setOnClickListener(null);
                moreArrowView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds an 18dp oval filled with the font color at 0.15 alpha via UIUtil.alphaColor, with the
     * arrow icon on top tinted in the same color. mutate() gives the arrow its own drawable state
     * so the color filter does not spread to other users of the same resource. The zero inset on
     * layer 1 makes the arrow fill the full bounds of the oval.
     */
    private Drawable createMoreArrowDrawable(String fontColorStr) {
        final int fontColor = Color.parseColor(fontColorStr);
        final float baseSize = 18f;

        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setSize(DensityUtil2.dpToPx(baseSize), DensityUtil2.dpToPx(baseSize));
        shape.setColor(UIUtil.alphaColor(fontColor, 0.15f));

        Drawable arrow = ThemeApp.instance.getResources().getDrawable(R.drawable.detail_title_arrow);
        arrow.mutate().setColorFilter(fontColor, PorterDuff.Mode.SRC_ATOP);

        final LayerDrawable moreArrowDrawable = new LayerDrawable(new Drawable[] { shape, arrow });
        moreArrowDrawable.setLayerInset(1, 0, 0, 0, 0);

        return moreArrowDrawable;
    }

    @Override
    protected final boolean isLocalCard() {
        return false;
    }

    // 字体横滑卡片使用样式2
    @Override
    protected final int getStyleType() {
        // The font scroll type gets style 2 and every other type gets 0; a null item type would
        // throw here.
        return getItemType().equals("scroll_font_horizontal_type") ? 2 : 0;
    }

    @Click(except = true)
    @Override
    public void onClick(View v) {
        // titleImageView and titleIconView are both looked up with R.id.title_img in createView,
        // so a click on the title icon arrives with that id.
        int id = v.getId();
        if (id == R.id.click_line || id == R.id.title_img) {// 标题行的点击事件
            switch (id) {
                case R.id.click_line:// 标题行的点击事件
                case R.id.title_img:
                    // A repeated tap caught by ClickFilter returns before any logging or routing.
                    if (ClickFilter.isDoubleClick(v)) return;
                    SpecialScrollCardDto cardDto = (SpecialScrollCardDto) v.getTag(R.id.tag_card_dto);

                    if (bizManager != null && bizManager.getPageHelper() != null) {
                        bizManager.getPageHelper().onItemClick();
                    }
                    // These casts unbox the tags set in bindCard; a view without them would throw
                    // NullPointerException, which is why listeners are only attached in the same
                    // branch that sets the tags.
                    int cardId = (Integer) v.getTag(R.id.tag_cardId);
                    int cardCode = (Integer) v.getTag(R.id.tag_cardCode);
                    int cardPos = (Integer) v.getTag(R.id.tag_cardPos);
                    // The -1 and null are passed as fixed arguments, since a title click has no
                    // item position; odsId is then copied into the source part of the stat
                    // context.
                    StatContext statContext = bizManager.createStatContext(cardId, cardCode, cardPos, -1, null);
                    statContext.mSrc.odsId = odsId;
                    // 跳转资源标题行统计点击事件
                    StatUtil.onEvent("10003", "308", statContext.map());
                    // The click event is logged before routing so it is recorded even if the route
                    // opens a new screen.
                    ActionRouter.route(v.getContext(), cardDto.getActionParam(), cardDto.getTitle(),
                            statContext);
                    break;
                default:
            }
        } else {
            super.onClick(v);
        }
    }

    @Override
    public final void bindItem(View view, Object data, int position) {
        PublishProductItemDto dto = (PublishProductItemDto) data;
        if (view instanceof ThemeFontItem) {
            BasePaidResView itemView = getItemView((ThemeFontItem) view);
            if (itemView != null) {
                if (itemView != null) {
                    ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    // For a two-font item the width becomes half the screen less 60dp. Example: a
                    // 1080 px screen at density 3 gives (1080 − 180) / 2 = 450 px, against 900 / 3
                    // = 300 px for three columns.
                    if (itemView instanceof TwoFontItemView) {
                        int margin = DensityUtil2.dpToPx(60.0);
                        threeColumnWidth = Math.round((ScreenUtil.screenWidth - margin) / 2.0F);
                    }
                    layoutParams.width = threeColumnWidth;
                    itemView.setLayoutParams(layoutParams);
                }
                // Layout params are applied even for a null dto, but binding, background, local
                // state and images are skipped.
                if (dto != null) {
                    rootView.setTag(R.id.tag_card_purchase_helper, cardAction);
                    itemView.bindView(this, pageStatContext, dto, position);
                    boolean isTwoFont = itemView instanceof TwoFontItemView;
                    if (isTwoFont) {
                        View backgroundView = itemView.backgroundView;
                        // 按位置循环使用6种字体背景
                        int backgroundRes = R.drawable.font_bkg_one;
                        // Backgrounds cycle through six drawables by position: 0 → one, 1 → two, …
                        // 5 → six, and position 7 maps to 7 % 6 = 1, giving two again.
                        switch (position % 6) {
                            case 1:
                                backgroundRes = R.drawable.font_bkg_two;
                                break;
                            case 2:
                                backgroundRes = R.drawable.font_bkg_three;
                                break;
                            case 3:
                                backgroundRes = R.drawable.font_bkg_four;
                                break;
                            case 4:
                                backgroundRes = R.drawable.font_bkg_five;
                                break;
                            case 5:
                                backgroundRes = R.drawable.font_bkg_six;
                                break;
                            default:
                                break;
                        }
                        backgroundView.setBackgroundResource(backgroundRes);
                    }
                    boolean isThreeTheme = itemView instanceof ThreeThemeItemView;
                    if (isThreeTheme) {
                        // Example sizing for a three-theme cover: a width of 300 px gives a height
                        // of round(300 × 16 / 9) = 533 px. infoLayout is hidden for this item
                        // type.
                        View coverView = itemView.coverView;
                        if (coverView != null) {
                            ViewGroup.LayoutParams coverParams = coverView.getLayoutParams();
                            coverParams.height = threeColumnHeight;
                            coverParams.width = threeColumnWidth;
                            coverView.setLayoutParams(coverParams);
                        }
                        itemView.infoLayout.setVisibility(View.GONE);
                    }
                    // The local product is looked up by the dto's masterId as a string and passed
                    // on even when no local entry exists.
                    LocalProductInfo localProductInfo = LocalProductManager.getInstance()
                            .getLocalProduct(String.valueOf(dto.getMasterId()));
                    view.getContext();
                    updateLocalState(itemView.downloadButton, localProductInfo, dto);
                    itemView.bindInfo(dto, displayFlags, displayMode);
                    // Two-font items load with the half-width image options and all others with
                    // the third-width ones.
                    if (isTwoFont) {
                        loadItemImage(view.getContext(), dto, itemView, twoColumnImageOptions);
                    } else {
                        loadItemImage(view.getContext(), dto, itemView, threeColumnImageOptions);
                    }
                    // These views are hidden after bindInfo and the image load, so nothing later
                    // in this method shows them again.
                    if (isThreeTheme) {
                        itemView.nameView.setVisibility(View.GONE);
                        itemView.priceView.setVisibility(View.GONE);
                        itemView.tagView.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Override
    protected final void reportExposure() {
        // The base exposure report runs first, then a card-level stat request carrying this card's
        // type.
        super.reportExposure();
        statRequest.report(new CardStatRequest.Builder().setCardType(this.cardType));
    }

    @Override
    public final View createView(LayoutInflater layoutInflater, ViewGroup parent) {
        // Each view gets its own adapter, bound to this card as its CardBinder.
        adapter = new HorizontalScrollAdapter(parent.getContext(), this, getItemType());
        rootView = layoutInflater.inflate(R.layout.special_horizital_card, parent, false);
        subTitleView = rootView.findViewById(R.id.tv_sub_title);
        titleView = rootView.findViewById(R.id.tv_title);

        // title icon
        titleImageView = rootView.findViewById(R.id.title_img);

        moreArrowView = rootView.findViewById(R.id.iv_more_arrow);
        bgMarkView = rootView.findViewById(R.id.view_bg_mark);
        clickLineLayout = rootView.findViewById(R.id.click_line);
        titleIconView = rootView.findViewById(R.id.title_img);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        // The list scrolls horizontally without reversing, and LAYOUT_DIRECTION_INHERIT lets
        // right-to-left layouts follow the parent.
        LinearLayoutManager layoutManager = new LinearLayoutManager(AppUtil.getAppContext(),
                LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutDirection(View.LAYOUT_DIRECTION_INHERIT);
        recyclerView.setLayoutManager(layoutManager);

        ActivityUtil.register(this);
        // This tells RecyclerView that its own size does not change when the adapter contents
        // change, so item updates do not trigger a relayout of the list.
        recyclerView.setHasFixedSize(true);
        if (itemDecoration == null) {
            // The spacing passed to SpaceItemDecoration is 6dp converted to pixels.
            int margin = DensityUtil2.dpToPx(6.0);

            itemDecoration = new SpaceItemDecoration(margin);

            recyclerView.addItemDecoration(itemDecoration);
        }

        recyclerView.setAdapter(adapter);

        // Sizes and options are computed only on the first call per instance, from the screen
        // width at that moment. Example: 1080 px and density 3 give (1080 − 180) / 3 = 300 px wide
        // and round(300 × 16 / 9) = 533 px high.
        if (threeColumnImageOptions == null) {
            int margin = DensityUtil2.dpToPx(60.0);
            // 每个item按1/3算
            threeColumnWidth = Math.round((ScreenUtil.screenWidth - margin) / 3f);
            threeColumnHeight = Math.round(threeColumnWidth * 16 / 9f);
            threeColumnImageOptions = new ImageOptions.Builder()
                    .setPlaceholder(R.drawable.default_loading_view)
                    .setAnimated(false).setRoundOptions(new RoundOptions.Builder(7.67F).setCorners(15).build())
                    .setSize(threeColumnWidth, 0)
                    .build();
        }
        if (twoColumnImageOptions == null) {
            int margin = DensityUtil2.dpToPx(60.0);
            // 每个item按1/2算
            twoColumnWidth = Math.round((ScreenUtil.screenWidth - margin) / 2f);
            twoColumnCoverHeight = Math.round(twoColumnWidth * 16 / 9f);
            twoColumnImageOptions = new ImageOptions.Builder()
                    .setPlaceholder(R.drawable.default_loading_view)
                    .setAnimated(false).setRoundOptions(new RoundOptions.Builder(7.67F).setCorners(15).build())
                    .setSize(twoColumnWidth, 0)
                    .build();

        }
        // Title icon options use the fixed 90dp width rather than a screen fraction.
        if (defaultImageOptions4 == null) {
            defaultImageOptions4 = new ImageOptions.Builder()
                    .setPlaceholder(R.drawable.default_loading_view)
                    .setAnimated(false).setRoundOptions(new RoundOptions.Builder(7.67F).setCorners(15).build())
                    .setSize(defaultImageWidth, 0)
                    .build();
        }
        return rootView;
    }

    @Override
    public final void onDownloadUpdate(DownloadInfoData info) {
        // Updates with no info or no extra are ignored, because extra is the package name used for
        // matching.
        if (info == null || info.extra == null) return;

        // Only children attached to the RecyclerView are visited; items scrolled out of view are
        // refreshed when bindItem runs for them again.
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View view = recyclerView.getChildAt(i);
            if (view instanceof ThemeFontItem) {
                BasePaidResView item = getItemView((ThemeFontItem) view);
                if (item != null) {
                    // The download button's tag_card_dto is not set anywhere in this class; any
                    // value other than a PublishProductItemDto is skipped.
                    Object object = item.downloadButton
                            .getTag(R.id.tag_card_dto);
                    if (object instanceof PublishProductItemDto) {
                        if (info.extra.equals(((PublishProductItemDto) object).getPackageName())) {
                            bindDownloadState(((PublishProductItemDto) object), item.downloadButton, info);
                        }
                    }
                }
            }
        }
    }

    /**
     * Subclasses return the item view held inside a ThemeFontItem; returning null makes bindItem
     * and onDownloadUpdate skip that child.
     */
    public abstract BasePaidResView getItemView(ThemeFontItem child);

    @Override
    public final CardStatInfo buildCardData() {
        return super.buildCardData();
    }

    @Override
    public final RecyclerView getRecyclerView() {
        return recyclerView;
    }
}
