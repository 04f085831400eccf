package com.nearme.themespace.cards.impl;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nearme.imageloader.ImageLoadOptions;
import com.nearme.imageloader.RoundCornerOptions;
import com.nearme.imageloader.transform.BitmapTransformation;
import com.nearme.themespace.ImageLoadHelper;
import com.nearme.themespace.R;
import com.nearme.themespace.adapter.FavoriteListAdapter;
import com.nearme.themespace.cards.BaseCard;
import com.nearme.themespace.cards.BizManager;
import com.nearme.themespace.cards.CardAdapter;
import com.nearme.themespace.cards.dto.MergedProductListCardDto;
import com.nearme.themespace.cards.dto.ProductListCardDto;
import com.nearme.themespace.cards.helper.ProductClickHelper;
import com.nearme.themespace.cards.stat.ChainedModuleStat;
import com.nearme.themespace.exposure.CardExposureInfo;
import com.nearme.themespace.ui.CardThumbImageView;
import com.nearme.themespace.util.DensityUtil2;
import com.nearme.themespace.util.ExtUtil;
import com.nearme.themespace.util.ScreenUtil;
import com.nearme.themespace.util.UrlUtil;
import com.nearme.themespace.util.click.Click;
import com.nearme.themespace.util.feedback.PressFeedbackUtil;
import com.oppo.cdo.card.theme.dto.CardDto;
import com.oppo.cdo.theme.domain.dto.response.PublishProductItemDto;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows up to three products of a ProductListCardDto in three fixed slots. In favourite edit mode
 * a tap toggles selection instead of opening the product.
 */
public class ThreeWallpaperCard extends BaseCard implements View.OnClickListener {
    protected View rootView;
    protected RelativeLayout[] itemLayouts;
    protected CardThumbImageView[] thumbViews;
    protected ImageView[] rankViews;
    protected ImageLoadOptions imageOptions;
    private ProductClickHelper clickHandler;
    private ProductListCardDto cardDto;
    private boolean favoriteMode;

    private BizManager bizManager;

    @Override
    protected final void initStat() {
        ChainedModuleStat wrapper = new ChainedModuleStat().setParent(parentStat);
        statChain.add(wrapper);
    }

    @Override
    public View createView(LayoutInflater layoutInflater, ViewGroup parent) {
        rootView = layoutInflater.inflate(R.layout.card_three_wallpaper, parent, false);
        itemLayouts = new RelativeLayout[]{rootView.findViewById(R.id.item1), rootView.findViewById(R.id.item2),
                rootView.findViewById(R.id.item3)};

        thumbViews = new CardThumbImageView[]{rootView.findViewById(R.id.image1), rootView.findViewById(R.id.image2),
                rootView.findViewById(R.id.image3)};

        rankViews = new ImageView[]{rootView.findViewById(R.id.rank1), rootView.findViewById(R.id.rank2),
                rootView.findViewById(R.id.rank3)};

        int horizontalPadding = rootView.getPaddingStart() + rootView.getPaddingEnd();
        // Sizes, thumb heights and options are computed only while imageOptions is null, so this
        // block runs on the first createView of an instance only.
        if (imageOptions == null) {
            int actualCardHeight = 0;
            // Width per thumb is a third of the screen minus the root padding and a 12dp
            // allowance. Example: 1080 - 48 - 36 = 996, 996 / 3 = 332, height round(332 * 16 / 9)
            // = 590.
            int imgWidth = ScreenUtil.screenWidth - horizontalPadding - DensityUtil2.dpToPx(12.0);
            imgWidth = Math.round(imgWidth / 3f);
            int imgHeight = Math.round(imgWidth * 16 / 9f);
            for(int i = 0; i < thumbViews.length; i++){
                ImageView thumbImage = thumbViews[i];
                if(thumbImage != null){
                    ViewGroup.LayoutParams lp = thumbImage.getLayoutParams();
                    lp.height = imgHeight;
                    thumbImage.setLayoutParams(lp);
                }
            }
            imageOptions = new ImageLoadOptions.Builder().setDefaultImage(R.drawable.default_loading_view)
                    .setSize(imgWidth, actualCardHeight).setAnimate(false).setTransformation(new ScaleBitmapTransform(imgWidth, imgHeight))
                    .setRoundCornerOptions(new RoundCornerOptions.Builder(7.76f).setStyle(15).setClipGif(true)
                            .setDrawBorder(false).build()).build();
        }
        return rootView;
    }

