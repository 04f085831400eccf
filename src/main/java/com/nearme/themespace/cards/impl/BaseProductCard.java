/*
 * Renders the product items of a theme-store list card and routes taps on them. bindCard runs
 * first: it stores the card manager, creates the click handler and picks the theme color and dark
 * mode from the card's ext. The other bind methods read those fields to fill each item's price
 * labels, images and install/download button. Subclasses supply the title style, corner radii,
 * selectability, item counts and click handler. onClick drops double taps and taps on finishing
 * activities, toggles favorite selection in select mode, and requests off-shelf download info for
 * status-2 items. Every other tap goes to dispatchViewAction, which chooses the action from the
 * view id and the position tags stored on the view.
 */
package com.nearme.themespace.cards.impl;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.nearme.imageloader.LoadImageOptions;
import com.nearme.themespace.ImageLoaderHelper;
import com.nearme.themespace.OapsJumper;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.activities.FavoriteActivity;
import com.nearme.themespace.activities.OnlineDownloadHistoryActivity;
import com.nearme.themespace.activities.PurchasedActivity;
import com.nearme.themespace.adapter.FavoriteListAdapter;
import com.nearme.themespace.cards.BaseCard;
import com.nearme.themespace.cards.CardListAdapter;
import com.nearme.themespace.cards.CardManager;
import com.nearme.themespace.cards.action.CardAction;
import com.nearme.themespace.cards.action.WallpaperJumpAction;
import com.nearme.themespace.cards.types.ProductListCard;
import com.nearme.themespace.cache.product.ProductCache;
import com.nearme.themespace.download.DownloadManagerHelper;
import com.nearme.themespace.download.HttpDownloadHelper;
import com.nearme.themespace.download.info.DownloadTaskInfo;
import com.nearme.themespace.exposure.ExposureData;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.model.ProductDetailsInfo;
import com.nearme.themespace.network.HttpRequestHelper;
import com.nearme.themespace.network.NetworkUtil2;
import com.nearme.themespace.network.ResponseListener;
import com.nearme.themespace.pay.PayUtils;
import com.nearme.themespace.resourcemanager.ResourceUtil;
import com.nearme.themespace.stat.StatParams;
import com.calvofen.support.widget.ColorInstallLoadProgress;
import com.nearme.themespace.upgrade.helper.DialogHelper;
import com.nearme.themespace.upgrade.helper.DialogHelper.StatementCallback;
import com.nearme.themespace.util.AccountUtils;
import com.nearme.themespace.util.ArtExtUtil;
import com.nearme.themespace.util.ClickUtils;
import com.nearme.themespace.util.FontDetailColorManager;
import com.nearme.themespace.util.PreferenceUtil;
import com.nearme.themespace.util.StatisticsUtil2;
import com.nearme.themespace.util.ToastUtil2;
import com.nearme.themespace.util.UrlUtil;
import com.nearme.themespace.vip.VipUserManager;
import com.nearme.themespace.vip.usercenter.VipProductPrice;
import com.nearme.host.Tagged;
import com.oppo.cdo.card.theme.dto.CardDto;
import com.oppo.cdo.theme.domain.dto.response.DldResponseDto;
import com.oppo.cdo.theme.domain.dto.response.PublishProductItemDto;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * bindCard must run before any bind method, getExtraInfo or click, because cardAdapter and
 * clickHandler are dereferenced without null checks in bindProductInfo, bindInstallProgress and
 * dispatchViewAction.
 */
public abstract class BaseProductCard extends BaseCard implements View.OnClickListener{
    /**
     * Reset on every bindCard call, either to the default parsed color or to the configured
     * gradient end color.
     */
    protected int themeColor;
    /**
     * True only when the card ext carries a color configuration and FontDetailColorManager could
     * parse one.
     */
    protected boolean hasColorConfig;
    /**
     * Makes bindPriceText and bindProductInfo switch price and title text to white or
     * semi-transparent white.
     */
    protected boolean isDarkBackground;
    /**
     * Recreated on each bindCard call; dispatchViewAction and onClick route product taps through
     * it.
     */
    protected CardAction clickHandler;
    /**
     * Source of the VIP state used for price types, plus the favorite adapter, stat helpers and
     * item helper used on clicks.
     */
    protected CardManager cardAdapter;
    /**
     * Built in onBindData and used only for the small tag-label icon; the main product image uses
     * the options passed to bindProductInfo.
     */
    protected LoadImageOptions imageOptions;
    /**
     * The bound card cast in bindCard; getExtraInfo reads its items, code, key and original
     * position.
     */
    protected ProductListCard productListCard;

    @Override
    protected void onBindData(Bundle bundle, CardDto cardDto) {
        // The superclass binding runs first, and the tag image options are then rebuilt on every
        // bind.
        super.onBindData(bundle, cardDto);

        // Loads the original-size URL and shows the grid background color until the image arrives.
        imageOptions = new LoadImageOptions.LoadImageOptionsBuilder()
                .setDefaultImageResId(R.color.color_bg_grid_theme)
                .setUrlOriginal(true)
                .build();
    }

