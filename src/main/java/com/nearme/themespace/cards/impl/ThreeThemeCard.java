/*
 * Shows a row of up to three theme products, each with a thumbnail, an install-progress button and
 * a selection mask. createView inflates the layout, collects the three item views, sizes every
 * thumbnail from the screen width and builds the image-loading options. bind fills the slots in
 * order from a ProductListCard's item list and hides the unused ones. onDownloadStateChanged
 * updates a slot whose stored product matches the task's package name. createView must run before
 * bind, getDisplayCount or onDownloadStateChanged, because they all read itemViews.
 */
package com.nearme.themespace.cards.impl;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nearme.imageloader.CornerOptions;
import com.nearme.imageloader.LoadImageOptions;
import com.nearme.themespace.R;
import com.nearme.themespace.adapter.FavoriteListAdapter;
import com.nearme.themespace.cards.CardLayoutParams;
import com.nearme.themespace.cards.CardManager;
import com.nearme.themespace.cards.action.CardAction;
import com.nearme.themespace.cards.types.ProductListCard;
import com.nearme.themespace.cache.product.ProductCache;
import com.nearme.themespace.download.info.DownloadTaskInfo;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.ui.CardThumbImageView;
import com.nearme.themespace.util.DensityUtil;
import com.nearme.themespace.util.PhoneParamsUtils;
import com.oppo.cdo.theme.domain.dto.response.PublishProductItemDto;

import java.util.List;

public class ThreeThemeCard extends BaseProductCard implements View.OnClickListener {

    /**
     * Root of the inflated layout; bind also uses it for its context and as the holder of the
     * purchase-helper tag.
     */
    protected View cardView;
    /**
     * The three slots in layout order, so slot i shows item i of the bound list.
     */
    protected ThreeThemeItemView[] itemViews;
    /**
     * Built once, in the first createView call on this instance, and then shared by every slot on
     * each bind.
     */
    protected LoadImageOptions imageOptions4;
    /**
     * Edit-mode flag read on each bind and also returned by isSelectMode.
     */
    private boolean selectMode;

    @Override
    protected final int getMaxItemCount() {
        return 1;
    }

    @Override
    protected void setCornerStyle() {
        cardData.copyFrom((new CardLayoutParams.Builder())
                .withStartGaps(PADDING_TOP_16));
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        cardView = inflater.inflate(R.layout.card_three_theme, parent, false);
        itemViews = new ThreeThemeItemView[]{
                cardView.findViewById(R.id.item1),
                cardView.findViewById(R.id.item2),
                cardView.findViewById(R.id.item3),
        };
        // Only the card's own start and end padding is counted here; the 12dp below is subtracted
        // on top of it.
        int paddings = cardView.getPaddingStart() + cardView.getPaddingEnd();
        if (imageOptions4 == null) {
            int paddingLeftRight = DensityUtil.dpToPx(12.0);
            // For example, a 1080px screen with no card padding at density 3 gives (1080 - 36) / 3
            // = 348px.
            int imageWidth = Math.round(
                    (PhoneParamsUtils.screenWidth - (paddings + paddingLeftRight)) / 3F);
            // Keeps a 9:16 portrait ratio: 348 * 16 = 5568, and 5568 / 9.0 = 618.67, which rounds
            // to 619px.
            int imageHeight = Math.round(imageWidth * 16 / 9.0f);
            for (int i = 0; i < itemViews.length; i++) {
                // A slot or thumbnail missing from the layout is skipped rather than failing.
                if (itemViews[i] == null || itemViews[i].actionImage == null) {
                    continue;
                }
                itemViews[i].actionImage.getLayoutParams().height = imageHeight;
                itemViews[i].actionImage.setLayoutParams(itemViews[i].actionImage.getLayoutParams());
            }

            // Only the width is passed as the override size; its corner radius matches the one
            // returned by getCornerRadii.
            imageOptions4 = new LoadImageOptions.LoadImageOptionsBuilder()
                    .setDefaultImageResId(R.drawable.default_loading_view) // 默认的加载图片
                    .setUrlOriginal(false)
                    .setCornerOptions(new CornerOptions.CornerOptionsBuilder(7.67F).setShape(15).build())
                    .setOverrideSize(imageWidth, 0).build();
        }
        return cardView;
    }

    @Override
    protected final int getTitleStyle() {
        return 0;
    }

