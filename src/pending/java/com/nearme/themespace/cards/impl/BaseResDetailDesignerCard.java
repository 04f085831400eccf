/*
 * Shows a designer header (avatar, name, description and an optional "more" arrow) above a
 * horizontal RecyclerView of that designer's works, bound from an AuthorItemListCardDto wrapped in
 * the card. createView inflates the layout and wires the adapter, and bindView fills the header
 * and hands the item list to the adapter. The adapter calls back into bindItem for each row, and
 * bindItem uses the subclass's findItemView to reach the concrete item view. Card ids and the
 * designer id are stored as tags on the root layout in bindView and read back in handleRootClick,
 * which opens DesignerDetailActivity. onDownloadUpdate and buildCardData read the same views and
 * list for download progress and exposure statistics.
 */
package com.nearme.themespace.cards.impl;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nearme.common.util.AppUtil;
import com.nearme.imageloader.ImageOptions;
import com.nearme.imageloader.ImageQuality;
import com.nearme.imageloader.RoundCornerOptions;
import com.nearme.themespace.ImageLoadHelper;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.adapter.HorizontalScrollAdapter;
import com.nearme.themespace.cards.BizManager;
import com.nearme.themespace.cards.CardBinder;
import com.nearme.themespace.cards.SpaceItemDecoration;
import com.nearme.themespace.cards.types.BaseCard;
import com.nearme.themespace.cards.dto.WrapperCardDto;
import com.nearme.themespace.designer.activity.DesignerDetailActivity;
import com.nearme.themespace.designer.api.DesignerApi;
import com.nearme.themespace.download.model.DownloadInfoData;
import com.nearme.themespace.exposure.CardStatInfo;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.stat.StatContext;
import com.nearme.themespace.storage.local.product.LocalProductManager;
import com.nearme.themespace.ui.ThemeFontItem;
import com.nearme.themespace.util.ActivityUtil;
import com.nearme.themespace.util.DefaultUtil;
import com.nearme.themespace.util.DensityUtil2;
import com.nearme.themespace.util.ExtUtil;
import com.nearme.themespace.util.ScreenUtil;
import com.nearme.themespace.util.StatUtil;
import com.nearme.themespace.util.ThemeFontDetailColorManager;
import com.nearme.themespace.util.UrlUtil;
import com.nearme.themespace.util.click.Click;
import com.nearme.themespace.util.click.ClickFilter;
import com.oppo.cdo.card.theme.dto.AuthorItemListCardDto;
import com.oppo.cdo.card.theme.dto.CardDto;
import com.oppo.cdo.theme.domain.dto.response.AuthDto;
import com.oppo.cdo.theme.domain.dto.response.PublishProductItemDto;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseResDetailDesignerCard extends BasePaidResCard implements CardBinder {

    private RecyclerView recyclerView;

    /**
     * 90dp converted to pixels once, when the card instance is created.
     */
    private int placeholderSize = DensityUtil2.dpToPx(90.0D);
    private RelativeLayout rootLayout;
    private ImageView designerAvatarView;
    private TextView designerNameView;
    private TextView designerWorksView;
    private ImageView moreArrowView;
    /**
     * Created in createView with this card as its binder, so every row is bound through bindItem.
     */
    private HorizontalScrollAdapter designerWorksAdapter;
    /**
     * Kept as a field so the spacing decoration is added to the RecyclerView only once per card
     * instance.
     */
    private SpaceItemDecoration spaceItemDecoration;
    /**
     * 头像
     */
    protected ImageOptions avatarImageOptions;
    /**
     * Built once by InitOption and passed to bindResView for every work thumbnail.
     */
    protected ImageOptions defaultImageOptions3;
    /**
     * Shared across InitOption, getRoundImageOptions and bindItem; bindItem can overwrite it with
     * the two-column width.
     */
    private int itemWidth;
    private int itemHeight;
    /**
     * Set by bindView and read later by buildCardData for exposure data.
     */
    private AuthorItemListCardDto authorItemListDto;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        View cardView = inflater.inflate(R.layout.card_res_detail_designer_layout, parent, false);

        designerWorksAdapter = new HorizontalScrollAdapter(parent.getContext(), this, getScrollType());

        recyclerView = cardView.findViewById(R.id.recycler_view);
        rootLayout = cardView.findViewById(R.id.rl_root);

        designerAvatarView = cardView.findViewById(R.id.tv_detail_desi_img);
        designerNameView = cardView.findViewById(R.id.tv_detail_desi_name);
        designerWorksView = cardView.findViewById(R.id.tv_detail_desi_works);
        moreArrowView = cardView.findViewById(R.id.iv_detail_more_arrow);
        LinearLayoutManager layoutManager = new LinearLayoutManager(AppUtil.getAppContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutDirection(View.LAYOUT_DIRECTION_INHERIT);
        recyclerView.setLayoutManager(layoutManager);
        // Registers this card with ActivityUtil right after inflation, so each createView call
        // registers it again.
        ActivityUtil.register(this);
        // Fixed size tells RecyclerView that item changes do not alter its own size, so it skips a
        // relayout of itself.
        recyclerView.setHasFixedSize(true);
        if (spaceItemDecoration == null) {
            int spaceOff = DensityUtil2.dpToPx(6.0);
            spaceItemDecoration = new SpaceItemDecoration(spaceOff);
            recyclerView.addItemDecoration(spaceItemDecoration);
        }
        recyclerView.setAdapter(designerWorksAdapter);

        InitOption();
        return cardView;
    }

    /**
     * Sizes three items across the screen, less 60dp of padding, with a 9:16 cover. With a 1080px
     * screen and 60dp at 180px, (1080 - 180) / 3 = 300, so itemWidth = 300 and itemHeight =
     * round(300 * 16 / 9.0f) = round(533.33) = 533. Runs only while defaultImageOptions3 is null,
     * so the first computed width is kept in the options.
     */
    private void InitOption() {
        if (defaultImageOptions3 == null) {
            int padding = DensityUtil2.dpToPx(60.0);
            float minValue = (1.0f * (ScreenUtil.screenWidth - padding)) / 3.0f;
            itemWidth = Math.round(minValue);
            itemHeight = Math.round(itemWidth * 16 / 9.0f);
            defaultImageOptions3 = new ImageOptions.Builder().setDefaultImage(R.drawable.default_loading_view)
                .setFadeIn(false)
                .setRoundCornerOptions(
                    new RoundCornerOptions.Builder(7.67f)
                        .setCorners(15).setClip(true)
                        .setBorder(false)
                        .build()
                )
                .setSize(itemWidth,0)
                .build();
        }
    }

    /**
     * Returns early, leaving the header untouched, when the card is unsupported or does not wrap
     * an AuthorItemListCardDto. The root click listener is set only on the full path.
     */
    @Override
    public void bindView(BaseCard cardDto, BizManager manager, Bundle extras) {
        super.bindView(cardDto, manager, extras);
        if (!isSupportedCard(cardDto)) {
            return;
        }

        CardDto cd = ((WrapperCardDto) cardDto).getCard();
        if (!(cd instanceof AuthorItemListCardDto)) {
            return;
        }

        this.authorItemListDto = (AuthorItemListCardDto) cd;

        AuthDto authDto = this.authorItemListDto.getAuthDto();

        if(authDto != null){
            // Writes the author id into the manager's shared stat source, so later statistics from
            // this manager carry it.
            manager.statContext.mSrc.author_id = String.valueOf(authDto.getId());
        }

        long designId = authDto != null ? authDto.getId() : 0;

        // Built only on the first bind that has an author, so the placeholder comes from that
        // first designer's avatar config and later binds reuse it.
        if (avatarImageOptions == null && authDto != null) {
            avatarImageOptions = new ImageOptions.Builder().setDefaultImage(DesignerApi.getInstance().getAvatarConfig(designId).getPlaceholderRes())
                    .setFadeIn(false)
                    .setRoundCornerOptions(new RoundCornerOptions.Builder(DensityUtil2.dpToPx(44.66)).setRadiusRatio(0.5F).build())
                    .setSize(DensityUtil2.dpToPx(44.66), 0)
                    .build();
        }

        bindCard(cardDto, manager);
        List<PublishProductItemDto> list = this.authorItemListDto.getItems();
        ThemeFontDetailColorManager colorManager =
                ExtUtil.getColorManager(cardDto.getExt());
        if (authDto != null) {
            if (designerNameView != null) {

                designerNameView.setText(authDto.getName());
                // A null colour manager or the NORMAL style gives dark text. Any other style gives
                // white text for a dark background.
                if (colorManager == null || colorManager.style == ThemeFontDetailColorManager.Style.NORMAL) {
                    designerNameView.setTextColor(ThemeApp.instance.getResources().getColor(R.color.color_black));

                } else {
                    designerNameView.setTextColor(ThemeApp.instance.getResources().getColor(R.color.white_ffffff));

                }
            }
            if (designerWorksView != null) {
                designerWorksView.setText(authDto.getDesc());
                if (colorManager == null || colorManager.style == ThemeFontDetailColorManager.Style.NORMAL) {
                    designerWorksView.setTextColor(ThemeApp.instance.getResources().getColor(R.color.kebi_status_text_color_enable));

                } else {
                    designerWorksView.setTextColor(ThemeApp.instance.getResources().getColor(R.color.white_30));

                }
            }
            if (designerAvatarView != null) {
                ImageLoadHelper.loadImage(UrlUtil.getFullUrl(authDto.getHeadUrl()), designerAvatarView, avatarImageOptions);
            }
        }

        // The arrow shows only when the card has an action parameter. INVISIBLE keeps its space in
        // the layout.
        if (!TextUtils.isEmpty(cardDto.getActionParam())) {
            moreArrowView.setVisibility(View.VISIBLE);
            if (colorManager != null) {
                moreArrowView.setImageDrawable(colorManager.arrowDrawable);
            }
        } else {
            moreArrowView.setVisibility(View.INVISIBLE);
        }

        // When setItems reports true, the adapter is attached again, which makes RecyclerView
        // discard its current item views. notifyDataSetChanged runs in both cases.
        if (designerWorksAdapter.setItems(list)) {
            recyclerView.setAdapter(designerWorksAdapter);
        }
        designerWorksAdapter.notifyDataSetChanged();

        // handleRootClick unboxes these tags to long and int, so each must hold the boxed type it
        // casts to. The designer id tag is written only when an author is present.
        if (rootLayout != null) {
            if (authDto != null) {
                rootLayout.setTag(R.id.tag_designer_id, authDto.getId());
            }
            rootLayout.setTag(R.id.tag_cardId, cardDto.getKey());
            rootLayout.setTag(R.id.tag_cardCode, cardDto.getCode());
            rootLayout.setTag(R.id.tag_card_render_code, cardDto.getType());
            rootLayout.setTag(R.id.tag_cardPos, cardDto.getOrgCardPos());
        }

        // The listener is set after the tags so a click always sees the current bind's values.
        rootLayout.setOnClickListener(this);
    }

    @Click(except = true)
    @Override
    public void onClick(View v) {
        handleRootClick(this, v);
    }

    /**
     * Only the root layout is handled here; any other view id goes to the parent class. Repeated
     * taps are dropped by ClickFilter. Pending exposure is reported before the detail page opens.
     */
    private final void handleRootClick(BaseResDetailDesignerCard baseResDetailDesignerCard, View v) {
        if (v.getId() != R.id.rl_root) {
            super.onClick(v);
            return;
        }
        if (ClickFilter.isDoubleClick(v)) {
            return;
        }
        if (baseResDetailDesignerCard.bizManager != null && baseResDetailDesignerCard.bizManager.getExposureHelper() != null) {
            baseResDetailDesignerCard.bizManager.getExposureHelper().reportExposure();
        }
        Object designerIdTag = v.getTag(R.id.tag_designer_id);
        long designerId = (Long)designerIdTag;
        Object cardIdObj = v.getTag(R.id.tag_cardId);
        int cardId = (Integer)cardIdObj;
        Object cardCodeObj = v.getTag(R.id.tag_cardCode);
        int cardCode = (Integer)cardCodeObj;
        Object cardPositionObj = v.getTag(R.id.tag_cardPos);
        int cardPosition = (Integer)cardPositionObj;
        Object renderCodeObj = v.getTag(R.id.tag_card_render_code);
        int renderCode = (Integer)renderCodeObj;
        Context context = v.getContext();

        //具体位置  1 为字体 5 铃声 8 动态壁纸
        StatContext pageStatContext = bizManager.createStatContext(cardId, cardCode, cardPosition, -1, null);
        pageStatContext.mSrc.odsId = odsId;
        pageStatContext.mSrc.author_id = String.valueOf(designerId);

        Intent intent = new Intent(context, DesignerDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong(DesignerDetailActivity.authorIdExtra, designerId);
        //拿renderCode 区分模块位置从而获取作者id 字体
        if(renderCode == 70073) {
            bundle.putInt(DesignerDetailActivity.curPositionExtra, 1);
            pageStatContext.mCurPage.res_id = "1";
        }else if(renderCode == 70072) {
            //拿renderCode 区分模块位置从而获取作者id 铃声
            bundle.putInt(DesignerDetailActivity.curPositionExtra, 5);
            pageStatContext.mCurPage.res_id = "5";
        } else if(renderCode == 70074) {
            //拿renderCode 区分模块位置从而获取作者id 动态壁纸
            bundle.putInt(DesignerDetailActivity.curPositionExtra, 8);
            pageStatContext.mCurPage.res_id = "8";
        }
        final StatContext finalContext = pageStatContext;
        // The event is sent with the stat map after res_id is set, so it includes the page
        // position.
        StatUtil.onEvent("2024", "1334", finalContext.map());
        // BaseActivity reads the page's stat context as StatParams, so it goes in once res_id is
        // set.
        intent.putExtra("page_stat_context", finalContext.toStatParams());
        intent.putExtra(DesignerDetailActivity.dataExtra, bundle);
        context.startActivity(intent);
    }


    /**
     * Binds one work into its item view. Only ThemeFontItem views are handled, and the subclass's
     * findItemView supplies the inner view; a null result skips binding.
     */
    @Override
    public void bindItem(View itemView, Object data, int position) {
        PublishProductItemDto dto = (PublishProductItemDto) data;
        if (itemView instanceof ThemeFontItem) {
            ThemeFontItem ti = (ThemeFontItem) itemView;
            BasePaidResView bi = findItemView(ti);
            if (bi != null) {
                if (bi != null) {
                    ViewGroup.LayoutParams layoutParams = bi.getLayoutParams();
                    // -2 is ViewGroup.LayoutParams.WRAP_CONTENT.
                    layoutParams.height = -2;
                    if (bi instanceof TwoFontItemView) {//两列
                        int padding = DensityUtil2.dpToPx(60.0);
                        // Two-column width, for example (1080 - 180) / 2 = 450. It writes the
                        // shared itemWidth, so the width carries into the thumbnail sizing below
                        // and into later bindItem calls. itemHeight keeps the three-column value.
                        float minValue = (1.0f * (ScreenUtil.screenWidth - padding)) / 2.0f;
                        itemWidth = Math.round(minValue);
                    }
                    layoutParams.width = itemWidth;
                    bi.setLayoutParams(layoutParams);
                }

                if (dto != null) {
                    // The thumbnail carries the card DTO as its tag before bind runs.
                    bi.thumbnailView.setTag(currentCard.getCard());
                    bi.bind(this, currentCard, dto, position);

                    View thumbnail = bi.thumbnailView;
                    if (null != thumbnail) {
                        ViewGroup.LayoutParams lp2 = thumbnail.getLayoutParams();
                        lp2.height = itemHeight;
                        lp2.width = itemWidth;
                        thumbnail.setLayoutParams(lp2);
                    }

                    if (bi instanceof ThreeFontItemView) {
                        bi.nameView.setText(dto.getName());
                        // -1 is the ARGB int for opaque white.
                        if (isDarkStyle) {
                            bi.nameView.setTextColor(-1);
                        } else {
                            bi.nameView.setTextColor(Color.parseColor("#000000"));
                        }
                    }

                    // The local record is looked up by master id, not package name, and passed to
                    // bindInstallProgress to show install state on the action button.
                    LocalProductInfo localInfo = LocalProductManager.getInstance().getLocalProductInfo(String.valueOf(dto.getMasterId()));
                    itemView.getContext();
                    bindInstallProgress(bi.actionButton, localInfo, dto);
                    bi.applyStyle(dto, displayStyle, displayMode);
                    bindResView(itemView.getContext(), dto, bi, defaultImageOptions3);
                }
            }
        }
    }


    @Override
    protected int getDisplayCount(List<PublishProductItemDto> data) {
        return data.size();
    }

    @Override
    protected int getMinCount() {
        // Matches the two-item minimum that buildCardData requires before it reports exposure.
        return 2;
    }


    @Override
    protected int getStyleType() {
        // Font scroll types use style 1; every other scroll type uses 0.
        if (getScrollType().equals("scroll_font_type") || getScrollType().equals("scroll_theme_font_type")) {
            return 1;
        }
        return 0;
    }

    @Override
    public void onDownloadUpdate(DownloadInfoData info) {
        if (info != null && info.packageName != null) {
            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                View child = recyclerView.getChildAt(i);
                if (child instanceof ThemeFontItem) {
                    ThemeFontItem ti = (ThemeFontItem) child;
                    BasePaidResView bi = findItemView(ti);
                    if (bi != null && bi.actionButton != null) {
                        Object tag = bi.actionButton.getTag(R.id.tag_card_dto);
                        if (tag instanceof PublishProductItemDto) {
                            String packageName = info.packageName;
                            PublishProductItemDto itemDto = (PublishProductItemDto) tag;
                            if (packageName.equals(itemDto.getPackageName())) {
                                bindDownloadState(itemDto, bi.actionButton, info);
                            }
                        }
                    }
                }
            }

        }
    }

    @Override
    protected boolean isLocalCard() {
        return false;
    }

    public abstract BasePaidResView findItemView(ThemeFontItem item);

    /**
     * Built once and cached in the inherited field. It also recomputes itemWidth and itemHeight
     * with the same three-column formula as InitOption, which resets any two-column width set by
     * bindItem.
     */
    @Override
    protected ImageOptions getRoundImageOptions() {
        if (roundImageOptions == null) {
            int padding = DensityUtil2.dpToPx(60.0);
            float minValue = (1.0f * (ScreenUtil.screenWidth - padding)) / 3.0f;
            itemWidth = Math.round(minValue);
            itemHeight = Math.round(itemWidth * 16 / 9.0f);
            roundImageOptions = new ImageOptions.Builder().setCenterCrop(true)
                    .setDefaultImage(R.drawable.default_loading_view)
                    .setFadeIn(false)
                    .setRoundCornerOptions(new RoundCornerOptions.Builder(7.67f).setCorners(15).build())
                    .setQuality(DefaultUtil.isLowEndDevice(ThemeApp.instance) ? ImageQuality.LOW : ImageQuality.HIGH)
                    .build();
        }
        return roundImageOptions;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }


    @Override
    public CardStatInfo buildCardData() {
        if (currentCard == null || authorItemListDto == null || authorItemListDto.getItems() == null ||
                authorItemListDto.getItems().size() < 2) {
            return null;
        }

        CardStatInfo cardStatInfo = new CardStatInfo(currentCard.getCode(), currentCard.getKey(), currentCard.getOrgCardPos());
        cardStatInfo.productItems = new ArrayList<>();

        List<PublishProductItemDto> itemList = authorItemListDto.getItems();
        if (itemList == null || itemList.isEmpty()) {
            return cardStatInfo;
        }

        final int carIndex = currentCard.getItemOffset(itemList.get(0));
        final int size = itemList.size();

        int startIndex = getStartIndex();
        for (int i = startIndex; i < (startIndex + size) && i < itemList.size(); i++) {
            PublishProductItemDto dto = itemList.get(i);
            if (dto != null) {
                cardStatInfo.productItems.add(new CardStatInfo.ExposureItem2(dto, carIndex + i, odsId,
                        bizManager != null ? bizManager.statContext : null));
            }
        }

        return cardStatInfo;
    }
}
