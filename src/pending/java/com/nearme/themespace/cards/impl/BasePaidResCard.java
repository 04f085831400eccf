/*
 * Binds product items for theme-store resource cards and routes clicks on them. Each item gets an
 * image, a label, price text and an install/download button state. onCreate reads the hideBtn
 * argument and builds image options. bindCard then stores the BizManager, the card data, a fresh
 * purchase helper and the font-color styling that bindResView and bindPriceText read later. Clicks
 * go from onClick to proceedClick, which flushes exposure and sends local cards to
 * proceedClickItem (edit-mode selection, off-shelf download-info request and dialogs) and other
 * cards to onChildClick. Button and price text come from a VIP resource type computed from the
 * item and the user's VIP status, together with download status codes.
 */
package com.nearme.themespace.cards.impl;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.nearme.imageloader.ImageOptions;
import com.nearme.themespace.ActionRouter;
import com.nearme.themespace.ImageLoadHelper;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.account.AccountManager;
import com.nearme.themespace.activities.DownloadHistoryActivity;
import com.nearme.themespace.activities.FavoriteActivity;
import com.nearme.themespace.activities.PurchasedActivity;
import com.nearme.themespace.adapter.FavoriteListAdapter;
import com.nearme.themespace.cards.BaseCard;
import com.nearme.themespace.cards.BizManager;
import com.nearme.themespace.cards.CardAdapter;
import com.nearme.themespace.cards.action.BizCardClickHandler;
import com.nearme.themespace.cards.action.CardClickHandler;
import com.nearme.themespace.cards.action.ListCardClickHandler;
import com.nearme.themespace.cards.action.PurchaseHelperBase;
import com.nearme.themespace.cards.dto.CardData;
import com.nearme.themespace.cards.dto.ItemsCardDto;
import com.nearme.themespace.config.AppVersionHelper;
import com.nearme.themespace.data.local.product.LocalProductManager;
import com.nearme.themespace.download.DownloadManagerHelper;
import com.nearme.themespace.download.HttpDownloadHelper;
import com.nearme.themespace.download.model.DownloadInfoData;
import com.nearme.themespace.exposure.CardStatInfo;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.model.ProductDetailsInfo;
import com.nearme.themespace.net.NetCallback;
import com.nearme.themespace.net.NetRequest;
import com.nearme.themespace.net.NetworkUtil2;
import com.nearme.themespace.resourcemanager.ResourceManagerUtil;
import com.nearme.themespace.resourcemanager.ResourceUtil;
import com.nearme.themespace.stat.StatContext;
import com.calvofen.support.widget.ColorInstallLoadProgress;
import com.nearme.themespace.upgrade.dialog.DialogUtil;
import com.nearme.themespace.util.ExtUtil;
import com.nearme.themespace.util.DeviceUtil2;
import com.nearme.themespace.util.LogUtil2;
import com.nearme.themespace.util.StatUtil;
import com.nearme.themespace.util.ThemeFontDetailColorManager;
import com.nearme.themespace.util.ToastUtil2;
import com.nearme.themespace.util.UrlUtil;
import com.nearme.themespace.util.view.ViewHelper;
import com.nearme.themespace.util.click.Click;
import com.nearme.themespace.vip.util.VipUtil;
import com.nearme.transaction.TransactionTag;
import com.oppo.cdo.card.theme.dto.CardDto;
import com.oppo.cdo.theme.domain.dto.response.DldResponseDto;
import com.oppo.cdo.theme.domain.dto.response.PublishProductItemDto;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Subclasses must call bindCard before any binding or click handling, because bindResView,
 * updateInstallStateView, proceedClickItem and onChildClick use bizManager and cardAction without
 * checking them for null.
 */
public abstract class BasePaidResCard extends BaseCard implements View.OnClickListener {
    /**
     * Card data cast in bindCard; buildCardData returns null while this is unset.
     */
    protected CardData card;
    /**
     * Source of VIP user status, the card adapter, stat contexts, the hosting fragment and
     * page/module ids; set only by bindCard.
     */
    protected BizManager bizManager;
    /**
     * Built in onCreate with a placeholder color and caching; label icons always load with these
     * options.
     */
    protected ImageOptions defaultImageOptions;
    /**
     * Same as the default options plus rounding; subclasses read it through getRoundImageOptions.
     */
    protected ImageOptions roundImageOptions;
    /**
     * Replaced on every bindCard by createCardAction; proceedClick ignores clicks while it is
     * null, and onChildClick picks the onItemClick overload by its runtime type.
     */
    protected PurchaseHelperBase cardAction;

    /**
     * Read from the "hideBtn" argument in onCreate; when true, bindResView hides tagView whatever
     * isTagVisible returns.
     */
    private boolean hideButton;

    /**
     * fontColor, hasFontColor and customStyle are reset on each bindCard, so a reused card never
     * keeps the previous card's styling; customStyle turns price and name text white.
     */
    protected int fontColor;
    protected boolean hasFontColor;
    protected boolean customStyle;

    /**
     * Delegates to the static proceedClick with this card as the target.
     */
    @Click
    @Override
    public void onClick(View v) {
        proceedClick(this, v);
    }

    /**
     * Ignores the click when the view has no context, its activity is finishing, the view's
     * tag_card_dto tag is not a PublishProductItemDto, or no purchase helper has been created yet.
     */
    private static final void proceedClick(BasePaidResCard resCard, View view) {
        Context context = view.getContext();
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }

        Object object = view.getTag(R.id.tag_card_dto);
        if (!(object instanceof PublishProductItemDto) || resCard.cardAction == null) {
            return;
        }