    @Override
    public void bind(com.nearme.themespace.cards.types.BaseCard cardData, CardManager ca, Bundle params) {
        super.bind(cardData, ca, params);
        // params must not be null. Edit mode is off when the key is absent.
        selectMode = params.getBoolean(FavoriteListAdapter.EDIT_MODE_KEY, false);
        // Cleared on each bind so a value from an earlier binding does not carry over when the
        // data is not a ProductListCard.
        this.productListCard = null;
        if (cardData instanceof ProductListCard) {
            bindCard(cardData, ca);
            ProductListCard cd = (ProductListCard) cardData;
            List<PublishProductItemDto> items = cd.getItemList();
            if (items == null || items.isEmpty()) {
                return;
            }

            // Position of the first item within the card. Slot i reports firstCardPos + i, so a
            // first item at 6 gives clicks at 6, 7 and 8.
            int firstCardPos = cd.indexOfItem(items.get(0));

            int count = Math.min(itemViews.length, items.size());
            for (int i = 0; i < count; i++) {
                PublishProductItemDto itemDto = items.get(i);
                if (itemDto == null) {
                    // INVISIBLE rather than GONE, so the other slots keep their place in the row.
                    itemViews[i].setVisibility(View.INVISIBLE);
                    continue;
                }
                itemViews[i].bindCardClick(this, cd, itemDto, firstCardPos + i);
                CardThumbImageView iconView = (CardThumbImageView) itemViews[i].actionImage;
                // The same tag is set again on each pass of the loop.
                cardView.setTag(R.id.tag_card_purchase_helper, clickHandler);
                LocalProductInfo local = ProductCache.getInstance().get(String.valueOf(itemDto.getMasterId()));
                cardView.getContext();
                bindInstallProgress(itemViews[i].installProgress, local, itemDto);
                // In edit mode the install button is hidden and disabled, and the mask shows
                // whether this item is selected. Otherwise the button is shown and the mask is
                // always unselected.
                if (selectMode) {
                    itemViews[i].installProgress.setVisibility(View.INVISIBLE);
                    itemViews[i].installProgress.setEnabled(false);
                    if (isSelected(itemDto)) {
                        iconView.setMaskType(CardThumbImageView.MaskType.SELECTED);
                    } else {
                        iconView.setMaskType(CardThumbImageView.MaskType.UN_SELECTED);
                    }
                } else {
                    itemViews[i].installProgress.setEnabled(true);
                    iconView.setMaskType(CardThumbImageView.MaskType.UN_SELECTED);
                    itemViews[i].installProgress.setVisibility(View.VISIBLE);
                }
                itemViews[i].updateInstallState(itemDto, themeColor, hasColorConfig);
                bindProductInfo(cardView.getContext(), itemDto, itemViews[i], imageOptions4);
            }

            // Hides slots that have no item; with two items only the third slot is hidden.
            for (int i = count; i < itemViews.length; i++) {
                itemViews[i].setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    protected final int getDisplayCount(List<PublishProductItemDto> itemList) {
        // itemList must not be null.
        return Math.min(itemViews.length, itemList.size());
    }

    @Override
    protected final boolean isSelectMode() {
        return selectMode;
    }

    @Override
    protected final CardAction createClickHandler() {
        return cardAdapter.getItemHelper();
    }

    @Override
    public final void onDownloadStateChanged(DownloadTaskInfo task) {
        // With no package name in the task there is nothing to compare with the slots.
        if (task == null || task.extra == null) {
            return;
        }
        for (ThreeThemeItemView view : itemViews) {
            // A slot is refreshed only when the product stored under tag_card_dto on its install
            // button has the task's package name. Every matching slot is refreshed.
            Object tag = view.installProgress.getTag(R.id.tag_card_dto);
            if (tag instanceof PublishProductItemDto && task.extra.equals(
                    ((PublishProductItemDto) tag).getPackageName())) {
                bindDownloadState((PublishProductItemDto) tag, view.installProgress, task);
            }
        }
    }

    @Override
    public final boolean matches(com.nearme.themespace.cards.types.BaseCard data) {
        return data instanceof ProductListCard;
    }

    @Override
    protected final float[] getCornerRadii() {
        // Four equal radii, the same 7.67 used for the thumbnail corners.
        return new float[]{7.67F, 7.67F, 7.67F, 7.67F};
    }

    @Override
    protected final boolean isSelectable() {
        return true;
    }
}