    /**
     * Subclasses return true to show the rank badges. INVISIBLE rather than GONE keeps the slot
     * layout the same either way.
     */
    protected boolean isRankShown() {
        return false;
    }

    @Override
    public void bindData(com.nearme.themespace.cards.types.BaseCard cardDto, BizManager bizManager, Bundle params) {
        super.bindData(cardDto, bizManager, params);
        // Recomputed on every bind because the view is reused. It is true only when the edit flag
        // is set and the original card is editable.
        if (params != null && params.getBoolean(FavoriteListAdapter.EDIT_MODE_KEY, false)
                && cardDto != null && ExtUtil.isEditable(cardDto.getOriginalCardDto())) {
            favoriteMode = true;
        } else {
            favoriteMode = false;
        }

        // Cleared first so that, after binding non-product data, getExposureInfo returns null
        // instead of the previous card's products.
        this.cardDto = null;
        final ProductListCardDto dto;
        if (cardDto instanceof ProductListCardDto) {
            // clickHandler and bizManager are assigned together here, so bizManager is set
            // whenever clickHandler is.
            clickHandler = bizManager.getProductClickHelper();
            dto = (ProductListCardDto) cardDto;
            this.cardDto = dto;
            this.bizManager = bizManager;
        } else {
            return;
        }
        List<PublishProductItemDto> dtoList = dto.getProducts();
        if (dtoList == null || dtoList.isEmpty()) {
            return;
        }
        // Position of the first product in its source list. posInCard becomes offset + i, e.g.
        // offset 6 gives 6, 7, 8.
        int offset = dto.getItemOffset(dtoList.get(0));
        // Products beyond the third are ignored. Slots without a product are hidden by the loop
        // after this one.
        int minViewSize = Math.min(itemLayouts.length, dtoList.size());
        for (int i = 0; i < minViewSize; i++) {
            PublishProductItemDto itemDto = dtoList.get(i);
            final PublishProductItemDto curDto = thumbViews[i].getTag(R.id.tag_card_dto) instanceof PublishProductItemDto ? (PublishProductItemDto) thumbViews[i].getTag(R.id.tag_card_dto) : null;
            final String url = thumbViews[i].getTag(R.id.tag_image_url) instanceof String ? (String) thumbViews[i].getTag(R.id.tag_image_url) : "";
            final String dtoUrl = UrlUtil.getImageUrl(itemDto);
            final boolean forceReload;
            // The image is reloaded only if the slot last showed another product (masterId or
            // appType differs) or another URL. Rebinding the same item keeps the loaded bitmap.
            // The tags read above are written below on each bind.
            if (itemDto != null && curDto != null && itemDto.getMasterId() == curDto.getMasterId() && itemDto.getAppType() == curDto.getAppType() && url.equals(dtoUrl)) {
                forceReload = false;
            } else {
                forceReload = true;
            }
            if (itemDto != null) {
                itemLayouts[i].setVisibility(View.VISIBLE);
                if (favoriteMode) {
                    // isSelected casts the adapter to FavoriteListAdapter, so favourite mode
                    // relies on that adapter type.
                    if (isSelected(itemDto)) {
                        thumbViews[i].setMaskType(CardThumbImageView.MaskType.SELECTED);
                    } else {
                        thumbViews[i].setMaskType(CardThumbImageView.MaskType.UN_SELECTED);
                    }
                } else {
                    thumbViews[i].setMaskType(CardThumbImageView.MaskType.UN_SELECTED);
                }

                if (isRankShown()) {
                    rankViews[i].setVisibility(View.VISIBLE);
                } else {
                    rankViews[i].setVisibility(View.INVISIBLE);
                }

                thumbViews[i].setOnClickListener(this);
                PressFeedbackUtil.bind(thumbViews[i], itemLayouts[i]);
                // handleClickAction reads these tags back and unboxes the id, code, pos and
                // posInCard values as Integer.
                thumbViews[i].setTag(R.id.tag_first, cardDto.getOriginalCardDto());
                thumbViews[i].setTag(R.id.tag_card_dto, itemDto);
                thumbViews[i].setTag(R.id.tag_cardId, cardDto.getKey());
                thumbViews[i].setTag(R.id.tag_cardCode, cardDto.getCode());
                thumbViews[i].setTag(R.id.tag_cardPos, dto.getCardPos());
                thumbViews[i].setTag(R.id.tag_posInCard, offset + i);
                thumbViews[i].setTag(R.id.tag_image_url, dtoUrl);
                if (forceReload) {
                    ImageLoadHelper.load(dtoUrl, thumbViews[i], imageOptions);
                }
                // Corner radii are applied on every bind, including when the image is not
                // reloaded.
                applyCornerRadii(dtoUrl, thumbViews[i], new float[]{7.67f, 7.67f, 7.67f, 7.67f});
            } else {
                // A null entry hides its slot but keeps its space, so the other slots do not
                // shift.
                itemLayouts[i].setVisibility(View.INVISIBLE);
            }
        }

        for (int i = minViewSize; i < itemLayouts.length; i++) {
            itemLayouts[i].setVisibility(View.INVISIBLE);
        }
    }

