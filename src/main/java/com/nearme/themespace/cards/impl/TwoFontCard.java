/*
 * Shows up to two font products from a ProductListCard side by side. createView must run before
 * bind, since bind uses the cached item views and thumbnail options. For each product shown, bind
 * sets click handling, an overlay background picked by the product's position in the whole list,
 * install progress from the product cache, the selection mask, the install state and the product
 * info. It then hides any slot left without a product. onDownloadStateChanged later refreshes the
 * progress view whose stored product has the download's package name.
 */
package com.nearme.themespace.cards.impl;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nearme.imageloader.LoadImageOptions;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.adapter.FavoriteListAdapter;
import com.nearme.themespace.cache.product.ProductCache;
import com.nearme.themespace.cards.CardLayoutParams;
import com.nearme.themespace.cards.CardManager;
import com.nearme.themespace.cards.action.CardAction;
import com.nearme.themespace.cards.types.BaseCard;
import com.nearme.themespace.cards.types.ProductListCard;
import com.nearme.themespace.download.info.DownloadTaskInfo;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.ui.BorderClickableImageView;
import com.nearme.themespace.util.TSpaceLog;
import com.oppo.cdo.theme.domain.dto.response.PublishProductItemDto;

import java.util.List;

public class TwoFontCard extends BaseProductCard implements View.OnClickListener {
    private View cardView;
    /**
     * Two slots in layout order, item1 then item2; slot i shows list entry i.
     */
    private TwoFontItemView[] fontItems;
    private LoadImageOptions thumbnailOptions;
    /**
     * Edit mode from the last bind; isSelectMode returns it, and bind uses it to switch progress
     * views off and show selection masks.
     */
    private boolean selectionMode;

    @Override
    protected final void setCornerStyle() {
        cardData.copyFrom(new CardLayoutParams.Builder().withStartGaps(PADDING_TOP_16));
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup parent) {
        cardView = inflater.inflate(R.layout.card_two_font, parent, false);

        fontItems = new TwoFontItemView[] {
                cardView.findViewById(R.id.item1),
                cardView.findViewById(R.id.item2)
        };

        // Thumbnails use a fixed height from the font_thumbnail_height dimension and 0 for width.
        int thumbnailHeight = ThemeApp.appContext.getResources()
                .getDimensionPixelSize(R.dimen.font_thumbnail_height);
        thumbnailOptions = new LoadImageOptions.LoadImageOptionsBuilder()
                .setDefaultImageResId(R.color.color_font_grid_white)
                .setUrlOriginal(false)
                .setOverrideSize(0, thumbnailHeight)
                .build();

        return cardView;
    }