    /**
     * Values 0, 1 and 2 select the image URL and text layout in bindProductInfo; any other value
     * behaves like 1 for the image. Style 2 also uses 10sp price text and a trimmed unit in
     * bindPriceText.
     */
    protected abstract int getTitleStyle();
    /**
     * Passed to setRoundCorners for the main product image after each bind.
     */
    protected abstract float[] getCornerRadii();

    /**
     * Called once per bindCard, so the handler is replaced whenever the card is rebound.
     */
    protected abstract CardAction createClickHandler();

    /**
     * When false, onClick skips selection, off-shelf and status checks and dispatches the tap
     * straight away.
     */
    protected abstract boolean isSelectable();

    /**
     * getExtraInfo returns null until the card holds at least this many items.
     */
    protected abstract int getMaxItemCount();

    /**
     * First list index reported for exposure; with offset 2 and a display count of 3, items 2, 3
     * and 4 are reported.
     */
    protected int getStartOffset() {
        return 0;
    }

    /**
     * Throws ClassCastException if the card is not a ProductListCard. The color fields are reset
     * here so a rebound card does not keep the previous card's dark mode.
     */
    protected final void bindCard(com.nearme.themespace.cards.types.BaseCard cardDto, CardManager adapter) {
        cardAdapter = adapter;
        clickHandler = createClickHandler();
        productListCard = (ProductListCard) cardDto;
        FontDetailColorManager fontDetailColorManager = FontDetailColorManager.fromExt(cardDto.getExt());
        themeColor = Color.parseColor("#FFEA3447");
        hasColorConfig = false;
        isDarkBackground = false;
        // Both the ext flag and a parsed manager are required; otherwise the defaults set just
        // above stay.
        if (ArtExtUtil.isColorConfigured(cardDto.getExt()) && fontDetailColorManager != null) {
            hasColorConfig = true;
            themeColor = fontDetailColorManager.colorGradientEnd;
            isDarkBackground = fontDetailColorManager.mode == FontDetailColorManager.ColorMode.MODE_DARK;
        }
    }

    protected final void bindProductInfo(Context context, PublishProductItemDto dto, BasePaidResView holder,
                                         LoadImageOptions options) {
        // The price type depends on the current VIP state, so a change in membership changes the
        // labels on the next bind.
        final int showPriceType = ResourceUtil.getPriceType(dto, cardAdapter.getVipState());
        // Prices are bound before the title-style switch because style 0 then overrides the title
        // and subtitle colors on dark backgrounds.
        bindPriceText(context, dto, holder, isDarkBackground, showPriceType);

        String imageUrl;
        switch (getTitleStyle()) {
            // Style 0 uses the preview image, shows the global icon for global items, and puts the
            // product name into priceText.
            case 0:
                imageUrl = UrlUtil.getPreviewUrl(dto);
                if (holder.iconImage != null) {
                    // 只有标题是0的才有图标
                    if (dto.getIsGlobal() == 1) {
                        holder.iconImage.setVisibility(View.VISIBLE);
                    } else {
                        holder.iconImage.setVisibility(View.GONE);
                    }
                }

                if (holder.priceText != null) {
                    holder.priceText.setText(dto.getName());
                    if (isDarkBackground) {
                        // These overwrite colors that bindPriceText just set, so on dark cards
                        // style 0 shows both price lines in semi-transparent white.
                        holder.subtitleText.setTextColor(Color.parseColor("#80FFFFFF"));
                        holder.titleText.setTextColor(Color.parseColor("#80FFFFFF"));
                        holder.priceText.setTextColor(Color.parseColor("#FFFFFFFF"));
                    }else{
                        // On light cards only the name is recolored; the title and subtitle keep
                        // the colors chosen by bindPriceText.
                        holder.priceText.setTextColor(Color.parseColor("#000000"));
                    }
                }
                break;
            case 1:
                imageUrl = UrlUtil.getThumbUrl(dto);
                break;
            case 2:
                imageUrl = UrlUtil.getPreviewUrl(dto);
                break;
            default:
                imageUrl = UrlUtil.getThumbUrl(dto);
                break;
        }
        ImageView tagImageView = holder.tagImage;

        // An icon label URL from the server wins over tag 2, which shows the bundled newest
        // drawable. Otherwise the tag is hidden so a reused view does not keep an old tag.
        if (tagImageView != null) {
            if (!TextUtils.isEmpty(dto.getIconLabel())) {
                tagImageView.setVisibility(View.VISIBLE);
                ImageLoaderHelper.loadAndShowImage(dto.getIconLabel(), tagImageView, imageOptions);
            } else if (dto.getTag() == 2) {
                tagImageView.setVisibility(View.VISIBLE);
                tagImageView.setImageDrawable(tagImageView.getContext().getResources().getDrawable(R.drawable.newest));
            } else {
                tagImageView.setVisibility(View.GONE);
            }
        }
        // The main image uses the caller's options, not imageOptions.
        ImageLoaderHelper.loadAndShowImage(imageUrl, holder.actionImage, options);
        setRoundCorners(holder.actionImage, getCornerRadii());
    }