    @Override
    @Click
    public void onClick(View v) {
        handleClickAction(this, v);
    }

    @Override
    public final boolean isCardType(com.nearme.themespace.cards.types.BaseCard data) {
        return data instanceof ProductListCardDto;
    }

    /**
     * Returns null when no product card is bound or its list is empty. Items cover only the bound
     * slots, skip null entries and use the same offset + i positions as the click tags.
     */
    @Override
    public final CardExposureInfo getExposureInfo() {
        if (null != cardDto) {
            List<PublishProductItemDto> list = cardDto.getProducts();
            if (null != cardDto && null != list && list.size() > 0) {
                CardExposureInfo exposureInst = new CardExposureInfo(cardDto.getCode(), cardDto.getKey(), cardDto.getCardPos());
                exposureInst.productItems = new ArrayList<>();
                if (list == null || list.isEmpty()) {
                    return exposureInst;
                }
                int offset = cardDto.getItemOffset(list.get(0));
                int minViewSize = Math.min(itemLayouts.length, list.size());
                for (int i = 0; i < minViewSize; i++) {
                    PublishProductItemDto dto = list.get(i);
                    if (null != dto) {
                        exposureInst.productItems.add(new CardExposureInfo.ProductExposureItem(dto, offset + i, odsId, (null != bizManager) ? bizManager.statContext : null));
                    }
                }
                return exposureInst;
            }
        }
        return null;
    }

