/*
 * Shows up to three wallpaper thumbnails from a ProductListCard and reacts to taps on them.
 * createView inflates the layout, sizes each thumbnail to a 9:16 third of the usable width and
 * builds one set of image options per instance. bind fills each slot, stores the card and item
 * data as view tags, and reloads an image only when the slot's item or URL has changed. onClick
 * reads those tags back and either toggles the item's selection in a favourites adapter or hands
 * it to the wallpaper jump action. getExtraInfo builds exposure data for the same items, and
 * FitBitmapTransform scales loaded bitmaps toward the thumbnail size.
 */
package com.nearme.themespace.cards.impl;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nearme.imageloader.CornerOptions;
import com.nearme.imageloader.LoadImageOptions;
import com.nearme.imageloader.transform.BitmapTransformation;
import com.nearme.themespace.ImageLoaderHelper;
import com.nearme.themespace.R;
import com.nearme.themespace.adapter.FavoriteListAdapter;
import com.nearme.themespace.cards.BaseCard;
import com.nearme.themespace.cards.CardManager;
import com.nearme.themespace.cards.action.WallpaperJumpAction;
import com.nearme.themespace.cards.types.ProductListCard;
import com.nearme.themespace.cards.types.ProductMergeCard;
import com.nearme.themespace.exposure.ExposureData;
import com.nearme.themespace.ui.CardThumbImageView;
import com.nearme.themespace.util.ArtExtUtil;
import com.nearme.themespace.util.DensityUtil2;
import com.nearme.themespace.util.ScreenUtil;
import com.nearme.themespace.util.UrlUtil;
import com.nearme.themespace.util.click.Click;
import com.nearme.themespace.util.feedback.PressFeedbackUtil;
import com.oppo.cdo.card.theme.dto.CardDto;
import com.oppo.cdo.theme.domain.dto.response.PublishProductItemDto;

import java.util.ArrayList;
import java.util.List;

/**
 * Index i of itemLayouts, thumbImages and rankImages refers to the same slot, so the three arrays
 * must stay the same length and order.
 */
public class ThreeWallpaperCard extends BaseCard implements View.OnClickListener {
    protected View cardView;
    protected RelativeLayout[] itemLayouts;
    protected CardThumbImageView[] thumbImages;
    protected ImageView[] rankImages;
    protected LoadImageOptions imageOptions;
    private WallpaperJumpAction clickHandler;
    private ProductListCard cardDto;
    /**
     * Set on each bind, and read by the click handler to choose between selecting an item and
     * opening it.
     */
    private boolean favoriteMode;

    private CardManager cardManager;

    @Override
    public View createView(LayoutInflater layoutInflater, ViewGroup parent) {
        cardView = layoutInflater.inflate(R.layout.card_three_wallpaper, parent, false);
        itemLayouts = new RelativeLayout[]{cardView.findViewById(R.id.item1), cardView.findViewById(R.id.item2),
                cardView.findViewById(R.id.item3)};

        thumbImages = new CardThumbImageView[]{cardView.findViewById(R.id.image1), cardView.findViewById(R.id.image2),
                cardView.findViewById(R.id.image3)};

        rankImages = new ImageView[]{cardView.findViewById(R.id.rank1), cardView.findViewById(R.id.rank2),
                cardView.findViewById(R.id.rank3)};

        int horizontalPadding = cardView.getPaddingStart() + cardView.getPaddingEnd();
        // Built only once per instance, so every later createView on the same card reuses the
        // first sizes. Example: screen 1080, padding 64, 12dp = 36px gives (1080 - 64 - 36) / 3 =
        // 326.67, rounded to 327 wide, and 327 * 16 / 9 = 581.33, rounded to 581 high.
        if (imageOptions == null) {
            int actualCardHeight = 0;
            int imgWidth = ScreenUtil.screenWidth - horizontalPadding - DensityUtil2.dpToPx(12.0);
            imgWidth = Math.round(imgWidth / 3f);
            int imgHeight = Math.round(imgWidth * 16 / 9f);
            for(int i = 0; i < thumbImages.length; i++){
                ImageView thumbImage = thumbImages[i];
                if(thumbImage != null){
                    ViewGroup.LayoutParams lp = thumbImage.getLayoutParams();
                    lp.height = imgHeight;
                    thumbImage.setLayoutParams(lp);
                }
            }
            // The override height passed is actualCardHeight, which is 0, while the transform is
            // given the computed width and height.
            imageOptions = new LoadImageOptions.LoadImageOptionsBuilder().setDefaultImageResId(R.drawable.default_loading_view)
                    .setOverrideSize(imgWidth, actualCardHeight).setAllowFadeInAnim(false).setTransformOptions(new FitBitmapTransform(imgWidth, imgHeight))
                    .setCornerOptions(new CornerOptions.CornerOptionsBuilder(7.76f).setShape(15).build()).build();
        }
        return cardView;
    }