    /**
     * Fills the two price lines for one price type; titleText is the upper, often struck-through
     * line and subtitleText the lower line. It does nothing when either view is missing.
     */
    protected final void bindPriceText(Context context, PublishProductItemDto dto, BasePaidResView holder,
                                       boolean isDarkBackground, int showPriceType) {
        if (holder.titleText == null || holder.subtitleText == null) {
            return;
        }
        // With style 2 the unit is trimmed, so the text reads as the price followed directly by
        // the unit name with no space between them.
        String unit = PayUtils.getCoinUnitNameWithSpace(dto);
        if (getTitleStyle() == 2) {
            holder.titleText.setTextSize(10);
            holder.subtitleText.setTextSize(10);
            unit = unit.trim();
        } else {
            holder.titleText.setTextSize(9);
            holder.subtitleText.setTextSize(9);
        }
        // Cases 0 and default hide the title line, so every other case sets it VISIBLE again for
        // views reused from those cases.
        switch (showPriceType) {
            // Price type 0 shows only the free label in the normal text color.
            case 0: {
                holder.titleText.setVisibility(View.GONE);
                holder.subtitleText.setTextColor(context.getResources().getColor(R.color.theme_init_text_color));
                holder.subtitleText.setText(R.string.free);
                break;
            }
            // Strikes the original price and shows the free-for-VIP label. This matches cases 3
            // and 8 except that the VIP color is read through the app context.
            case 2: {
                holder.titleText.setVisibility(View.VISIBLE);
                // setFlags replaces all paint flags with strike-through alone, which is why
                // anti-aliasing is switched back on right after.
                holder.titleText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                holder.titleText.getPaint().setAntiAlias(true);// 抗锯齿
                holder.titleText.setText(dto.getPrice() + unit);

                holder.titleText.setTextColor(context.getResources().getColor(R.color.theme_init_text_color));
                if (isDarkBackground) {
                    holder.titleText.setTextColor(Color.WHITE);
                }
                holder.subtitleText.setTextColor(ThemeApp.appContext.getResources().getColor(R.color.vip_text_color));
                holder.subtitleText.setText(R.string.free_for_vip);

                break;
            }
            // The original price is struck through, the VIP free label is shown below it, and only
            // the struck price turns white on dark cards.
            case 3:
            case 8: {
                holder.titleText.setVisibility(View.VISIBLE);
                holder.titleText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                holder.titleText.getPaint().setAntiAlias(true);// 抗锯齿
                holder.titleText.setText(dto.getPrice() + unit);
                holder.titleText.setTextColor(context.getResources().getColor(R.color.theme_init_text_color));
                if (isDarkBackground) {
                    holder.titleText.setTextColor(Color.WHITE);
                }
                holder.subtitleText.setTextColor(context.getResources().getColor(R.color.vip_text_color));
                holder.subtitleText.setText(context.getString(R.string.free_for_vip));
                break;
            }
            // The original price is struck through and the new price is shown below it. A new
            // price under 1e-5 counts as zero, so 0.0 shows the free label while 1.5 shows "1.5"
            // plus the unit. On dark cards both lines turn white.
            case 5:
            case 6:
            case 12:
            case 13: {
                holder.titleText.setTextColor(context.getResources().getColor(R.color.theme_init_text_color));
                holder.titleText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                holder.titleText.getPaint().setAntiAlias(true);// 抗锯齿
                holder.titleText.setText(dto.getPrice() + unit);

                holder.titleText.setVisibility(View.VISIBLE);
                holder.titleText.setTextColor(context.getResources().getColor(R.color.theme_init_text_color));
                holder.subtitleText.setTextColor(context.getResources().getColor(R.color.vip_free_text_color));
                if (dto.getNewPrice() < 1e-5) {
                    holder.subtitleText.setText(context.getText(R.string.free));
                } else {
                    holder.subtitleText.setText(dto.getNewPrice() + unit);
                }

                if (isDarkBackground) {
                    holder.titleText.setTextColor(Color.WHITE);
                    holder.subtitleText.setTextColor(Color.WHITE);
                }
                break;
            }
            // The plain price goes in the lower line and the free-for-VIP label in the upper line.
            // Strike-through is removed from the upper line because a reused view may still carry
            // it from another case.
            case 7:
            case 14: {
                holder.subtitleText.setVisibility(View.VISIBLE);
                holder.subtitleText.getPaint().setAntiAlias(true);// 抗锯齿
                holder.subtitleText.setText(dto.getPrice() + unit);

                holder.subtitleText.setTextColor(ThemeApp.appContext.getResources().getColor(R.color.vip_text_color));

                holder.titleText.setVisibility(View.VISIBLE);
                holder.titleText.setPaintFlags(holder.titleText.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                holder.titleText.setTextColor(ThemeApp.appContext.getResources().getColor(R.color.vip_text_color));
                holder.titleText.setText(R.string.free_for_vip);

                break;
            }
            // The upper line shows the VIP label followed by the VIP display price and unit,
            // without strike-through, and the lower line shows the normal price. No dark-mode
            // color change is applied here.
            case 9:
            case 15: {
                holder.titleText.setVisibility(View.VISIBLE);
                holder.titleText.setPaintFlags(holder.titleText.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                holder.titleText.setText(ThemeApp.appContext.getString(R.string.vip)
                        + VipProductPrice.getDisplayPrice(dto) + unit);

                holder.subtitleText.setTextColor(ThemeApp.appContext.getResources().getColor(R.color.vip_text_color));
                holder.titleText.setTextColor(ThemeApp.appContext.getResources().getColor(R.color.vip_text_color));
                holder.subtitleText.setText(dto.getPrice() + unit);

                break;
            }
            // The upper line shows the struck-through original price and the lower line shows the
            // VIP label with the VIP display price.
            case 4:
            case 11: {
                holder.titleText.setVisibility(View.VISIBLE);
                holder.titleText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                holder.titleText.getPaint().setAntiAlias(true);// 抗锯齿
                holder.titleText.setText(dto.getPrice() + unit);
                holder.titleText.setTextColor(context.getResources().getColor(R.color.theme_init_text_color));

                holder.subtitleText.setTextColor(ThemeApp.appContext.getResources().getColor(R.color.vip_text_color));
                holder.subtitleText.setText(ThemeApp.appContext.getString(R.string.vip)
                        + VipProductPrice.getDisplayPrice(dto) + unit);

                if (isDarkBackground) {
                    holder.titleText.setTextColor(Color.WHITE);
                }
                break;
            }
            // Unknown price types show only the plain price in the lower line, in white on dark
            // cards.
            default: {
                holder.titleText.setVisibility(View.GONE);
                holder.subtitleText.setTextColor(context.getResources().getColor(R.color.theme_init_text_color));
                holder.subtitleText.setText(dto.getPrice() + unit);
                if (isDarkBackground) {
                    holder.subtitleText.setTextColor(Color.WHITE);
                }
                break;
            }
        }
    }

    /**
     * Sets up the install button either from a local product record or from pricing alone, and
     * does nothing when there is no button.
     */
    protected final void bindInstallProgress(ColorInstallLoadProgress installProgress, LocalProductInfo localProductInfo,
                                             PublishProductItemDto dto) {
        if (installProgress == null) {
            return;
        }
        if (localProductInfo != null) {
            // Purchase status 2 or 3, or a status that ResourceUtil says needs no purchase, counts
            // as already owned.
            boolean next = localProductInfo.purchaseStatus == 2
                    || localProductInfo.purchaseStatus == 3
                    || !ResourceUtil.isNeedPurchase(localProductInfo.purchaseStatus, localProductInfo);
            // A false result means updateButtonState has already set a buy or VIP label, and the
            // download progress must not overwrite it.
            boolean distribute = updateButtonState(dto, installProgress, next);
            if (!distribute){
                return;
            }
            updateDownloadProgress(localProductInfo.downloadStatus, localProductInfo.fileSize, localProductInfo.currentSize,
                    installProgress, getDefaultState());
        } else {
            // With no local record the button shows an idle label chosen from the price type. For
            // example, price type 8 gives the free-for-VIP list label, and a type not listed, such
            // as 1, gives the trial label.
            int payType = ResourceUtil.getPriceType(dto, cardAdapter.getVipState());
            installProgress.setState(getDefaultState());
            installProgress.setProgress(0);
            int stringID;
            switch (payType) {
                case 0:
                case 2:
                case 3:
                case 6:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                    stringID = R.string.apply;
                    break;
                case 8:
                    stringID = R.string.free_for_vip_list_button;
                    break;
                default:
                    stringID = R.string.trial;
                    break;
            }
            // Pay flag 3 forces the apply label whatever the price type.
            installProgress.setTextId(dto.getPayFlag() == 3 ? R.string.apply : stringID);
        }
    }


    /**
     * Maps a download status code to button state, progress and label. Percent is current times
     * 100 divided by total, computed in long, and 0 when total is not positive or current exceeds
     * total; 2500 of 10000 gives 25.
     */
    private static void updateDownloadProgress(int status, long total, long current,
                                               ColorInstallLoadProgress button, int defaultState) {
        Resources res = button.getContext().getResources();
        switch (status) {
            // Status 4 shows continue with the saved percent.
            case 4:
                button.setState(1);
                button.setTextId(R.string.continue_str);
                button.setProgress(
                        total > 0 && current <= total ? (int) (current * 100 / total) : 0);
                break;
            // Status 2 never lets the bar go backwards on a late update: with 40 already shown and
            // a new 35, the bar stays at 40 and reads "40 %".
            case 2:
                button.setState(1);
                int percent = total > 0 && current <= total ? (int) (current * 100 / total) : 0;
                percent = (int) Math.max(percent, button.getCurrentProgress());
                button.setProgress(percent);
                button.setText(percent + " %");
                break;
            // Status 1 changes only the label and keeps the current state and progress.
            case 1:
                button.setTextId(R.string.download_pending);
                break;
            case 8:
                button.setProgress(0);
                button.setTextId(R.string.download_completed);
                break;
            // Status 32 makes the button unclickable; bindDownloadState turns clicking back on
            // before calling here.
            case 32:
                button.setProgress(0);
                button.setClickable(false);
                button.setTextId(R.string.use_button_state_install);
                break;
            // Statuses 64 and 128 also recolor the text with C24, and no other case in this method
            // resets that color.
            case 64:
                button.setProgress(0);
                button.setTextId(R.string.use_button_state_install_text);
                button.setTextColor(res.getColor(R.color.C24));
                break;
            case 128:
                button.setProgress(0);
                button.setTextColor(res.getColor(R.color.C24));
                button.setTextId(R.string.download_control_retry);
                break;
            // Status 256 returns to the idle state with the apply label; bindDownloadState may
            // then replace that label after a purchase check.
            case 256:
                button.setState(defaultState);
                button.setProgress(0);
                button.setTextId(R.string.apply);
                break;
            default:
                button.setState(defaultState);
                button.setProgress(0);
                button.setTextId(R.string.download_control_retry);
                break;
        }
    }

    /**
     * Idle button state used whenever progress is cleared; overriding this changes every idle
     * reset in this class.
     */
    protected int getDefaultState() {
        return 3;
    }

    /**
     * Returns whether the caller may go on to show download progress or apply. For a VIP product
     * and a non-VIP user it shows the free-for-VIP label and returns false. For a VIP product and
     * a VIP user, or a non-VIP product that is already downloaded, it changes nothing and returns
     * true.
     */
    private boolean updateButtonState(PublishProductItemDto dto, ColorInstallLoadProgress button,
                                      boolean isDownloaded) {
        boolean isContinueResourceDeal = true;
        if (ResourceUtil.isVipProduct(dto)) {
            if (cardAdapter.getVipState() != VipUserManager.VipStatus.VIP) {
                //vip资源
                button.setState(getDefaultState());
                button.setProgress(0);
                button.setTextId(R.string.free_for_vip_list_button);
                isContinueResourceDeal = false;
            }
        } else if (!isDownloaded) {
            int textId = R.string.apply;
            boolean isFree = false;
            // non-VIP users inside the promotion window are charged the new price
            boolean isLimitFree = cardAdapter.getVipState() != VipUserManager.VipStatus.VIP
                    && NetworkUtil2.isInWindow(dto.getStartTime(), dto.getEndTime());

            // Example: price 5 and new price 0 for a non-VIP user inside the window gives needPay
            // false, the apply label and true. Outside the window it gives the buy label and
            // false.
            boolean needPay = isLimitFree ? dto.getNewPrice() > 1e-5 : dto.getPrice() > 1e-5;
            if (needPay) {
                textId = R.string.buy;
            } else {
                isFree = true;
            }

            // vip资源
            if (cardAdapter.getVipState() == VipUserManager.VipStatus.VIP) {
                // When VipProductPrice reports the item free for VIP users, the result stays true
                // even for a paid base price. Otherwise it follows isFree, and inside the VIP
                // period the label becomes buy.
                if (!VipProductPrice.isFree(dto)) {
                    if (VipProductPrice.isInVipPeriod(dto)) {
                        isContinueResourceDeal = isFree;
                        textId = R.string.buy;
                    } else {
                        isContinueResourceDeal = isFree;
                    }
                }
            } else {
                isContinueResourceDeal = isFree;
            }
            button.setState(getDefaultState());
            button.setProgress(0);
            button.setTextId(textId);
        }
        return isContinueResourceDeal;
    }

    public void onDownloadStateChanged(DownloadTaskInfo taskInfo) {

    }

    /**
     * Selection is keyed by the master id as a string. The result is false when the favorite
     * adapter is absent or is not a FavoriteListAdapter.
     */
    protected final boolean isSelected(PublishProductItemDto item) {
        Object cardAdapter = this.cardAdapter.getFavoriteAdapter();

        FavoriteListAdapter adapter = null;
        if (cardAdapter instanceof FavoriteListAdapter) {
            adapter = (FavoriteListAdapter) cardAdapter;
        }

        return adapter != null && adapter.getSelectedItems().containsKey(String.valueOf(item.getMasterId()));
    }

    /**
     * Because this is false by default, onClick applies the double-click filter and never toggles
     * selection unless an override returns true.
     */
    protected boolean isSelectMode() {
        return false;
    }

    /**
     * Statuses 2 and 3 only set a label and return before clickability is restored, so the button
     * keeps whatever clickable state it had.
     */
    protected final void bindDownloadState(PublishProductItemDto dto, ColorInstallLoadProgress button,
                                           DownloadTaskInfo taskInfo) {
        if (dto.getStatus() == 2) {
            button.setTextId(R.string.off_shelf);
            return;
        }
        if (dto.getStatus() == 3) {
            button.setTextId(R.string.resource_unmatched);
            return;
        }
        button.setClickable(true);
        updateDownloadProgress(taskInfo.status, taskInfo.totalBytes, taskInfo.currentBytes,
                button, getDefaultState());

        // An item shown as apply is checked against purchase rules again; it counts as downloaded
        // when the task is remote or of unknown type.
        if (taskInfo.status == 256) {
            boolean isConfirm = updateButtonState(dto, button,
                    taskInfo != null &&
                            (taskInfo.type == DownloadTaskInfo.ItemType.TYPE_REMOTE
                                    || DownloadTaskInfo.ItemType.TYPE_UNKNOWN == taskInfo.type));

            // If the purchase check stops the flow, the button is reset and labeled for VIP or
            // purchase depending on the product.
            if(!isConfirm) {
                button.setState(getDefaultState());
                button.setProgress(0);

                if (ResourceUtil.isVipProduct(dto)) {
                    button.setTextId(R.string.free_for_vip_list_button);
                } else {
                    button.setTextId(R.string.buy);
                }
            }
        }
    }

    @Override
    public ExposureData getExtraInfo() {
        // Reports exposure only for cards that hold at least getMaxItemCount items.
        if(this.productListCard == null || this.productListCard.getItemList() == null || this.productListCard.getItemList().size() < this.getMaxItemCount()) {
            return null;
        } else {
            ExposureData exposureData = new ExposureData(this.productListCard.getCode(), this.productListCard.getKey(), this.productListCard.getOrgCardPos());
            exposureData.publishItems = new ArrayList();
            List dtoList = this.productListCard.getItemList();
            if(dtoList != null && !dtoList.isEmpty()) {
                // startPos is the card-wide index of the first listed item, so reported positions
                // are startPos plus the list index.
                int startPos = this.productListCard.indexOfItem((PublishProductItemDto)dtoList.get(0));
                int count = this.getDisplayCount(dtoList);
                int offset = this.getStartOffset();

                // Stops at the list end: with offset 4, count 3 and 5 items only index 4 is
                // reported. Null items are skipped but still use up their index.
                for(int i = offset; i < count + offset && i < dtoList.size(); ++i) {
                    PublishProductItemDto dto = (PublishProductItemDto)dtoList.get(i);
                    if(dto != null) {
                        exposureData.publishItems.add(new ExposureData.PublishItem(dto, startPos + i, this.title,
                                this.cardAdapter == null ? null : this.cardAdapter.adapter));
                    }
                }

            }
            return exposureData;
        }
    }

    /**
     * Number of items, starting at getStartOffset, that getExtraInfo reports as exposed.
     */
    protected abstract int getDisplayCount(List<PublishProductItemDto> items);

    /**
     * Asks the card manager to refresh its data, and does nothing when the card was never bound.
     */
    public final void refresh() {
        if(this.cardAdapter != null) {
            this.cardAdapter.onDataChanged();
        }

    }

    /**
     * Chooses the action from the clicked view's id. Each case unboxes the four card-position
     * tags, so those tags must be set on the view or the unboxing throws. Other view ids are
     * ignored.
     */
    private void dispatchViewAction(View view, PublishProductItemDto item, boolean online, int priceType) {
        switch(view.getId()) {
            // Sends the rank-list click statistic, then jumps using the item's resolution and name
            // together with the same stat context.
            case R.id.bg_rank_list:
                int cardId2 = (Integer)view.getTag(R.id.tag_cardId);
                int cardCode2 = (Integer)view.getTag(R.id.tag_cardCode);
                int cardPos2 = (Integer)view.getTag(R.id.tag_cardPos);
                int itemPos2 = (Integer)view.getTag(R.id.tag_posInCard);
                StatParams statInfoGroup = this.cardAdapter.createLayout(cardId2, cardCode2, cardPos2, itemPos2);
                statInfoGroup.pageInfo.sourceKey = this.title;
                StatisticsUtil2.sendStat(ThemeApp.appContext, "10003", "308", statInfoGroup.toParams(), 2);
                OapsJumper.jump(view.getContext(), item.getResolution(), item.getName(), statInfoGroup);
                break;
            case R.id.image:
                int cardId = (Integer)view.getTag(R.id.tag_cardId);
                int cardCode = (Integer)view.getTag(R.id.tag_cardCode);
                int cardPos = (Integer)view.getTag(R.id.tag_cardPos);
                int itemPos = (Integer)view.getTag(R.id.tag_posInCard);
                // The wallpaper handler also receives the view's plain tag cast to CardDto; other
                // handlers get the online flag from onClick.
                if(this.clickHandler instanceof WallpaperJumpAction) {
                    ((WallpaperJumpAction)this.clickHandler).handleWallpaperJump((CardDto) view.getTag(), item, cardId, cardCode, cardPos, itemPos, this.title);
                } else {
                    this.clickHandler.handleProductClickOnline(item, cardId, cardCode, cardPos, itemPos, this.title, online);
                }
                break;
            case R.id.paid_res_online_download_install_progress:
                int cardId1 = (Integer)view.getTag(R.id.tag_cardId);
                int cardCode1 = (Integer)view.getTag(R.id.tag_cardCode);
                int cardPos1 = (Integer)view.getTag(R.id.tag_cardPos);
                int itemPos1 = (Integer)view.getTag(R.id.tag_posInCard);
                // After handing the price type and VIP state to the handler, the button is
                // returned to its idle state.
                this.clickHandler.handleProductClick(item, cardId1, cardCode1, cardPos1, itemPos1, this.title, this.cardAdapter.getVipState(), priceType);
                ((ColorInstallLoadProgress)view).setState(this.getDefaultState());
        }

    }

    @Override
    public void onClick(View view) {
        // In select mode the double-click filter is skipped so quick taps still toggle selection.
        if(this.isSelectMode() || !ClickUtils.isDoubleClick(view, 500)) {
            Context context = view.getContext();
            // Taps are ignored when the context is missing or belongs to a finishing activity.
            if(context != null && (!(context instanceof Activity) || !((Activity)context).isFinishing())) {
                Object obj = view.getTag(R.id.tag_card_dto);
                if(obj instanceof PublishProductItemDto && this.clickHandler != null) {
                    PublishProductItemDto dto = (PublishProductItemDto)obj;
                    // Any pending stat work from the card manager is cancelled before the click is
                    // handled.
                    if(this.cardAdapter != null && this.cardAdapter.getStatHelper() != null) {
                        this.cardAdapter.getStatHelper().cancel();
                    }

                    // Computed before the network request so the callback can pass the same price
                    // type to dispatchViewAction.
                    final int priceType = ResourceUtil.getPriceType(dto, this.cardAdapter.getVipState());
                    if(this.isSelectable()) {
                        Object listAdapter = this.cardAdapter.getFavoriteAdapter();
                        FavoriteListAdapter adapter = null;
                        if(listAdapter instanceof FavoriteListAdapter) {
                            adapter = (FavoriteListAdapter)listAdapter;
                        }

                        // The local record is looked up by master id before the request and
                        // captured for the callback; it decides between the download dialog and a
                        // normal dispatch.
                        final LocalProductInfo localProductInfo = ProductCache.getInstance().get(String.valueOf(dto.getMasterId()));
                        if(this.isSelectMode() && adapter != null) {
                            if(this.isSelected(dto)) {
                                adapter.getSelectedItems().remove(String.valueOf(dto.getMasterId()));
                            } else {
                                adapter.getSelectedItems().put(String.valueOf(dto.getMasterId()), dto);
                            }

                            adapter.notifyDataSetChanged();
                            adapter.refreshCardStates().onSelectionChanged(adapter);
                        } else {
                            final int appType = dto.getAppType();
                            // Status 2 items go through the off-shelf download request instead of
                            // opening directly.
                            if(dto.getStatus() == 2) {
                                // Records the launching screen: 1 for favorites, 2 for purchased,
                                // 3 for download history and 0 for any other screen.
                                int fromTheme = 0;
                                if(context instanceof FavoriteActivity) {
                                    fromTheme = 1;
                                } else if(context instanceof PurchasedActivity) {
                                    fromTheme = 2;
                                } else if(context instanceof OnlineDownloadHistoryActivity) {
                                    fromTheme = 3;
                                }

                                int method = 1;
                                int pType = 1;
                                // Items with a non-zero app type use method 5 instead of 1.
                                if(appType != 0) {
                                    method = 5;
                                    pType = 5;
                                }

                                Tagged pageStatContext = context instanceof Tagged ? (Tagged)context : null;
                                new HttpRequestHelper(context);
                                HttpRequestHelper.fetchOffshelfDownloadInfo(pageStatContext, (int)dto.getMasterId(),
                                        dto.getPackageName(), method, fromTheme, AccountUtils.getToken(context),
                                        new ResponseListener() {
                                            public void onSuccess(Object data) {
                                                // The response arrives asynchronously, so the
                                                // activity is checked again before any dialog is
                                                // shown.
                                                if(context == null || context instanceof Activity && ((Activity)context).isFinishing()) {
                                                    return;
                                                }

                                                boolean isInTime = false;
                                                long extTime = 0L;
                                                // offlineTime in the ext is read as epoch
                                                // milliseconds and counts as in time only when it is
                                                // later than now; without it, isInTime stays false.
                                                if(dto.getExt() != null && dto.getExt().get("offlineTime") != null) {
                                                    extTime = (Long)dto.getExt().get("offlineTime");
                                                    isInTime = extTime > (new Date()).getTime();
                                                }

                                                if(data != null && data instanceof DldResponseDto) {
                                                    final DldResponseDto response = (DldResponseDto)data;
                                                    // Pay flag 3 within the offline time allows a
                                                    // download: without a local copy a dialog offers it,
                                                    // and with one the item opens with online false.
                                                    if(response.getPayFlag() == 3 && isInTime) {
                                                        if(localProductInfo == null) {
                                                            Dialog dialog = DialogHelper.createOffShelfDialog(context, true,
                                                                    new StatementCallback() {
                                                                        public void onAgree() {
                                                                            // Response statuses 9 and 10 block the download and
                                                                            // show the over-limit failure message.
                                                                            if(response.getStatus() != 9 && response.getStatus() != 10) {
                                                                                int cardId = (Integer)view.getTag(R.id.tag_cardId);
                                                                                int cardCode = (Integer)view.getTag(R.id.tag_cardCode);
                                                                                int cardPos = (Integer)view.getTag(R.id.tag_cardPos);
                                                                                int itemPos = (Integer)view.getTag(R.id.tag_posInCard);
                                                                                // Offline taps are refused only when no cached
                                                                                // product matches the package name.
                                                                                if(ProductCache.getInstance().getProduct(dto.getPackageName()) == null && !NetworkUtil2.isNetworkAvailable(context)) {
                                                                                    ToastUtil2.showToast(context.getString(R.string.has_no_network));
                                                                                } else {
                                                                                    // The details carry the response master id and the
                                                                                    // page's description and preview path, and
                                                                                    // HttpDownloadHelper derives the local path from
                                                                                    // them.
                                                                                    ProductDetailsInfo mProductDetailsInfo = ProductDetailsInfo.fromPublishItem(dto);
                                                                                    mProductDetailsInfo.masterId = response.getMasterId();
                                                                                    mProductDetailsInfo.description = BaseProductCard.this.cardAdapter.adapter.pageInfo.description;
                                                                                    mProductDetailsInfo.previewPath = BaseProductCard.this.cardAdapter.adapter.pageInfo.previewPath;
                                                                                    StatParams statInfoGroup = BaseProductCard.this.cardAdapter.getItemHelper().createStatContextWithRequest(cardId, cardCode, cardPos, itemPos, dto.getRecommendedAlgorithm(), dto.getStatReqId());
                                                                                    statInfoGroup.fillDetailsInfo(mProductDetailsInfo);
                                                                                    LocalProductInfo localProduct = LocalProductInfo.fromPublishDto(dto);
                                                                                    // App type 4 keeps its sub type; every other app
                                                                                    // type is stored as 0.
                                                                                    if(appType == 4) {
                                                                                        localProduct.appType = 4;
                                                                                        localProduct.subType = ResourceUtil.getSecType(dto);
                                                                                    } else {
                                                                                        localProduct.appType = 0;
                                                                                    }
                                                                                    localProduct.downloadStatus = 1; // STATUS_DOWNLOAD_WAITING
                                                                                    localProduct.downloadUrl = response.getUnEncryptUrl();
                                                                                    localProduct.backDownloadUrl = response.getUnEncryptBackUpUrl();
                                                                                    // Purchase status 2 is one of the values
                                                                                    // bindInstallProgress treats as owned, so the card
                                                                                    // shows progress rather than a buy label.
                                                                                    localProduct.purchaseStatus = 2;
                                                                                    localProduct.fileMd5 = response.getUnEncryptFileMd5();
                                                                                    localProduct.localPath = HttpDownloadHelper.getLocalPath(mProductDetailsInfo);
                                                                                    localProduct.retryCount = 1;
                                                                                    // The download statistic is reported before the
                                                                                    // download action is sent.
                                                                                    StatisticsUtil2.reportDetailDownloadStat(context, "10003",
                                                                                            "7000", statInfoGroup.toParamsWith("r_from", "2"), mProductDetailsInfo, 1);
                                                                                    HttpDownloadHelper.fillLocalPath(localProduct);
                                                                                    DownloadManagerHelper.DownloadActionDispatcher.sendDownloadAction(localProduct, 0);
                                                                                }
                                                                            } else {
                                                                                ToastUtil2.showToast(context.getResources().getString(R.string.download_fail_reason_over_5));
                                                                            }
                                                                        }

                                                                        public void onDecline() {
                                                                        }
                                                                    }, extTime);
                                                            if(dialog != null) {
                                                                dialog.show();
                                                            }
                                                        } else {
                                                            BaseProductCard.this.dispatchViewAction(view, dto, false, priceType);
                                                        }
                                                    } else {
                                                        // Otherwise a dialog is shown whose decline hides
                                                        // the package from lists and refreshes the page.
                                                        Dialog dialog = DialogHelper.createOffShelfDialog(context, false,
                                                                new StatementCallback() {
                                                                    public void onAgree() {
                                                                    }

                                                                    public void onDecline() {
                                                                        // The hide list maps package name to resource type;
                                                                        // it is read, updated and written back as a whole.
                                                                        HashMap<String, String> hideInfoList = PreferenceUtil.getNotAvailableHideList();
                                                                        hideInfoList.put(dto.getPackageName(), String.valueOf(dto.getResType()));
                                                                        PreferenceUtil.setNotAvailableHideList(hideInfoList);
                                                                        BaseProductCard.this.cardAdapter.getItemHelper().refreshListPage();
                                                                    }
                                                                }, extTime);
                                                        if(dialog != null) {
                                                            dialog.show();
                                                        }
                                                    }
                                                }

                                            }

                                            // Errors only produce a message when the network is
                                            // down; other failures are silent.
                                            public void onError(int responseCode) {
                                                if(!NetworkUtil2.isNetworkAvailable(context)) {
                                                    ToastUtil2.showToast(context.getString(R.string.has_no_network));
                                                }

                                            }
                                        });
                            } else if(dto.getStatus() == 3) {
                                // Status 3 items show a not-supported message and do not open.
                                ToastUtil2.showToastResource(R.string.resource_not_support_current_system);
                            } else {
                                this.dispatchViewAction(view, dto, true, priceType);
                            }
                        }
                    } else {
                        // Non-selectable cards open items directly, without the status checks
                        // above.
                        this.dispatchViewAction(view, dto, true, priceType);
                    }

                }
            }
        }
    }
}