    /**
     * Views without a product tag, or a card with no click helper, are ignored.
     */
    private static final void handleClickAction(ThreeWallpaperCard card, View view) {
        final PublishProductItemDto dto = view.getTag(R.id.tag_card_dto) instanceof PublishProductItemDto ? (PublishProductItemDto) view.getTag(R.id.tag_card_dto) : null;
        if (card.clickHandler != null && dto != null) {
            if ((null != card.bizManager) && (null != card.bizManager.getExposureHelper())) {
                // Pending exposure is reported before the click is handled.
                card.bizManager.getExposureHelper().reportExposure();
            }
            CardAdapter cardAdapter = card.bizManager
                    .getCardAdapter();
            FavoriteListAdapter favoriteAdapter = null;
            if (cardAdapter instanceof FavoriteListAdapter) {
                favoriteAdapter = (FavoriteListAdapter) cardAdapter;
            }
            // Selection is keyed by masterId as a string, so products sharing a masterId toggle
            // together. The adapter is then refreshed so the masks are redrawn.
            if (card.favoriteMode && favoriteAdapter != null) {
                if (card.isSelected(dto)) {
                    favoriteAdapter.getSelectedItems().remove(String.valueOf(dto.getMasterId()));
                } else {
                    favoriteAdapter.getSelectedItems().put(String.valueOf(dto.getMasterId()), dto);
                }
                favoriteAdapter.notifyDataSetChanged();
                favoriteAdapter.refreshCardStates().onSelectionChanged(favoriteAdapter);
            } else {
                CardDto dtoSrc = (CardDto) view.getTag(R.id.tag_first);
                // These unboxings throw if the tags are missing. bindData always sets them
                // together with tag_card_dto.
                int cardId = (Integer) view.getTag(R.id.tag_cardId);
                int cardCode = (Integer) view.getTag(R.id.tag_cardCode);
                int cardPos = (Integer) view.getTag(R.id.tag_cardPos);

                int posInCard = (Integer) view.getTag(R.id.tag_posInCard);
                List<com.nearme.themespace.cards.types.BaseCard> cardDataList = card.bizManager.getCardAdapter() != null ? card.bizManager.getCardAdapter().getDataList() : null;
                // Scans every card in the adapter for a 3006 card and collects all product list
                // cards.
                boolean isSingleCardOneCardViewOneScreen = false;
                List<ProductListCardDto> carouselCardDtos = new ArrayList<>();
                if (cardDataList != null && (!cardDataList.isEmpty())) {
                    for (com.nearme.themespace.cards.types.BaseCard card2 : cardDataList) {
                        if (card2.getCode() == 3006) {
                            isSingleCardOneCardViewOneScreen = true;
                        }
                        if (card2 instanceof ProductListCardDto) {
                            carouselCardDtos.add((ProductListCardDto) card2);
                        }
                    }
                }

                // 存在3006卡片时,合并所有商品列表卡片作为点击数据源
                if (isSingleCardOneCardViewOneScreen && !carouselCardDtos.isEmpty()) {
                    dtoSrc = new MergedProductListCardDto(carouselCardDtos);
                }

                card.clickHandler.onProductClick(dtoSrc, dto, cardId, cardCode, cardPos, posInCard, card.odsId, card.pageExtras);
            }
        }
    }

    /**
     * Casts without a check. The click path calls it only after confirming the adapter type.
     */
    private boolean isSelected(PublishProductItemDto dto) {
        return ((FavoriteListAdapter) bizManager
                .getCardAdapter()).getSelectedItems().containsKey
                (String.valueOf(dto.getMasterId()));
    }

    /**
     * Scales a decoded bitmap toward the thumb size only when both sides are larger or both are
     * smaller than the target. Any other shape is passed to the base transformation.
     */
    static final class ScaleBitmapTransform extends BitmapTransformation {
        final int targetWidth;
        final int targetHeight;

        public ScaleBitmapTransform(int targetWidth, int targetHeight) {
            this.targetWidth = targetWidth;
            this.targetHeight = targetHeight;
        }

        @Override
        public final Bitmap transform(Bitmap originBitmap) {
            // Non-positive targets or a null bitmap fall back to the base transformation.
            if (originBitmap == null || targetWidth <= 0 || targetHeight <= 0) {
                return super.transform(originBitmap);
            }
            final int width = originBitmap.getWidth();
            final int height = originBitmap.getHeight();
            if (width <= 0 || height <= 0) {
                return super.transform(originBitmap);
            }
            // 缩小
            if (width > targetWidth && height > targetHeight) {
                float sx = (float) targetWidth / (float) width;
                float sy = (float) targetHeight / (float) height;
                // The larger ratio keeps the result at least the target size in both dimensions.
                // Example: 1000x2000 to 250x400 gives s = max(0.25, 0.2) = 0.25, so 250x500.
                float s = Math.max(sx, sy);
                int destWidth = (int) (width * s);
                int destHeight = (int) (height * s);
                return Bitmap.createScaledBitmap(originBitmap, destWidth, destHeight, false);
            }
            // 放大
            else if (width < targetWidth && height < targetHeight) {
                float sx = (float) targetWidth / (float) width;
                float sy = (float) targetHeight / (float) height;
                // The smaller ratio keeps the result inside the target. Example: 100x100 to
                // 250x400 gives s = min(2.5, 4) = 2.5, so 250x250.
                float s = Math.min(sx, sy);
                int destWidth = (int) (width * s);
                int destHeight = (int) (height * s);
                return Bitmap.createScaledBitmap(originBitmap, destWidth, destHeight, false);
            }
            return super.transform(originBitmap);
        }
    }
}