        PublishProductItemDto dto = (PublishProductItemDto) object;
        // Pending exposure records are flushed before the click is handled.
        if (resCard.bizManager != null && resCard.bizManager.getExposureHelper() != null) {
            resCard.bizManager.getExposureHelper().flushExposure();
        }
        // The VIP resource type is computed once here and handed down, so both click paths and the
        // later download request use the same value.
        int vipResType =
                ResourceManagerUtil.getResTypeWithVipStatus(dto, resCard.bizManager.getVipUserStatus());
        // Local cards go through proceedClickItem for edit-mode and shelf-status checks; other
        // cards go straight to onChildClick with free set to true.
        if (resCard.isLocalCard()) {
            resCard.proceedClickItem(view, context, dto, vipResType);
        } else {
            resCard.onChildClick(view, dto, true, vipResType);
        }
    }

    /**
     * With null args, hideButton keeps its current value, which is false for a fresh instance.
     */
    @Override
    public void onCreate(Bundle args) {
        super.onCreate(args);
        if (args != null) {
            hideButton = args.getBoolean("hideBtn");
        }
        // Both option sets show the grid background color as a placeholder while loading.
        defaultImageOptions = new ImageOptions.Builder().placeholder(R.color.color_bg_grid_theme).useCache(true).build();
        roundImageOptions = new ImageOptions.Builder().placeholder(R.color.color_bg_grid_theme).useCache(true).round(true).build();
    }

    /**
     * The parameter is the cards.types.BaseCard data type, not this class's superclass, and it is
     * cast to CardData, so any other subtype throws ClassCastException.
     */
    protected final void bindCard(com.nearme.themespace.cards.types.BaseCard card, BizManager bizManager) {
        this.bizManager = bizManager;
        this.cardAction = createCardAction();
        this.card = (CardData) card;

        ThemeFontDetailColorManager themeFontDetailColorManager = ExtUtil.getFontColorManager(card.getExt());
        // Start from the default color and cleared flags, then take the main color and style from
        // the ext font-color manager only when the ext says a font color exists and the manager
        // was built.
        fontColor = Color.parseColor("#FFEA3447");
        hasFontColor = false;
        customStyle = false;
        if (ExtUtil.hasFontColor(card.getExt()) && themeFontDetailColorManager != null) {
            hasFontColor = true;
            fontColor = themeFontDetailColorManager.mainColor;
            // customStyle is true only for the CUSTOM style; any other style keeps the default
            // text colors.
            customStyle = themeFontDetailColorManager.style == ThemeFontDetailColorManager.Style.CUSTOM;
        }

    }

    /**
     * Binds one item view in this order: price views, then image URL, global icon and name by
     * style type, then the corner label, the image and preview, tag visibility, and finally the
     * preview style for cards that request it.
     */
    protected final void bindResView(Context context, PublishProductItemDto data, BasePaidResView resView, ImageOptions imageOptions) {
        String imageLoadUrl;
        int styleType = getStyleType();
        int vipResType = ResourceManagerUtil.getResTypeWithVipStatus(data, bizManager.getVipUserStatus());

        // The price block runs only when both price views exist; priceIcon is optional and follows
        // their visibility.
        if (resView.originalPrice != null && resView.price != null) {
            if (!isPriceVisible()) {
                if (resView.priceIcon != null) {
                    resView.priceIcon.setVisibility(View.GONE);
                }
                resView.originalPrice.setVisibility(View.GONE);
                resView.price.setVisibility(View.GONE);
            } else {
                if (resView.priceIcon != null) {
                    resView.priceIcon.setVisibility(View.VISIBLE);
                }
                resView.originalPrice.setVisibility(View.VISIBLE);
                resView.price.setVisibility(View.VISIBLE);
                bindPriceText(context, data, resView, customStyle, vipResType);
            }
        }

        // Style types 0, 3, 4 and 5 use the large image and also bind the global icon and name; 1
        // uses the small image, 2 the large one, and any other value falls back to small.
        switch (styleType) {
            case 0:
            case 3:
            case 4:
            case 5:
                imageLoadUrl = UrlUtil.getLargeImageUrl(data);
                if (resView.globalIcon != null) {
                    // Only an isGlobal value of exactly 1 shows the global icon; every other value
                    // hides it, which also clears state left on a recycled view.
                    if (data.getIsGlobal() == 1) {
                        resView.globalIcon.setVisibility(View.VISIBLE);
                    } else {
                        resView.globalIcon.setVisibility(View.GONE);
                    }
                }

                if (resView.nameView != null) {
                    resView.nameView.setText(data.getName());
                    if (customStyle) {
                        // This runs after bindPriceText, so in custom style these colors replace
                        // the ones bindPriceText set on both price views.
                        resView.price.setTextColor(Color.parseColor("#80FFFFFF"));
                        resView.originalPrice.setTextColor(Color.parseColor("#80FFFFFF"));
                        resView.nameView.setTextColor(Color.WHITE);
                    } else {
                        resView.nameView.setTextColor(Color.parseColor("#000000"));
                    }
                }
                break;
            case 1:
                imageLoadUrl = UrlUtil.getSmallImageUrl(data);
                break;
            case 2:
                imageLoadUrl = UrlUtil.getLargeImageUrl(data);
                break;
            default:
                imageLoadUrl = UrlUtil.getSmallImageUrl(data);
                break;
        }

        // 图标标签，NEW标签
        if (resView.labelView != null) {
            // A server icon-label URL takes priority; otherwise tag 2 shows the bundled "newest"
            // drawable; otherwise the label is hidden so a recycled view does not keep an old
            // label.
            if (!TextUtils.isEmpty(data.getIconLabel())) {
                resView.labelView.setVisibility(View.VISIBLE);
                ImageLoadHelper.loadImage(data.getIconLabel(), resView.labelView, defaultImageOptions);
            } else if (data.getTag() == 2) {
                resView.labelView.setVisibility(View.VISIBLE);
                Drawable d = resView.labelView.getContext().getResources().getDrawable(R.drawable.newest);
                resView.labelView.setImageDrawable(d);
            } else {
                resView.labelView.setVisibility(View.GONE);
            }
        }

        // When a fragment is available the load goes through the fragment overload; otherwise the
        // context-free overload is used.
        if (bizManager != null && bizManager.getFragment() != null) {
            ImageLoadHelper.loadImage(bizManager.getFragment(), imageLoadUrl, resView.imageView, imageOptions);
        } else {
            ImageLoadHelper.loadImage(imageLoadUrl, resView.imageView, imageOptions);
        }
        // The preview is bound with the same URL and the subclass's corner radii.
        bindPreviewImage(imageLoadUrl, resView.imageView, getImageRadius());

        // hideButton is checked first and overrides isTagVisible; both conditions lead to GONE.
        if (resView.tagView != null) {
            if (hideButton) {
                resView.tagView.setVisibility(View.GONE);
            } else if (!isTagVisible()) {
                resView.tagView.setVisibility(View.GONE);
            } else {
                resView.tagView.setVisibility(View.VISIBLE);
            }
        }

        // 个别special card需要改变预览图片的属性
        if (needChangePreviewImage()) {
            // The preview style goes on overlayView when the layout has one, otherwise on the
            // whole item view.
            if (resView.overlayView != null) {
                ViewHelper.applyPreviewStyle(resView.imageView, resView.overlayView);
            } else {
                ViewHelper.applyPreviewStyle(resView.imageView, resView);
            }
        }
    }

    /**
     * Fills the two price views according to vipResType. Usually originalPrice shows the
     * struck-through list price and price shows the discounted, VIP or free text. For type 10,
     * originalPrice shows getPrice() plus the unit struck through, and price shows the VIP string,
     * the VipUtil VIP price and the unit. It returns early unless both views exist.
     */
    protected final void bindPriceText(Context context, PublishProductItemDto data, BasePaidResView resView, boolean customStyle, int vipResType) {
        LogUtil2.debug("BasePaidResCard", "resTypeWithVipStatus:" + vipResType);

        if (resView.originalPrice == null || resView.price == null) {
            return;
        }
        // Currency unit appended after every numeric price; style 2 trims its surrounding
        // whitespace.
        String unit = AppVersionHelper.getCurrencyUnit();
        // 大图标 用10的字体大小
        // 其他 用9的字体大小
        if (getStyleType() == 2) {
            resView.originalPrice.setTextSize(10);
            resView.price.setTextSize(10);
            unit = unit.trim();
        } else {
            resView.originalPrice.setTextSize(9);
            resView.price.setTextSize(9);
        }

        switch (vipResType) {
            // Type 0 shows only the free text; the struck list price is hidden.
            case 0:
                resView.originalPrice.setVisibility(View.GONE);
                resView.price.setTextColor(context.getResources().getColor(R.color.theme_init_text_color));
                resView.price.setText(R.string.free);
                break;
            // Types 3 to 6 show the struck list price and the new price in the VIP-free color. A
            // new price under 0.00001 counts as zero to absorb floating error, so 0.0 or 0.000001
            // shows the free text instead of a number.
            case 3:
            case 4:
            case 5:
            case 6:
                resView.originalPrice.setTextColor(context.getResources().getColor(R.color.theme_init_text_color));
                // Paint.setFlags replaces every paint flag with strike-through alone, which drops
                // anti-aliasing, so it is turned back on right after.
                resView.originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                resView.originalPrice.getPaint().setAntiAlias(true);
                resView.originalPrice.setText(data.getPrice() + unit);
                resView.originalPrice.setVisibility(View.VISIBLE);
                resView.originalPrice.setTextColor(context.getResources().getColor(R.color.theme_init_text_color));
                resView.price.setTextColor(context.getResources().getColor(R.color.vip_free_text_color));
                if (data.getNewPrice() < 0.00001) {
                    resView.price.setText(context.getText(R.string.free));
                } else {
                    resView.price.setText(data.getNewPrice() + unit);
                }
                // Custom style turns both views white, replacing the colors set above.
                if (customStyle) {
                    resView.originalPrice.setTextColor(Color.WHITE);
                    resView.price.setTextColor(Color.WHITE);
                }
                break;
            // Type 7 shows the struck list price and the free-for-VIP text in the VIP color.
            case 7:
                resView.originalPrice.setVisibility(View.VISIBLE);
                resView.originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                resView.originalPrice.getPaint().setAntiAlias(true);
                resView.originalPrice.setText(data.getPrice() + unit);
                resView.originalPrice.setTextColor(context.getResources().getColor(R.color.theme_init_text_color));
                if (customStyle) {
                    resView.originalPrice.setTextColor(Color.WHITE);
                }
                resView.price.setTextColor(ThemeApp.instance.getResources().getColor(R.color.vip_text_color));
                resView.price.setText(R.string.free_for_vip);
                break;
            // Types 8 and 9 swap roles: price shows the plain list price in the VIP color, and
            // originalPrice shows the free-for-VIP text.
            case 8:
            case 9:
                resView.price.setVisibility(View.VISIBLE);
                resView.price.getPaint().setAntiAlias(true);
                resView.price.setText(data.getPrice() + unit);
                resView.price.setTextColor(ThemeApp.instance.getResources().getColor(R.color.vip_text_color));
                resView.originalPrice.setVisibility(View.VISIBLE);
                // Clears only the strike-through bit, keeping other paint flags, because a
                // recycled view may still carry the strike set by another type.
                resView.originalPrice.setPaintFlags(resView.originalPrice.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                resView.originalPrice.setTextColor(ThemeApp.instance.getResources().getColor(R.color.vip_text_color));
                resView.originalPrice.setText(R.string.free_for_vip);
                break;
            // Types 10 and 12 show the struck list price and, in the VIP color, the VIP label with
            // the VIP price.
            case 10:
            case 12:
                resView.originalPrice.setVisibility(View.VISIBLE);
                resView.originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                resView.originalPrice.getPaint().setAntiAlias(true);
                resView.originalPrice.setText(data.getPrice() + unit);
                resView.originalPrice.setTextColor(context.getResources().getColor(R.color.theme_init_text_color));
                if (customStyle) {
                    resView.originalPrice.setTextColor(Color.WHITE);
                }
                resView.price.setTextColor(ThemeApp.instance.getResources().getColor(R.color.vip_text_color));
                resView.price.setText(ThemeApp.instance.getString(R.string.vip) + VipUtil.getVipPrice(data) + unit);
                break;
            // Types 11 and 13 show the VIP label and VIP price unstruck in originalPrice, and the
            // plain list price in price, both in the VIP color.
            case 11:
            case 13:
                resView.originalPrice.setVisibility(View.VISIBLE);
                resView.originalPrice.setPaintFlags(resView.originalPrice.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                resView.originalPrice.setText(ThemeApp.instance.getString(R.string.vip) + VipUtil.getVipPrice(data) + unit);
                resView.price.setTextColor(ThemeApp.instance.getResources().getColor(R.color.vip_text_color));
                resView.originalPrice.setTextColor(ThemeApp.instance.getResources().getColor(R.color.vip_text_color));
                resView.price.setText(data.getPrice() + unit);
                break;
            // Types 14 and 16 match type 7, except that the VIP color and string are read from the
            // passed context.
            case 14:
            case 16:
                resView.originalPrice.setVisibility(View.VISIBLE);
                resView.originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                resView.originalPrice.getPaint().setAntiAlias(true);
                resView.originalPrice.setText(data.getPrice() + unit);
                resView.originalPrice.setTextColor(context.getResources().getColor(R.color.theme_init_text_color));
                if (customStyle) {
                    resView.originalPrice.setTextColor(Color.WHITE);
                }
                resView.price.setTextColor(context.getResources().getColor(R.color.vip_text_color));
                resView.price.setText(context.getString(R.string.free_for_vip));
                break;
            // Types 15 and 17 show the same text as 14 and 16, with the list price visibility set
            // after its text.
            case 15:
            case 17:
                resView.originalPrice.setTextColor(context.getResources().getColor(R.color.theme_init_text_color));
                resView.originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                resView.originalPrice.getPaint().setAntiAlias(true);
                resView.originalPrice.setText(data.getPrice() + unit);
                resView.originalPrice.setVisibility(View.VISIBLE);

                if (customStyle) {
                    resView.originalPrice.setTextColor(Color.WHITE);
                }

                resView.price.setTextColor(context.getResources().getColor(R.color.vip_text_color));
                resView.price.setText(context.getString(R.string.free_for_vip));
                break;
            // Any other type shows only the list price in the default text color, or white in
            // custom style, and hides originalPrice.
            default:
                resView.originalPrice.setVisibility(View.GONE);
                resView.price.setTextColor(context.getResources().getColor(R.color.theme_init_text_color));
                resView.price.setText(data.getPrice() + unit);

                if (customStyle) {
                    resView.price.setTextColor(Color.WHITE);
                }
                break;
        }
    }

    /**
     * Sets the button for an item. With a local record, updateInstallState picks any
     * purchase-related label, and download progress is applied only when it returns true. Without
     * a local record, the button is reset and labelled from the VIP resource type. A null button
     * is ignored.
     */
    protected final void updateInstallStateView(ColorInstallLoadProgress installStateView, LocalProductInfo localInfo, PublishProductItemDto itemData) {
        if (installStateView == null) {
            return;
        }

        boolean free;
        installStateView.setVisibility(View.VISIBLE);
        if (localInfo != null) {
            // free is true when ResourceUtil reports that the local record needs no purchase.
            free = !ResourceUtil.isNeedPurchase(localInfo.purchaseStatus, localInfo);
            boolean needStat = updateInstallState(localInfo.downloadStatus, itemData, installStateView, free);
            // A false result means updateInstallState already set a buy, trial or free-for-VIP
            // label, and applying progress would overwrite it.
            if (needStat) {
                updateProgressState(localInfo.downloadStatus, localInfo.fileSize, localInfo.currentSize, installStateView, getDefaultState());
            }
        } else {
            int vipResType =
                    ResourceManagerUtil.getResTypeWithVipStatus(itemData, bizManager.getVipUserStatus());

            // The reset to the default state and zero progress matters because the button may be
            // recycled from a downloading item.
            installStateView.setState(getDefaultState());
            installStateView.setProgress(0);
            int textId;
            // Types 0, 2, 4, 5, 6, 7, 9, 12, 13, 14 and 16 show apply; 15 and 17 show the
            // free-for-VIP button text; every other value, including 1, 3, 8, 10 and 11, shows
            // trial.
            switch (vipResType) {
                case 0:
                case 2:
                case 4:
                case 5:
                case 6:
                case 7:
                case 9:
                case 12:
                case 13:
                case 14:
                case 16:
                    textId = R.string.apply;
                    break;
                case 15:
                case 17:
                    textId = R.string.free_for_vip_list_button;
                    break;
                default:
                    textId = R.string.trial;
                    break;
            }
            // A payFlag of 3 forces the apply text whatever the VIP type chose.
            installStateView.setTextId(itemData.getPayFlag() == 3 ? R.string.apply : textId);
        }

    }

    /**
     * Maps a download status to button state, progress and text: 1 waiting, 2 downloading, 4
     * resumable, 32 installing, and anything else apply. For example, with totalSize 2000 and
     * currentSize 500 while downloading, the percent is 500 * 100 / 2000 = 25. The multiplication
     * is done in long, so large sizes do not overflow before the division.
     */
    private static void updateProgressState(int downloadStatus,
                                            long totalSize, long currentSize, ColorInstallLoadProgress colorInstallLoadProgress, int defaultState) {
        colorInstallLoadProgress.getContext().getResources();
        switch (downloadStatus) {
            case 1:
                // 等待下载
                colorInstallLoadProgress.setTextId(R.string.download_pending);
                break;
            case 2:
                // 下载中，显示进度
                colorInstallLoadProgress.setState(1);

                // A percent is computed only when totalSize is positive and currentSize does not
                // exceed it; otherwise it stays 0.
                int uiCurrentSize = 0;
                if (totalSize > 0 && currentSize <= totalSize) {
                    uiCurrentSize = (int) (currentSize * 100 / totalSize);
                }
                // Taking the max with the view's current progress keeps the bar from moving
                // backwards; if the view already shows 30, a computed 25 still displays "30 %".
                uiCurrentSize = (int) Math.max(uiCurrentSize, colorInstallLoadProgress.getCurrentProgress());
                colorInstallLoadProgress.setProgress(uiCurrentSize);
                colorInstallLoadProgress.setText(uiCurrentSize + " %");
                break;
            case 4:
                // 可继续下载
                colorInstallLoadProgress.setState(1);
                colorInstallLoadProgress.setTextId(R.string.continue_str);
                // A paused download shows the same percent formula without the max guard, so it
                // can be lower than what was shown before.
                colorInstallLoadProgress.setProgress(totalSize > 0 && currentSize <= totalSize ? (int) (currentSize * 100 / totalSize) : 0);
                break;
            case 32:
                // 安装中，不可点击
                colorInstallLoadProgress.setProgress(0);
                colorInstallLoadProgress.setClickable(false);
                colorInstallLoadProgress.setTextId(R.string.use_button_state_install);
                break;
            // Unknown statuses, including 0, reset the button to the default state with the apply
            // text.
            default:
                colorInstallLoadProgress.setState(defaultState);
                colorInstallLoadProgress.setProgress(0);
                colorInstallLoadProgress.setTextId(R.string.apply);
                break;
        }
    }

    /**
     * Sets purchase-related button text and returns whether the caller should go on to show
     * download progress. For a VIP-free resource, a user without a valid VIP status gets the
     * free-for-VIP text and false, and a valid VIP user leaves the button untouched and gets true.
     * A resource that is already free also returns true untouched. Otherwise the label is always
     * reset.
     */
    private boolean updateInstallState(int downloadStatus, PublishProductItemDto itemData, ColorInstallLoadProgress resourceButtonState, boolean free) {
        boolean isFree = ResourceUtil.isVipFreeResource(itemData);
        boolean needStat = true;
        if (isFree) {
            if (bizManager.getVipUserStatus() != AccountManager.VipUserStatus.valid) {
                resourceButtonState.setState(getDefaultState());
                resourceButtonState.setProgress(0);
                resourceButtonState.setTextId(R.string.free_for_vip_list_button);
                needStat = false;
            }
        } else if (!free) {
            int textId = R.string.apply;
            boolean zeroPrice = false;
            // A new price above 0.00001 is priced: status 256 gives buy, any other status gives
            // trial. Otherwise zeroPrice is set and the label stays apply.
            if (itemData.getNewPrice() > 0.00001) {
                if (downloadStatus == 256) {
                    textId = R.string.buy;
                } else {
                    textId = R.string.trial;
                }
            } else {
                zeroPrice = true;
            }

            // For a priced item with newPrice 3, status 256 and no valid VIP status, the result is
            // the buy label and false, so progress is skipped. With newPrice 0 the result is the
            // apply label and true.
            if (bizManager.getVipUserStatus() == AccountManager.VipUserStatus.valid) {
                // vip免费时保持原状态
                if (!VipUtil.isVipFree(itemData)) {
                    // A valid VIP user on a resource with a VIP price gets the buy or trial label
                    // again from the download status; needStat again follows zeroPrice.
                    if (VipUtil.hasVipPrice(itemData)) {
                        // vip 有价格
                        needStat = zeroPrice;
                        if (downloadStatus == 256) {
                            textId = R.string.buy;
                        } else {
                            textId = R.string.trial;
                        }
                    } else {
                        needStat = zeroPrice;
                    }
                }
            } else {
                needStat = zeroPrice;
            }

            // Every not-free path ends here, so the state and progress reset and the chosen label
            // always apply.
            resourceButtonState.setState(getDefaultState());
            resourceButtonState.setProgress(0);
            resourceButtonState.setTextId(textId);
        }
        return needStat;
    }

    /**
     * Handles clicks on local cards. In edit mode with a FavoriteListAdapter it toggles the item's
     * selection, keyed by master id. Otherwise an off-shelf item (status 2) asks the server for
     * download info, an unsupported item (status 3) shows a toast, and anything else goes to
     * onChildClick with free set to true.
     */
    protected final void proceedClickItem(View view, Context context, PublishProductItemDto itemData, int vipResType) {

        CardAdapter adapter = bizManager.getCardAdapter();
        FavoriteListAdapter favoriteAdapter = null;
        if (adapter instanceof FavoriteListAdapter) {
            favoriteAdapter = (FavoriteListAdapter) adapter;
        }

        // The local record is looked up before branching and captured by the async callback, which
        // decides between opening the item and offering a download.
        LocalProductInfo localInfo = LocalProductManager.getInstance().getByMasterId(String.valueOf(itemData.getMasterId()));
        if (isEditMode() && favoriteAdapter != null) {
            // 编辑模式
            if (isFavorite(itemData)) {
                // 当前已选中，取消选中
                favoriteAdapter.getSelectedItems().remove(String.valueOf(itemData.getMasterId()));
            } else {
                // 当前未选中，选中
                favoriteAdapter.getSelectedItems().put(String.valueOf(itemData.getMasterId()), itemData);
            }
            favoriteAdapter.notifyDataSetChanged();   // 并非精确刷新单个view
            // 通知选中状态变化
            favoriteAdapter.refreshCardStates().onSelectionChanged(favoriteAdapter);
        } else {
            // The card's app type decides whether a download-info request is made and which
            // request type it uses.
            int cardResType = itemData.getAppType();
            if (itemData.getStatus() == 2) {
                // The hosting activity sets the page flag sent with the request: favorites 1,
                // purchased 2, download history 3, anything else 0.
                int pageFlag;
                if (context instanceof FavoriteActivity) {
                    pageFlag = 1;
                } else if (context instanceof PurchasedActivity) {
                    pageFlag = 2;
                } else if (context instanceof DownloadHistoryActivity) {
                    pageFlag = 3;
                } else {
                    pageFlag = 0;
                }
                // 资源类型转换为请求类型
                int rqResType = -1;
                // App type 0 maps to request type 1, 4 to 5, 1 to 8, and 10, 11 and 12 to
                // themselves; every other type stays -1.
                if (cardResType == 0) {
                    rqResType = 1;
                } else if (4 == cardResType) {
                    rqResType = 5;
                } else if (12 == cardResType) {
                    rqResType = 12;
                } else if (10 == cardResType) {
                    rqResType = 10;
                } else if (11 == cardResType) {
                    rqResType = 11;
                } else if (1 == cardResType) {
                    rqResType = 8;
                }

                // Requests are sent only for app types 0, 1, 4 and 11; -1, 10 and 12 show the
                // off-shelf toast and a log line instead.
                if (rqResType != -1 && rqResType != 10 && rqResType != 12) {
                    TransactionTag tag = null;
                    // The context is used as the transaction tag only when it implements
                    // TransactionTag; otherwise null is passed.
                    if (context instanceof TransactionTag) {
                        tag = (TransactionTag) context;
                    }
                    NetRequest netRequest = new NetRequest(context);
                    netRequest.requestDownloadInfo(tag, (int) itemData.getMasterId(), itemData.getPackageName(), rqResType, pageFlag,
                            AccountManager.getInstance().getUserToken(), new NetCallback() {
                                @Override
                                public void onSuccess(Object response) {
                                    // The response can arrive after the activity has closed; in
                                    // that case nothing is done.
                                    if (context == null
                                            || (context instanceof Activity && ((Activity) context).isFinishing())) {
                                        return;
                                    }
                                    boolean resourceOffline = false;
                                    long offlineTime = 0;
                                    // The ext "offlineTime" value must be a Long, because the cast
                                    // unboxes it. resourceOffline is true when that time is later
                                    // than the current epoch milliseconds; without the key,
                                    // offlineTime stays 0 and resourceOffline stays false.
                                    if (itemData.getExt() != null && itemData.getExt().get("offlineTime") != null) {
                                        offlineTime = (long) itemData.getExt().get("offlineTime");
                                        long currentTime = new Date().getTime();
                                        resourceOffline = (offlineTime > currentTime);
                                    }
                                    // Responses of any other type are ignored.
                                    if (response != null && response instanceof DldResponseDto) {
                                        final DldResponseDto dto = (DldResponseDto) response;
                                        // With payFlag 3 and resourceOffline, an item already
                                        // stored locally opens through onChildClick with free set
                                        // to false; otherwise an offline dialog is shown whose
                                        // confirm starts a download. Every other response shows a
                                        // different offline dialog whose cancel records the tip.
                                        if (dto.getPayFlag() == 3 && resourceOffline) {
                                            if (localInfo != null) {
                                                onChildClick(view, itemData, false, vipResType);
                                            } else {
                                                // 资源过期
                                                Dialog emergentDiaglog = DialogUtil.createOfflineDialog(context, true,
                                                        new DialogUtil.DialogCallback() {
                                                            @Override
                                                            public void onConfirm() {
                                                                // Download-info status 9 or 10 shows the
                                                                // download-failure toast and stops before any record
                                                                // is made.
                                                                if (dto.getStatus() == 9
                                                                        || dto.getStatus() == 10) {
                                                                    ToastUtil2.show(
                                                                            context.getResources().getString(
                                                                                    R.string.download_fail_reason_over_5));
                                                                    return;
                                                                }
                                                                // These view tags must hold Integers, because the
                                                                // casts unbox them and throw on null or any other
                                                                // type.
                                                                int cardCode = (Integer) view
                                                                        .getTag(R.id.tag_cardCode);
                                                                int cardPos = (Integer) view
                                                                        .getTag(R.id.tag_cardPos);
                                                                int posInCard = (Integer) view
                                                                        .getTag(R.id.tag_posInCard);
                                                                int cardId = (Integer) view
                                                                        .getTag(R.id.tag_cardId);
                                                                // The network check applies only when the package
                                                                // has no local record.
                                                                if (LocalProductManager.getInstance().getByPackageName(itemData.getPackageName()) == null
                                                                        && !NetworkUtil2.isNetworkAvailable(context)) {
                                                                    ToastUtil2.show(context.getString(R.string.has_no_network));
                                                                    return;
                                                                }

                                                                // The details object carries the response's master
                                                                // id and the page and module ids, and it is used
                                                                // both for the stat context and for the download
                                                                // path.
                                                                ProductDetailsInfo productDetailsInfo =
                                                                        ProductDetailsInfo.getProductDetailsInfo(itemData);
                                                                productDetailsInfo.masterId = dto.getMasterId();
                                                                productDetailsInfo.mModuleId = bizManager.getModuleId();
                                                                productDetailsInfo.mPageId = bizManager.getPageId();
                                                                StatContext statContext = bizManager.getCardHelper().createStatContext(cardId, cardCode,
                                                                        cardPos, posInCard, itemData.getRecommendedAlgorithm(),
                                                                        itemData.getStatReqId());
                                                                statContext.mSrc.column_id = ExtUtil.getColumnId(itemData);

                                                                statContext.prepareSaveStatToDB(productDetailsInfo);

                                                                // The new local record gets app type 4 plus a
                                                                // subtype for type-4 cards and the card type
                                                                // otherwise; its download status is 1, which
                                                                // updateProgressState shows as waiting; its URLs and
                                                                // MD5 come from the response.
                                                                LocalProductInfo product =
                                                                        LocalProductInfo.getLocalProductDetailsInfo(itemData);
                                                                if (cardResType == 4) {
                                                                    product.appType = 4;
                                                                    product.subType = ResourceUtil.getSubType(itemData);
                                                                } else {
                                                                    product.appType = cardResType;
                                                                }
                                                                product.downloadStatus = 1;
                                                                product.downloadUrl = dto.getUnEncryptUrl();
                                                                product.backDownloadUrl = dto.getUnEncryptBackUpUrl();
                                                                product.purchaseStatus = 2;
                                                                product.fileMd5 = dto.getUnEncryptFileMd5();
                                                                // 本地资源下载路径
                                                                product.localPath =
                                                                        HttpDownloadHelper.getDownloadPath(productDetailsInfo);
                                                                product.mVisible = 1;
                                                                // The product key is set only when the response ext
                                                                // has a non-empty resource key.
                                                                if (!TextUtils.isEmpty(
                                                                        ExtUtil.getResourceKey(dto.getExt()))) {
                                                                    product.productKey = ExtUtil.getResourceKey(dto.getExt());
                                                                }
                                                                // The download event is logged and the record saved
                                                                // before the download manager is started with it.
                                                                StatUtil.onDownloadEvent("10003", "7000",
                                                                        statContext.map("r_from", "2"),
                                                                        productDetailsInfo);
                                                                HttpDownloadHelper.saveDownloadInfo(product);
                                                                DownloadManagerHelper.instance.startDownload(product, 0);
                                                            }

                                                            @Override
                                                            public void onCancel() {
                                                            }
                                                        }, offlineTime);
                                                if (emergentDiaglog != null) {
                                                    emergentDiaglog.show();
                                                }
                                            }
                                        } else {
                                            // In this dialog only cancel acts: it records the
                                            // package in the offline-tip history and refreshes the
                                            // page.
                                            Dialog emergentDiaglog = DialogUtil.createOfflineDialog(context, false,
                                                    new DialogUtil.DialogCallback() {
                                                        @Override
                                                        public void onConfirm() {
                                                        }

                                                        @Override
                                                        public void onCancel() {
                                                            // The history maps package name to the resource type
                                                            // as a string; a repeated package overwrites its
                                                            // entry.
                                                            HashMap<String, String> history = DeviceUtil2.getOfflineTipHistory();
                                                            history.put(itemData.getPackageName(),
                                                                    String.valueOf(itemData.getResType()));
                                                            DeviceUtil2.saveOfflineTipHistory(history);
                                                            bizManager.getCardHelper().refreshPage();
                                                        }
                                                    }, offlineTime);
                                            if (emergentDiaglog != null) {
                                                emergentDiaglog.show();
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onFailed(int errorCode) {
                                    // A failure is shown to the user only when the network is
                                    // unavailable; other error codes pass silently.
                                    if (!NetworkUtil2.isNetworkAvailable(context)) {
                                        ToastUtil2.show(context.getString(R.string.has_no_network));
                                    }
                                }
                            });
                } else {
                    // The log records which request type led to the off-shelf toast.
                    ToastUtil2.show(R.string.off_shelf);
                    LogUtil2.info("BasePaidResCard", "localResCardOnClick, rqResType = " + rqResType);
                }
            } else if (itemData.getStatus() == 3) {
                // Unsupported items show a toast and do not reach onChildClick.
                ToastUtil2.show(R.string.resource_not_support_current_system);
            } else {
                onChildClick(view, itemData, true, vipResType);
            }
        }
    }

    /**
     * True only when the adapter is a FavoriteListAdapter and its selected-items map holds the
     * item's master id as a string key; any other adapter gives false.
     */
    protected final boolean isFavorite(PublishProductItemDto itemData) {
        CardAdapter adapter = bizManager.getCardAdapter();
        FavoriteListAdapter favoriteAdapter = null;
        if (adapter instanceof FavoriteListAdapter) {
            favoriteAdapter = (FavoriteListAdapter) adapter;
        }
        return favoriteAdapter != null && favoriteAdapter.getSelectedItems().containsKey(String.valueOf(itemData.getMasterId()));
    }

    /**
     * Binds the button from a download record. Status 2 and 3 items only get their label and
     * return, without touching clickability or progress. Other items become clickable, get
     * progress from updateProgressState, and may then have the label replaced by purchase logic.
     * downloadInfoData must not be null.
     */
    protected final void bindDownloadState(PublishProductItemDto data, ColorInstallLoadProgress installProgress, DownloadInfoData downloadInfoData) {
        if (data.getStatus() == 2) {
            // 已下架
            installProgress.setTextId(R.string.off_shelf);
            return;
        }

        if (data.getStatus() == 3) {
            // 不支持当前系统
            installProgress.setTextId(R.string.resource_unmatched);
            return;
        }

        installProgress.setClickable(true);
        updateProgressState(downloadInfoData.downloadStatus, downloadInfoData.totalSize, downloadInfoData.currentSize,
                installProgress, getDefaultState());
        // For status 256, a false result from updateInstallState forces the default state, zero
        // progress and a buy label, or the free-for-VIP label for VIP-free resources.
        if (downloadInfoData.downloadStatus == 256) {
            boolean free = BizManager.isPaidOrFreeDownload(downloadInfoData);
            boolean stat = updateInstallState(downloadInfoData.downloadStatus, data, installProgress, free);
            if (!stat) {
                installProgress.setState(getDefaultState());
                installProgress.setProgress(0);
                boolean isFree = ResourceUtil.isVipFreeResource(data);
                if (isFree) {
                    installProgress.setTextId(R.string.free_for_vip_list_button);
                } else {
                    installProgress.setTextId(R.string.buy);
                }
            }
        } else {
            // For statuses 16, 64, 128 and 512, updateInstallState may replace the label set by
            // updateProgressState; its return value is not used.
            if (downloadInfoData.downloadStatus == 16
                    || downloadInfoData.downloadStatus == 64
                    || downloadInfoData.downloadStatus == 128
                    || downloadInfoData.downloadStatus == 512) {
                boolean isFree = BizManager.isPaidOrFreeDownload(downloadInfoData);
                updateInstallState(downloadInfoData.downloadStatus, data, installProgress, isFree);
            }
        }
    }

    /**
     * Lists the items on screen for exposure. It returns null when the card is missing, has no
     * items or has fewer than getMinCount. Indexes run from getStartIndex for getDisplayCount
     * items, bounded by the list size. For example, with start 1, display 3 and three items, i
     * takes 1 and 2, and the positions are pos + 1 and pos + 2.
     */
    @Override
    public CardStatInfo buildCardData() {
        if (card == null || card.getItems() == null || card.getItems().size() < getMinCount()) {
            return null;
        }

        CardStatInfo cardInfo = new CardStatInfo(card.getCode(), card.getKey(), card.getOrgCardPos());
        cardInfo.exposureItems = new ArrayList<>();
        List<PublishProductItemDto> list = card.getItems();

        if (list != null && !list.isEmpty()) {
            // pos is the card's index of the first listed item, so every exposure position is
            // offset from it.
            int pos = card.getItemIndex(list.get(0));
            int displayCount = this.getDisplayCount(list);
            int startIndex = getStartIndex();

            for (int i = startIndex; i < displayCount + startIndex && i < list.size(); i++) {
                PublishProductItemDto t = list.get(i);
                // A null entry is skipped but still uses up its index, so the positions of later
                // items do not shift.
                if (t == null) {
                    continue;
                }

                CardStatInfo.ExposureItem2 item = new CardStatInfo.ExposureItem2(t, pos + i,
                        odsId, bizManager != null ? bizManager.statContext : null);
                cardInfo.exposureItems.add(item);
            }
        }
        return cardInfo;
    }

    /**
     * Normally returns the CardDto stored under tag_first. When the adapter's data holds a card
     * with code 3011 or 1005 and at least one CardData, it wraps every CardData from the adapter
     * in an ItemsCardDto instead.
     */
    private CardDto getTagCardDto(View v) {
        CardDto firstCard = (CardDto) v.getTag(R.id.tag_first);
        CardAdapter adapter = bizManager.getCardAdapter();
        List<CardData> data = new ArrayList<>();
        boolean hasUnknownCard = false;

        List<com.nearme.themespace.cards.types.BaseCard> list = adapter != null ? adapter.getDataList() : null;
        if (list != null && !list.isEmpty()) {
            for (com.nearme.themespace.cards.types.BaseCard card : list) {
                if (card.getCode() == 3011 || card.getCode() == 1005) {
                    hasUnknownCard = true;
                }
                if (card instanceof CardData) {
                    data.add((CardData) card);
                }
            }
        }

        if (hasUnknownCard && !data.isEmpty()) {
            return new ItemsCardDto(data);
        }

        return firstCard;
    }

    /**
     * Acts according to the clicked view's id: the ranking background logs an event and opens the
     * rank list, the image opens the item through the purchase helper, and the install button
     * starts a download. Clicks on any other id do nothing.
     */
    private void onChildClick(View view, PublishProductItemDto itemData, boolean free,
                              int vipResType) {
        int id = view.getId();
        if (id == R.id.bg_rank_list) {  // 排行榜背景
            int cardId = (Integer) view.getTag(R.id.tag_cardId);
            int cardCode = (Integer) view.getTag(R.id.tag_cardCode);
            int cardPos = (Integer) view.getTag(R.id.tag_cardPos);
            int posInCard = (Integer) view.getTag(R.id.tag_posInCard);

            StatContext statContext = bizManager.createStatContext(cardId,
                    cardCode, cardPos, posInCard, null);
            // The card's odsId is copied into the stat source before the event is logged.
            statContext.mSrc.odsId = odsId;
            StatUtil.onEvent("10003", "308", statContext.map());

            ActionRouter.openRankList(view.getContext(), itemData.getResolution(), itemData.getName(),
                    statContext);
        } else if (id == R.id.image) {
            int cardId = (Integer) view.getTag(R.id.tag_cardId);
            int cardCode = (Integer) view.getTag(R.id.tag_cardCode);
            int cardPos = (Integer) view.getTag(R.id.tag_cardPos);
            int posInCard = (Integer) view.getTag(R.id.tag_posInCard);
            // The instanceof checks run in order and the first matching handler type wins; each
            // overload receives the CardDto from the view's default tag.
            if (cardAction instanceof CardClickHandler) {
                CardClickHandler cardHelper = (CardClickHandler) cardAction;
                cardHelper.onItemClick((CardDto) view.getTag(), itemData, cardId, cardCode, cardPos, posInCard, odsId, statInfo);
            } else if (cardAction instanceof BizCardClickHandler) {
                BizCardClickHandler cardHelper = (BizCardClickHandler) cardAction;
                cardHelper.onItemClick((CardDto) view.getTag(), itemData, cardId, cardCode, cardPos, posInCard, odsId, bizManager, statInfo);
            } else if (cardAction instanceof ListCardClickHandler) {
                ListCardClickHandler cardHelper = (ListCardClickHandler) cardAction;
                // For list handlers, a view with tag_first passes the CardDto chosen by
                // getTagCardDto instead of its own tag.
                if (view.getTag(R.id.tag_first) != null) {
                    CardDto firstCardDto = getTagCardDto(view);
                    cardHelper.onItemClick(firstCardDto, itemData, cardId, cardCode, cardPos, posInCard, odsId, bizManager, statInfo);
                } else {
                    cardHelper.onItemClick((CardDto) view.getTag(), itemData, cardId, cardCode, cardPos, posInCard, odsId, bizManager, statInfo);
                }
            } else {
                // Only this fallback overload receives the free flag, which is false when
                // proceedClickItem found an offline item that already has a local record.
                cardAction.onItemClick(itemData, cardId, cardCode, cardPos, posInCard, odsId, free, statInfo);
            }
        } else if (id == R.id.paid_res_online_download_install_progress) {
            int cardId = (Integer) view.getTag(R.id.tag_cardId);
            int cardCode = (Integer) view.getTag(R.id.tag_cardCode);
            int cardPos = (Integer) view.getTag(R.id.tag_cardPos);
            int posInCard = (Integer) view.getTag(R.id.tag_posInCard);

            // The download request carries the VIP type computed when the click began.
            cardAction.onDownloadClick(itemData, cardId, cardCode, cardPos, posInCard, odsId,
                    vipResType, bizManager);

            ColorInstallLoadProgress progressView = ((ColorInstallLoadProgress) view);
            // After the request is handed off, the button returns to the default state; later
            // bindDownloadState calls show the actual progress.
            progressView.setState(getDefaultState());
        }
    }

    /**
     * Does nothing until bindCard has supplied a BizManager.
     */
    public final void refresh() {
        if (bizManager != null) {
            bizManager.markDataChanged();
        }
    }

    /**
     * First list index counted by buildCardData; subclasses override it to skip leading items.
     */
    protected int getStartIndex() {
        return 0;
    }

    /**
     * State value applied whenever a button is reset or falls to an unknown download status;
     * subclasses override it.
     */
    protected int getDefaultState() {
        return 3;
    }

    /**
     * Default false, so proceedClickItem never toggles selection unless a subclass enables edit
     * mode.
     */
    protected boolean isEditMode() {
        return false;
    }

    /**
     * Returning false hides tagView in bindResView.
     */
    protected boolean isTagVisible() {
        return true;
    }

    /**
     * Returning false hides every price view and skips bindPriceText.
     */
    protected boolean isPriceVisible() {
        return true;
    }

    protected ImageOptions getRoundImageOptions() {
        return roundImageOptions;
    }

    /**
     * Hook with no default behavior for download progress updates.
     */
    public void onDownloadUpdate(DownloadInfoData downloadInfoData) {
    }

    /**
     * Number of items, counted from getStartIndex, that buildCardData reports as exposed.
     */
    protected abstract int getDisplayCount(List<PublishProductItemDto> list);

    /**
     * buildCardData returns null when the card has fewer items than this.
     */
    protected abstract int getMinCount();

    /**
     * True routes clicks through proceedClickItem; false sends them straight to onChildClick.
     */
    protected abstract boolean isLocalCard();

    /**
     * Called on every bindCard; a null result makes proceedClick ignore clicks.
     */
    protected abstract PurchaseHelperBase createCardAction();

    /**
     * Chooses the image size in bindResView (0, 3, 4 and 5 large with name, 1 small, 2 large) and,
     * for 2, the larger price text.
     */
    protected abstract int getStyleType();

    /**
     * Corner radii passed to bindPreviewImage with the loaded image URL.
     */
    protected abstract float[] getImageRadius();

}
