/*
 * Binds a published paid product to the child views of a product-list card and keeps its install
 * button in step with the product's state. The child-view fields are protected and only read here,
 * so they must be set before any bind call. actionImage, installProgress and colorRoundView are
 * null-checked. The name, description, picture and mark fields are used without checks once
 * colorRoundView and data are present. bindCardClick and bindProductDetails give every clickable
 * view the same listener and the same five tags, and updateInstallState can run on its own to
 * refresh the install button.
 */
package com.nearme.themespace.cards.impl;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nearme.imageloader.LoadImageOptions;
import com.nearme.themespace.ImageLoaderHelper;
import com.nearme.themespace.R;
import com.nearme.themespace.cards.types.ProductListCard;
import com.calvofen.support.widget.ColorInstallLoadProgress;
import com.nearme.themespace.ui.GradientRoundView;
import com.oppo.cdo.theme.domain.dto.response.PublishProductItemDto;

import java.util.List;

public class BasePaidResView extends RelativeLayout {
    protected ImageView actionImage;
    protected ImageView coverImage;
    protected View overlayView;
    protected GradientRoundView colorRoundView;
    protected TextView nameText;
    protected TextView descriptionText;
    protected ImageView firstPicImage;
    protected ImageView secondPicImage;
    protected ImageView thirdPicImage;
    protected ImageView leftMarkImage;
    protected ImageView middleMarkImage;
    protected ImageView rightMarkImage;
    protected ImageView tagImage;
    protected ColorInstallLoadProgress installProgress;
    protected TextView priceText;
    protected TextView titleText;
    protected TextView subtitleText;
    protected LinearLayout infoLayout;
    protected ImageView iconImage;

    public BasePaidResView(Context context) {
        super(context);
    }

    public BasePaidResView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BasePaidResView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The action image and the install button get the same listener and the same five tags: the
     * product, the card key, the card code, the card's original position and the item's position
     * in the card. A shared listener can then work out what was clicked from the view alone.
     */
    public final void bindCardClick(View.OnClickListener listener, ProductListCard card, PublishProductItemDto data, int position) {
        // A recycled view that was hidden earlier is shown again.
        setVisibility(View.VISIBLE);
        ImageView imageView = this.actionImage;
        if (imageView != null) {
            imageView.setOnClickListener(listener);
            this.actionImage.setTag(R.id.tag_card_dto, data);
            this.actionImage.setTag(R.id.tag_cardId, Integer.valueOf(card.getKey()));
            this.actionImage.setTag(R.id.tag_cardCode, Integer.valueOf(card.getCode()));
            this.actionImage.setTag(R.id.tag_cardPos, Integer.valueOf(card.getOrgCardPos()));
            this.actionImage.setTag(R.id.tag_posInCard, Integer.valueOf(position));
        }
        ColorInstallLoadProgress colorInstallLoadProgress = this.installProgress;
        if (colorInstallLoadProgress != null) {
            colorInstallLoadProgress.setVisibility(View.VISIBLE);
            this.installProgress.setTag(R.id.tag_card_dto, data);
            this.installProgress.setTag(R.id.tag_cardId, Integer.valueOf(card.getKey()));
            this.installProgress.setTag(R.id.tag_cardCode, Integer.valueOf(card.getCode()));
            this.installProgress.setTag(R.id.tag_cardPos, Integer.valueOf(card.getOrgCardPos()));
            this.installProgress.setTag(R.id.tag_posInCard, Integer.valueOf(position));
            this.installProgress.setOnClickListener(listener);
        }
    }

    public final void bindProductDetails(View.OnClickListener listener, ProductListCard card, PublishProductItemDto data, int position, LoadImageOptions options, LoadImageOptions secondOptions, LoadImageOptions thirdOptions) {
        // Nothing at all is bound when the color view or the product is missing, so the name,
        // pictures, marks and click tags keep whatever an earlier bind left.
        if (this.colorRoundView != null && data != null) {
            String sMainColor = data.getMainColor();
            // Only values that start with "#" are passed to Color.parseColor, which accepts forms
            // such as #RRGGBB and #AARRGGBB. A missing main color skips the call, so the round
            // view keeps its last color.
            if (sMainColor != null && sMainColor.startsWith("#")) {
                try {
                    int nColor = Color.parseColor(sMainColor);
                    this.colorRoundView.setPureColor(nColor);
                } catch (IllegalArgumentException e) {
                    // An unparsable value also leaves the previous color in place.
                }
            }
            List<String> list = data.getPicUrl();
            // The three pictures are loaded only when the list has at least three URLs, and any
            // URLs past the third are ignored. With two URLs, all three image views keep their
            // earlier images.
            if (list != null && list.size() >= 3) {
                ImageLoaderHelper.loadAndShowImage(list.get(0), this.firstPicImage, options);
                ImageLoaderHelper.loadAndShowImage(list.get(1), this.secondPicImage, secondOptions);
                ImageLoaderHelper.loadAndShowImage(list.get(2), this.thirdPicImage, thirdOptions);
            }
            // With a max count of 0, for example, all three marks are shown. Any other value makes
            // them INVISIBLE rather than GONE, so the pictures keep their layout space.
            if (card.getMaxCount() == 0) {
                this.leftMarkImage.setVisibility(View.VISIBLE);
                this.middleMarkImage.setVisibility(View.VISIBLE);
                this.rightMarkImage.setVisibility(View.VISIBLE);
            } else {
                this.leftMarkImage.setVisibility(View.INVISIBLE);
                this.middleMarkImage.setVisibility(View.INVISIBLE);
                this.rightMarkImage.setVisibility(View.INVISIBLE);
            }
            this.nameText.setText(data.getName());
            this.descriptionText.setText(data.getDescription());
            // The color view gets the same listener and tags as in bindCardClick, so a click on
            // the color block is reported just like a click on the action image.
            this.colorRoundView.setOnClickListener(listener);
            this.colorRoundView.setTag(R.id.tag_card_dto, data);
            this.colorRoundView.setTag(R.id.tag_cardId, Integer.valueOf(card.getKey()));
            this.colorRoundView.setTag(R.id.tag_cardCode, Integer.valueOf(card.getCode()));
            this.colorRoundView.setTag(R.id.tag_cardPos, Integer.valueOf(card.getOrgCardPos()));
            this.colorRoundView.setTag(R.id.tag_posInCard, Integer.valueOf(position));
        }
    }

    /**
     * data must not be null because its status is read before any check. Status 2 and status 3 set
     * a fixed color theme and a text, disable the button and stop there. Any other status leaves
     * the button enabled and takes its color from installedState. For example, status 0 with
     * installedState true uses the caller's color.
     */
    public final void updateInstallState(PublishProductItemDto data, int color, boolean installedState) {
        ColorInstallLoadProgress colorInstallLoadProgress = this.installProgress;
        if (colorInstallLoadProgress == null) {
            return;
        }
        if (data.getStatus() == 2) {
            colorInstallLoadProgress.setColorTheme(-3617579);
            this.installProgress.setTextId(R.string.off_shelf);
            this.installProgress.setEnabled(false);
            return;
        }
        if (data.getStatus() == 3) {
            this.installProgress.setColorTheme(-3617579);
            this.installProgress.setTextId(R.string.resource_unmatched);
            this.installProgress.setEnabled(false);
        } else if (!installedState) {
            this.installProgress.setDefaultColorTheme();
            this.installProgress.setEnabled(true);
        } else {
            this.installProgress.setColorTheme(color);
            this.installProgress.setEnabled(true);
        }
    }
}