    @Override
    public final void bind(BaseCard cardDto, CardManager cardAdapter, Bundle modeBundle) {
        super.bind(cardDto, cardAdapter, modeBundle);

        // modeBundle must not be null here; a missing key means normal mode.
        selectionMode = modeBundle.getBoolean(FavoriteListAdapter.EDIT_MODE_KEY, false);

        // Cleared before the type check, so a card that is not a ProductListCard leaves it null.
        productListCard = null;
        if (!(cardDto instanceof ProductListCard)) {
            return;
        }
        bindCard(cardDto, cardAdapter);

        ProductListCard card = (ProductListCard) cardDto;
        final List<PublishProductItemDto> list = card.getItemList();
        if (list == null || list.isEmpty()) {
            return;
        }

        // 起始下标，决定每项的背景
        int start = card.indexOfItem(list.get(0));

        // For a one-item list, limit is 1, so only item1 is bound and the loop after this one
        // hides item2.
        int limit = Math.min(fontItems.length, list.size());
        for (int index = 0; index < limit; index++) {
            final PublishProductItemDto dto = list.get(index);
            // A null entry only hides its own slot; the loop still goes on to the other slot.
            if (dto == null) {
                fontItems[index].setVisibility(View.INVISIBLE);
                continue;
            }

            fontItems[index].bindCardClick(this, card, dto, start+index);

            BorderClickableImageView imageView = (BorderClickableImageView) fontItems[index].actionImage;
            View overlayView = fontItems[index].overlayView;
            switch ((start+index) % 6) {
            case 0:
                overlayView.setBackgroundResource(R.drawable.font_bkg_one);
                break;
            case 1:
                overlayView.setBackgroundResource(R.drawable.font_bkg_two);
                break;
            case 2:
                overlayView.setBackgroundResource(R.drawable.font_bkg_three);
                break;
            case 3:
                overlayView.setBackgroundResource(R.drawable.font_bkg_four);
                break;
            case 4:
                overlayView.setBackgroundResource(R.drawable.font_bkg_five);
                break;
            case 5:
                overlayView.setBackgroundResource(R.drawable.font_bkg_six);
                break;
            // Reached only for a negative sum, since Java's % keeps the sign; for example, -1 % 6
            // is -1.
            default:
                overlayView.setBackgroundResource(R.drawable.font_bkg_one);
                break;
            }

            cardView.setTag(R.id.tag_card_purchase_helper, clickHandler);

            // Local state is looked up in ProductCache by the master id as a string and passed
            // with the item to bindInstallProgress.
            LocalProductInfo info = ProductCache.getInstance().get(String.valueOf(dto.getMasterId()));
            cardView.getContext();
            bindInstallProgress(fontItems[index].installProgress, info, dto);

            // Both branches set visibility, enabled state and mask, so a reused slot never keeps
            // the look from the other mode.
            if (selectionMode) {
                fontItems[index].installProgress.setVisibility(View.INVISIBLE);
                fontItems[index].installProgress.setEnabled(false);
                if (isSelected(dto)) {
                    imageView.setMaskType(BorderClickableImageView.MaskType.SELECTED);
                } else {
                    imageView.setMaskType(BorderClickableImageView.MaskType.UN_SELECTED);
                }
            } else {
                fontItems[index].installProgress.setVisibility(View.VISIBLE);
                fontItems[index].installProgress.setEnabled(true);
                imageView.setMaskType(BorderClickableImageView.MaskType.UN_SELECTED);
            }
            fontItems[index].updateInstallState(dto, themeColor, hasColorConfig);
            // A failure while binding product info is logged and does not stop the next slot from
            // binding.
            try {
                bindProductInfo(cardView.getContext(), dto, fontItems[index], thumbnailOptions);
            } catch (Throwable e) {
                TSpaceLog.logError("TwoFontCard", "bindData", e);
            }
        }

        for (int i = limit; i < fontItems.length; i++) {
            fontItems[i].setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected final int getDisplayCount(List<PublishProductItemDto> list) {
        // Uses the same bound as bind's loop, so the count is at most two.
        return Math.min(fontItems.length, list.size());
    }

    @Override
    protected final boolean isSelectable() {
        return true;
    }

    @Override
    protected final boolean isSelectMode() {
        return selectionMode;
    }

    @Override
    protected final float[] getCornerRadii() {
        return null;
    }

    @Override
    protected final CardAction createClickHandler() {
        return cardAdapter.getBannerHelper();
    }

    @Override
    public final boolean matches(BaseCard cardDto) {
        return (cardDto instanceof ProductListCard);
    }

    @Override
    public final void onDownloadStateChanged(DownloadTaskInfo info) {
        // Updates with no package name in extra cannot be matched to a slot and are ignored.
        if (info == null) {
            return;
        }
        if (info.extra == null) {
            return;
        }

        for (TwoFontItemView fontItem : fontItems) {
            // Each slot is matched through the product stored under tag_card_dto on its progress
            // view, comparing that product's package name with info.extra.
            Object o = fontItem.installProgress.getTag(R.id.tag_card_dto);
            if (o instanceof PublishProductItemDto) {
                if (info.extra.equals(((PublishProductItemDto) o).getPackageName())) {
                    bindDownloadState(((PublishProductItemDto) o), fontItem.installProgress, info);
                }
            }
        }
    }

    @Override
    protected final int getMaxItemCount() {
        return 1;
    }

    @Override
    protected final int getDefaultState() {
        return 0;
    }

    @Override
    protected final int getTitleStyle() {
        return 2;
    }
}