    /**
     * Subclasses override this to show the rank badges. Here it is false, so each badge is set
     * INVISIBLE.
     */
    protected boolean showRank() {
        return false;
    }

    @Override
    public void bind(com.nearme.themespace.cards.types.BaseCard cardDto, CardManager cardManager, Bundle params) {
        super.bind(cardDto, cardManager, params);
        // Recomputed on every bind because the view is reused. It is true only when the favourites
        // page's edit flag is set (the cards carry no editable mark of their own, as in
        // ThreeThemeCard and TwoFontCard).
        if (params != null && params.getBoolean(FavoriteListAdapter.EDIT_MODE_KEY, false)
                && cardDto != null) {
            favoriteMode = true;
        } else {
            favoriteMode = false;
        }

        // Cleared first so that, after binding non-product data, getExtraInfo returns null
        // instead of the previous card's products.
        this.cardDto = null;
        final ProductListCard dto;
        if (cardDto instanceof ProductListCard) {
            // clickHandler and cardManager are assigned together here, so cardManager is set
            // whenever clickHandler is.
            clickHandler = cardManager.getDetailHelper();
            dto = (ProductListCard) cardDto;
            this.cardDto = dto;
            this.cardManager = cardManager;
        } else {
            return;
        }
        // A null or empty list returns before any slot is touched, so the slots keep whatever the
        // previous bind left.
        List<PublishProductItemDto> dtoList = dto.getItemList();
        if (dtoList == null || dtoList.isEmpty()) {
            return;
        }
        // The position that indexOfItem reports for the first item is added to each slot index.
        // For example, 6 gives posInCard tags 6, 7 and 8 for the three slots.
        int offset = dto.indexOfItem(dtoList.get(0));
        int minViewSize = Math.min(itemLayouts.length, dtoList.size());
        for (int i = 0; i < minViewSize; i++) {
            PublishProductItemDto itemDto = dtoList.get(i);
            // The previous item and URL are read from the tags of this recycled view before they
            // are overwritten below. An unbound view yields null and "", which forces a load.
            final PublishProductItemDto curDto = thumbImages[i].getTag(R.id.tag_card_dto) instanceof PublishProductItemDto ? (PublishProductItemDto) thumbImages[i].getTag(R.id.tag_card_dto) : null;
            final String url = thumbImages[i].getTag(R.id.tag_image_url) instanceof String ? (String) thumbImages[i].getTag(R.id.tag_image_url) : "";
            final String dtoUrl = UrlUtil.getImageUrl(itemDto);
            final boolean forceReload;
            // The load is skipped only when masterId, appType and the stored URL all match the
            // item being bound, which avoids reloading the same image on a rebind.
            if (itemDto != null && curDto != null && itemDto.getMasterId() == curDto.getMasterId() && itemDto.getAppType() == curDto.getAppType() && url.equals(dtoUrl)) {
                forceReload = false;
            } else {
                forceReload = true;
            }
            if (itemDto != null) {
                itemLayouts[i].setVisibility(View.VISIBLE);
                if (favoriteMode) {
                    // The mask shows the selection state stored in the favourites adapter. Outside
                    // favourite mode every thumbnail gets the unselected mask.
                    if (isSelected(itemDto)) {
                        thumbImages[i].setMaskType(CardThumbImageView.MaskType.SELECTED);
                    } else {
                        thumbImages[i].setMaskType(CardThumbImageView.MaskType.UN_SELECTED);
                    }
                } else {
                    thumbImages[i].setMaskType(CardThumbImageView.MaskType.UN_SELECTED);
                }

                if (showRank()) {
                    rankImages[i].setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE, so the badge still takes up its space and the
                    // thumbnail layout does not shift.
                    rankImages[i].setVisibility(View.INVISIBLE);
                }

                thumbImages[i].setOnClickListener(this);
                PressFeedbackUtil.bind(thumbImages[i], itemLayouts[i]);
                // onClick and handleClickAction read these tags back, so they must be set on the
                // same view that gets the click listener.
                thumbImages[i].setTag(R.id.tag_first, cardDto.getCard());
                thumbImages[i].setTag(R.id.tag_card_dto, itemDto);
                thumbImages[i].setTag(R.id.tag_cardId, cardDto.getKey());
                thumbImages[i].setTag(R.id.tag_cardCode, cardDto.getCode());
                thumbImages[i].setTag(R.id.tag_cardPos, dto.getOrgCardPos());
                thumbImages[i].setTag(R.id.tag_posInCard, offset + i);
                thumbImages[i].setTag(R.id.tag_image_url, dtoUrl);
                // The URL tag was updated above even when the load is skipped, so the next bind
                // compares against the current URL.
                if (forceReload) {
                    ImageLoaderHelper.loadAndShowImage(dtoUrl, thumbImages[i], imageOptions);
                }
                setRoundCorners(thumbImages[i], new float[]{7.67f, 7.67f, 7.67f, 7.67f});
            } else {
                // A null item hides its slot but keeps its space, so the other thumbnails stay in
                // their columns.
                itemLayouts[i].setVisibility(View.INVISIBLE);
            }
        }

        // Hides slots that have no item. For example, with two items slot 3 becomes INVISIBLE.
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
    public final boolean matches(com.nearme.themespace.cards.types.BaseCard data) {
        return data instanceof ProductListCard;
    }

    /**
     * Returns null when no product card is bound or it has no items. Otherwise it reports one
     * entry per visible non-null item, using the same offset + i positions that bind stores in
     * posInCard.
     */
    @Override
    public final ExposureData getExtraInfo() {
        if (null != cardDto) {
            List<PublishProductItemDto> list = cardDto.getItemList();
            if (null != cardDto && null != list && list.size() > 0) {
                ExposureData exposureInst = new ExposureData(cardDto.getCode(), cardDto.getKey(), cardDto.getOrgCardPos());
                exposureInst.publishItems = new ArrayList<>();
                if (list == null || list.isEmpty()) {
                    return exposureInst;
                }
                int offset = cardDto.indexOfItem(list.get(0));
                int minViewSize = Math.min(itemLayouts.length, list.size());
                for (int i = 0; i < minViewSize; i++) {
                    PublishProductItemDto dto = list.get(i);
                    if (null != dto) {
                        exposureInst.publishItems.add(new ExposureData.PublishItem(dto, offset + i, ArtExtUtil.getOdsId(cardDto.getExt()), (null != cardManager) ? cardManager.adapter : null));
                    }
                }
                return exposureInst;
            }
        }
        return null;
    }

    /**
     * Does nothing unless the card has a jump handler and the tapped view carries an item tag.
     */
    private static final void handleClickAction(ThreeWallpaperCard card, View view) {
        final PublishProductItemDto dto = view.getTag(R.id.tag_card_dto) instanceof PublishProductItemDto ? (PublishProductItemDto) view.getTag(R.id.tag_card_dto) : null;
        if (card.clickHandler != null && dto != null) {
            if ((null != card.cardManager) && (null != card.cardManager.getStatHelper())) {
                // The stat helper is cancelled before either branch runs, so it is cancelled for
                // both selection toggles and jumps.
                card.cardManager.getStatHelper().cancel();
            }
            Object cardAdapter = card.cardManager.getAdapter();
            FavoriteListAdapter favoriteAdapter = null;
            if (cardAdapter instanceof FavoriteListAdapter) {
                favoriteAdapter = (FavoriteListAdapter) cardAdapter;
            }
            // In favourite mode the tap toggles membership in the adapter's selection map, keyed
            // by the item's masterId as a string. notifyDataSetChanged then rebinds the cards, so
            // bind redraws the masks.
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
                // These unboxings throw if the tags are missing. bind always sets them
                // together with tag_card_dto.
                int cardId = (Integer) view.getTag(R.id.tag_cardId);
                int cardCode = (Integer) view.getTag(R.id.tag_cardCode);
                int cardPos = (Integer) view.getTag(R.id.tag_cardPos);

                int posInCard = (Integer) view.getTag(R.id.tag_posInCard);
                // Scans every card in the adapter. The 3006 check only sets a flag, and every
                // ProductListCard is collected into carouselCardDtos.
                List<com.nearme.themespace.cards.types.BaseCard> cardDataList = card.cardManager.getAdapter() != null ? card.cardManager.getAdapter().getCards() : null;
                boolean isSingleCardOneCardViewOneScreen = false;
                List<ProductListCard> carouselCardDtos = new ArrayList<>();
                if (cardDataList != null && (!cardDataList.isEmpty())) {
                    for (com.nearme.themespace.cards.types.BaseCard card2 : cardDataList) {
                        if (card2.getCode() == 3006) {
                            isSingleCardOneCardViewOneScreen = true;
                        }
                        if (card2 instanceof ProductListCard) {
                            carouselCardDtos.add((ProductListCard) card2);
                        }
                    }
                }

                // 存在3006卡片时,合并所有商品列表卡片作为点击数据源
                if (isSingleCardOneCardViewOneScreen && !carouselCardDtos.isEmpty()) {
                    dtoSrc = new ProductMergeCard(carouselCardDtos);
                }

                // dtoSrc is the tapped card's own CardDto unless the merged card replaced it
                // above.
                card.clickHandler.handleWallpaperJump(dtoSrc, dto, cardId, cardCode, cardPos, posInCard, card.title);
            }
        }
    }

    /**
     * The cast assumes the adapter is a FavoriteListAdapter and throws otherwise. The key format
     * must match the String.valueOf(masterId) keys used in handleClickAction.
     */
    private boolean isSelected(PublishProductItemDto dto) {
        return ((FavoriteListAdapter) (Object) cardManager
                .getAdapter()).getSelectedItems().containsKey
                (String.valueOf(dto.getMasterId()));
    }

    /**
     * Scales a bitmap only when both sides are larger than the target or both are smaller. When
     * one side is larger and the other smaller, the bitmap is passed unchanged to the base
     * transform.
     */
    static final class FitBitmapTransform extends BitmapTransformation {
        final int targetWidth;
        final int targetHeight;

        public FitBitmapTransform(int targetWidth, int targetHeight) {
            this.targetWidth = targetWidth;
            this.targetHeight = targetHeight;
        }

        @Override
        public final Bitmap transform(Bitmap originBitmap) {
            // A null bitmap or a target of zero or less skips scaling and defers to the base
            // class.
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
                float s = Math.max(sx, sy);
                int destWidth = (int) (width * s);
                int destHeight = (int) (height * s);
                return Bitmap.createScaledBitmap(originBitmap, destWidth, destHeight, false);
            }
            // 放大
            else if (width < targetWidth && height < targetHeight) {
                float sx = (float) targetWidth / (float) width;
                float sy = (float) targetHeight / (float) height;
                float s = Math.min(sx, sy);
                int destWidth = (int) (width * s);
                int destHeight = (int) (height * s);
                return Bitmap.createScaledBitmap(originBitmap, destWidth, destHeight, false);
            }
            return super.transform(originBitmap);
        }
    }
}
