/*
 * Binds one ringtone entry from an AudioCardDto into a NewRingItemView and sends taps on its play,
 * action and more buttons to the CardDetail helper that the BizManager supplies. bindCard runs the
 * base binding, then bindAudioCard copies card position data into the RingItem and tags the
 * buttons with it. It also sets the play, rank, edit-mode, price and button-label state by
 * comparing the ring with the helper's current, playing and paused ring ids. Clicks read the
 * RingItem back from the button tags, so a bind must have happened first. Download updates,
 * purchase callbacks and refreshRingItem later redo parts of that state, and onPause acts on the
 * ring if it is the helper's current one.
 */
package com.nearme.themespace.cards.impl;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nearme.imageloader.ImageOptions;
import com.nearme.themespace.ImageLoadHelper;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.adapter.FavoriteListAdapter;
import com.nearme.themespace.data.local.product.LocalProductManager;
import com.nearme.themespace.cards.BizManager;
import com.nearme.themespace.cards.CardAdapter;
import com.nearme.themespace.cards.helper.CardDetail;
import com.nearme.themespace.cards.helper.PurchaseHelperBase;
import com.nearme.themespace.cards.dto.AudioCardDto;
import com.nearme.themespace.cards.types.BaseCard;
import com.nearme.themespace.cards.processor.CardFactory;
import com.nearme.themespace.exposure.CardStatInfo;
import com.nearme.themespace.download.model.DownloadInfoData;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.resourcemanager.ResourceManagerUtil;
import com.nearme.themespace.ring.RingItem;
import com.nearme.themespace.stat.StatContext;
import com.nearme.themespace.util.DensityUtil2;
import com.nearme.themespace.util.ExtUtil;
import com.nearme.themespace.util.LogUtil2;
import com.nearme.themespace.util.PermissionUtil;
import com.nearme.themespace.util.StatUtil;
import com.nearme.themespace.util.StringUtil2;
import com.nearme.themespace.util.click.Click;
import com.oppo.cdo.theme.domain.dto.response.PublishProductItemDto;

import java.util.ArrayList;
import java.util.List;

/**
 * Fields keep the last bound card and the state taken from it, so click, download and lifecycle
 * callbacks can work without a fresh bind.
 */
public class NewRingItemCard extends BasePaidResCard implements View.OnClickListener, BizManager.CardLifecycleListener {
    private NewRingItemView itemView;
    private AudioCardDto cardDto;
    /**
     * True only when the bind bundle asked for edit mode and the card's ext data is editable; a
     * null bundle, as refreshRingItem passes, keeps the previous value.
     */
    private boolean favoriteFlag = false;
    private RingItem ringInfo;
    private CardAdapter cardAdapter;
    private CardDetail purchaseHelper;
    /**
     * Packed color ints for the name text: the highlight one while this ring is playing or paused,
     * the normal one otherwise.
     */
    private final int highlightTextColor = -1428409;
    private final int normalTextColor = -16777216;
    private int resType;
    private int resourceStatus;
    /**
     * Set when onRingPurchased matches this ring and never cleared in this class, so later
     * updateButtonText calls keep the apply label.
     */
    private boolean isApplied = false;
    public NewRingItemCard() {
    }

    @Override
    public final View inflateView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // The layout root must be a NewRingItemView or the cast fails; attachToRoot false leaves
        // adding the view to the caller.
        this.itemView = (NewRingItemView) layoutInflater.inflate(R.layout.new_ring_online_item_layout, viewGroup, false);
        // Above API 23 the animated vector drawable is the playing indicator; hideProgressIcon and
        // playLoadingAnim use the same version test to choose it, and older versions use the
        // spectra view instead.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            this.itemView.musicIcon.setImageResource(R.drawable.ring_animated);
        }
        // English labels get 8dp text and every other language gets 12dp. The unit is pixels,
        // which matches the pixel value dip2px returns.
        if (this.itemView.getContext().getResources().getConfiguration().locale.getLanguage().contains("en")) {
            this.itemView.actionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil2.dip2px(8.0d));
        } else {
            this.itemView.actionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil2.dip2px(12.0d));
        }
        return this.itemView;
    }

    @Override
    protected final void initProcessors() {
        this.processorRegistry.add(new CardFactory());
    }

    @Override
    public final void bindCard(BaseCard cardDto2, BizManager manager, Bundle bundle) {
        // Base binding runs first, then the audio-specific state is set on top of it.
        super.bindCard(cardDto2, manager, bundle);
        bindAudioCard(cardDto2, manager, bundle);
    }

    private void bindAudioCard(BaseCard info, BizManager manager, Bundle bundle) {
        this.bizManager = manager;
        if (bundle != null) {
            // Edit mode needs all three: the flag in the bundle, a non-null card and editable ext
            // data.
            this.favoriteFlag = bundle.getBoolean(FavoriteListAdapter.EDIT_MODE_KEY, false) && info != null && ExtUtil.isEditable(info.getExt());
        }
        int localFlag;
        // Cards that are not AudioCardDto leave the view and the audio fields untouched.
        if (info instanceof AudioCardDto) {
            this.cardAdapter = manager.getCardAdapter();
            // Registering here is what delivers onPause and the scroll callbacks to this card.
            manager.addScrollListener(this);
            this.itemView.moreButton.setOnClickListener(this);
            this.itemView.bottomArea.setVisibility(View.GONE);
            this.cardDto = (AudioCardDto) info;
            this.fontColor = Color.parseColor("#FFEA3447");
            this.itemView.setTag(R.id.tag_cardId, info.getKey());
            this.itemView.setTag(R.id.tag_cardCode, info.getCode());
            this.itemView.setTag(R.id.tag_cardPos, info.getOrgCardPos());
            this.itemView.setTag(R.id.tag_posInCard, cardDto.getSubIndex());
            this.ringInfo = this.cardDto.getRingItem();
            // Card key, code and positions are copied into the RingItem because click handling
            // only sees the RingItem read from a button tag, and passes these values on to the
            // stat and purchase calls.
            this.ringInfo.cardKey = info.getKey();
            this.ringInfo.cardCode = info.getCode();
            this.ringInfo.cardPos = info.getOrgCardPos();
            this.ringInfo.posInCard = this.cardDto.getSubIndex();
            this.resType = this.ringInfo.getResType();
            this.itemView.setTag(R.id.tag_card_dto, this.cardDto);
            // All three buttons carry the same RingItem under ring_item_btn_tag; handleClick does
            // nothing for a view without it.
            this.itemView.playButton.setTag(R.id.ring_item_btn_tag, this.ringInfo);
            this.itemView.actionButton.setTag(R.id.ring_item_btn_tag, this.ringInfo);
            if (ThemeApp.isShowRingColor()) {
                this.itemView.actionButton.setIsShowRingColor(true);
            }
            this.itemView.moreButton.setTag(R.id.ring_item_btn_tag, this.ringInfo);
            this.itemView.playButton.setOnClickListener(this);
            this.itemView.actionButton.setOnClickListener(this);
            this.itemView.nameText.setText(ringInfo.getName());
            this.itemView.listenCountText.setText(StringUtil2.formatCount(ringInfo.getListenCount()));
            this.itemView.introText.setText(ringInfo.getIntroduction());
            loadIconLabel(this.itemView.resTypeIcon, this.cardDto.product);
            this.bizManager = manager;
            this.purchaseHelper = manager.getPurchaseHelper();
            this.itemView.setTag(R.id.tag_card_purchase_helper, this.purchaseHelper);
            String trackId;
            // Without a purchase helper no play state can be known, so the loading spinner and
            // playing indicator are hidden.
            if (this.purchaseHelper == null) {
                this.itemView.progressView.setVisibility(View.INVISIBLE);
                this.hideProgressIcon();
            }
            // Edit mode replaces the action and more buttons with a selection checkbox whose state
            // comes from isFavorite; jumpDrawablesToCurrentState skips the check animation when a
            // view is reused.
            if (this.favoriteFlag) {
                this.itemView.selectCheckBox.setVisibility(View.VISIBLE);
                this.itemView.selectCheckBox.jumpDrawablesToCurrentState();
                this.itemView.actionButton.setVisibility(View.GONE);
                this.itemView.moreButton.setVisibility(View.GONE);
                if (this.isFavorite(this.cardDto.product)) {
                    this.itemView.selectCheckBox.setChecked(true);
                } else {
                    this.itemView.selectCheckBox.setChecked(false);
                }
                this.purchaseHelper.resetPlayState();
            } else {
                // Status 2 hides the more button but keeps its space (INVISIBLE rather than GONE).
                if (this.cardDto.product.getStatus() == 2) {
                    this.itemView.moreButton.setVisibility(View.INVISIBLE);
                } else {
                    this.itemView.moreButton.setVisibility(View.VISIBLE);
                }
                this.itemView.selectCheckBox.setVisibility(View.GONE);
                this.itemView.actionButton.setVisibility(View.VISIBLE);
            }
            trackId = this.ringInfo.getId();
            // Ranks 1 to 3 show the rank badge and the bottom spacer, and only rank 1 also shows
            // the top spacer. For example, rank 2 shows the badge and bottom spacer but not the
            // top one, while rank 0 or 4 hides all three.
            localFlag = this.cardDto.getRank();
            if (localFlag == 1 || localFlag == 2 || localFlag == 3) {
                this.itemView.bottomMarginView.setVisibility(View.VISIBLE);
                if (localFlag == 1) {
                    this.itemView.topMarginView.setVisibility(View.VISIBLE);
                } else {
                    this.itemView.topMarginView.setVisibility(View.GONE);
                }
                this.itemView.rankView.setVisibility(View.VISIBLE);
                this.itemView.rankView.setRankNum(localFlag);
            } else {
                this.itemView.topMarginView.setVisibility(View.GONE);
                this.itemView.bottomMarginView.setVisibility(View.GONE);
                this.itemView.rankView.setVisibility(View.GONE);
            }
            // The play state is chosen from the helper's ids. Current and playing gives a
            // highlighted name with a running indicator. Current but not yet playing gives the
            // loading spinner and a normal name. Paused gives a highlighted name with the
            // indicator stopped. Anything else shows the plain play icon.
            if (trackId == null || this.purchaseHelper == null) {
                this.itemView.progressView.setVisibility(View.INVISIBLE);
                this.hideProgressIcon();
            } else if (trackId.equals(this.purchaseHelper.currentRingId)) {
                this.itemView.playIcon.setVisibility(View.INVISIBLE);
                if (trackId.equals(this.purchaseHelper.getPlayingRingId())) {
                    this.itemView.progressView.setVisibility(View.INVISIBLE);
                    this.itemView.nameText.setTextColor(highlightTextColor);
                    this.playLoadingAnim(1);
                } else {
                    this.itemView.progressView.setVisibility(View.VISIBLE);
                    this.itemView.progressView.setImageResource(R.drawable.ring_loading);
                    this.itemView.progressView.setVisibleWithAnim(true);
                    this.hideProgressIcon();
                    this.itemView.nameText.setTextColor(normalTextColor);
                }
            } else if (trackId.equals(this.purchaseHelper.getPausedRingId())) {
                this.itemView.nameText.setTextColor(this.highlightTextColor);
                this.playLoadingAnim(0);
                this.itemView.progressView.setVisibility(View.INVISIBLE);
                this.itemView.playIcon.setVisibility(View.INVISIBLE);
            } else {
                this.itemView.playIcon.setVisibility(View.VISIBLE);
                this.itemView.progressView.setVisibility(View.INVISIBLE);
                this.hideProgressIcon();
                this.itemView.nameText.setTextColor(normalTextColor);
            }
            // Show type 3 reveals the bottom area that was hidden at the start of the bind.
            if (info.getShowType() == 3) {
                this.itemView.bottomArea.setVisibility(View.VISIBLE);
            }
            // Resource status depends on the product and the user's VIP status. It is kept in a
            // field because the price views, the button label and the purchase calls from clicks
            // and onRingPurchased all reuse it.
            resourceStatus = ResourceManagerUtil.getResourceStatus(cardDto.product, manager.getVipUserStatus());
            updatePriceViews(resourceStatus);
            updateButtonText();
            LogUtil2.debug("NewRingItemCard", "cardDto.mBellL：" + cardDto.product.getStatus());
            itemView.bindProduct(cardDto.product, fontColor, favoriteFlag);
        }
    }

    /**
     * Chooses the action button label. Res type 5001 always gets the color ring label. Otherwise a
     * local product with purchaseStatus 2, or a ring already purchased here, shows apply. Failing
     * that, the resource status picks apply when free, buy when a purchase is needed, or the
     * VIP-free label; if none match, the label stays as it was.
     */
    private void updateButtonText() {
        if (resType == 5001) {
            itemView.actionButton.setTextId(R.string.color_ring);
            return;
        }
        // The local product lookup is keyed by the ring's master id as a string.
        LocalProductInfo local = LocalProductManager.getInstance().getProduct(String.valueOf(cardDto.getRingItem().getMasterId()));
        if ((local != null && local.purchaseStatus == 2) || isApplied) {
            itemView.actionButton.setTextId(R.string.apply);
        } else {
            if (ResourceManagerUtil.isFree(resourceStatus)) {
                itemView.actionButton.setTextId(R.string.apply);
            } else if (ResourceManagerUtil.needBuy(resourceStatus)) {
                itemView.actionButton.setTextId(R.string.buy);
            } else if (ResourceManagerUtil.isVipFree(resourceStatus)) {
                itemView.actionButton.setTextId(R.string.free_for_vip_list_button);
            }
        }
    }

    /**
     * Called with the id of a purchased ring. A matching card switches to the apply label and goes
     * straight on to applyOrBuy with the stored card position data and resource status.
     */
    public final void onRingPurchased(String ringId) {
        if (ringId.equals(cardDto.getRingItem().getId())) {
            isApplied = true;
            itemView.actionButton.setTextId(R.string.apply);
            purchaseHelper.applyOrBuy(this.cardDto.product, ringInfo.cardKey, ringInfo.cardCode,
                    ringInfo.cardPos, ringInfo.posInCard, ringInfo.statKey, resourceStatus, bizManager);
        }
    }

    /**
     * 设置价格以及划线内容样式
     *
     */
    private void updatePriceViews(int type) {
        // 绑定价格文本
        bindPriceText(itemView.getContext(), cardDto.product, itemView, false, type);

        // These size and color settings come after bindPriceText, so they replace whatever it set
        // on the two price texts.
        itemView.initPriceText.setTextSize(DensityUtil2.dip2px(11.0d));
        itemView.curPriceText.setTextSize(DensityUtil2.dip2px(11.0d));
        itemView.initPriceText.setTextColor(Color.parseColor("#8C000000"));
        itemView.curPriceText.setTextColor(Color.parseColor("#8C000000"));

        // The second line follows the original-price text: hidden when bindPriceText left that
        // text GONE, shown otherwise.
        if (itemView.initPriceText.getVisibility() == View.GONE) {
            itemView.line2View.setVisibility(View.GONE);
        } else {
            itemView.line2View.setVisibility(View.VISIBLE);
        }

        // Res type 5001 hides both prices and both lines whatever the step above decided; other
        // types force the current price and the first line visible.
        if (resType == 5001) {
            itemView.initPriceText.setVisibility(View.GONE);
            itemView.curPriceText.setVisibility(View.GONE);
            itemView.line2View.setVisibility(View.GONE);
            itemView.lineView.setVisibility(View.GONE);
        } else {
            itemView.lineView.setVisibility(View.VISIBLE);
            itemView.curPriceText.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Hides whichever playing indicator inflateView chose for this API level.
     */
    private void hideProgressIcon() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            itemView.musicIcon.setVisibility(View.INVISIBLE);
        } else {
            itemView.spectraView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * A type of 1 starts the playing indicator and any other value stops it; on older versions the
     * spectra view gets play state 0 with that start flag.
     */
    private void playLoadingAnim(int type) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            itemView.musicIcon.setVisibleWithAnim(type == 1);
        } else {
            if (type == 1) {
                itemView.spectraView.setPlayState(0, true);
            } else {
                itemView.spectraView.setPlayState(0, false);
            }
        }
    }

    /**
     * Shows the product's icon label image when it has a URL, loaded with a placeholder color and
     * memory caching. Without a URL, a tag of 2 shows the bundled newest drawable and any other
     * tag hides the icon. A null product leaves the icon as it was.
     */
    private static void loadIconLabel(ImageView iconView,
                                      PublishProductItemDto info) {
        if (info == null) {
            return;
        }
        String iconLabelUrl = info.getIconLabel();
        LogUtil2.debug("NewRingItemCard", "info:" + info.getName() + " getIconLabel:" + info.getIconLabel() + " info.getTag():" + info.getTag());
        ImageOptions options = new ImageOptions.Builder()
                .placeholder(R.color.color_bg_grid_theme)
                .cacheInMemory(true)
                .build();
        if (!TextUtils.isEmpty(iconLabelUrl)) {
            iconView.setVisibility(View.VISIBLE);
            ImageLoadHelper.loadImage(iconLabelUrl, iconView, options);
        } else {
            if (info.getTag() == 2) {
                iconView.setVisibility(View.VISIBLE);
                iconView.setImageDrawable(iconView.getContext().getResources().getDrawable(R.drawable.newest));
            } else {
                iconView.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Rebinds only when the card tagged on the view holds the ring with this id; the null bundle
     * keeps the current edit-mode flag.
     */
    public final void refreshRingItem(String ringId) {
        AudioCardDto dto = (AudioCardDto) itemView.getTag(R.id.tag_card_dto);
        if (dto != null) {
            RingItem item = dto.getRingItem();
            if (item != null && ringId.equals(item.getId())) {
                bindAudioCard(dto, bizManager, null);
            }
        }
    }
    @Click
    @Override
    public void onClick(View view) {
        handleClick(this, view);
    }

    /**
     * Reads all state from the passed card. A view without the RingItem tag, a missing purchase
     * helper, a null context or a finishing activity ends the click with no effect. Pending
     * exposure data is flushed before any action.
     */
    private static final void handleClick(NewRingItemCard card, View view) {
        RingItem ringItem = null;
        Object obj = view.getTag(R.id.ring_item_btn_tag);
        if (obj != null) {
            if (card.purchaseHelper == null) {
                return;
            }
            Context actContext = view.getContext();
            if (actContext == null) {
                return;
            }
            if (actContext instanceof Activity && ((Activity) actContext).isFinishing()) {
                return;
            }

            if (card.bizManager != null && card.bizManager.getExposureHelper() != null) {
                card.bizManager.getExposureHelper().flush();
            }
            ringItem = (RingItem) obj;
            int id = view.getId();
            StatContext statContext = null;
            // More button: builds a stat context from the RingItem's card position data, marks the
            // page type and resource id, records the event, then opens the more menu.
            if (id == R.id.ring_more) {
                statContext = card.purchaseHelper.buildStatContext(ringItem.cardKey, ringItem.cardCode,
                        ringItem.cardPos, ringItem.posInCard, ringItem.getSourcePage(), ringItem.getSourceModule());
                statContext.mCurPage.type = "11";
                statContext.mCurPage.res_id = ringItem.getId();
                StatUtil.onEvent("2024", "1228", statContext.map());
                card.purchaseHelper.showMoreMenu(view, card.resType, ringItem, statContext, card.cardDto.product, card.resourceStatus, card.bizManager);
            } else if (id == R.id.ring_online_color_ring) {
                if (card.bizManager != null && card.bizManager.getExposureHelper() != null) {
                    card.bizManager.getExposureHelper().flush();
                }
                if (card.purchaseHelper != null) {
                    card.purchaseHelper.stopPlay();
                }
                if (card.resType == 5001) {
                    card.purchaseHelper.openColorRing(ringItem);
                } else {
                    card.purchaseHelper.applyOrBuy(card.cardDto.product, ringItem.cardKey,
                            ringItem.cardCode, ringItem.cardPos,
                            ringItem.posInCard, ringItem.statKey, card.resourceStatus, card.bizManager);
                }
            } else if (id == R.id.ring_online_real_play_btn) {
                if (view.getContext() instanceof ContextWrapper) {
                    PermissionUtil.getInstance();
                    if (PermissionUtil.needRequestPermission((ContextWrapper) view.getContext())) {
                        return;
                    }
                }
                if (card.favoriteFlag && card.cardAdapter instanceof FavoriteListAdapter) {
                    card.onItemClick(view, actContext, card.cardDto.product, card.resourceStatus);
                } else {
                    if (card.cardDto.product.getStatus() == 3
                            || card.cardDto.product.getStatus() == 2) {
                        card.onItemClick(view, actContext, card.cardDto.product, card.resourceStatus);
                    } else {
                        card.purchaseHelper.playOrPause(ringItem, false);
                    }
                }
            }
        }
    }

    @Override
    protected final boolean isEditMode() {
        return this.favoriteFlag;
    }

    @Override
    protected final PurchaseHelperBase createCardAction() {
        return this.purchaseHelper;
    }

    @Override
    public final boolean isAudioCard(BaseCard info) {
        return info instanceof AudioCardDto;
    }

    @Override
    public final CardStatInfo buildCardData() {
        // Returns null until a card with a ring item has been bound; otherwise one exposure item
        // with the ring, its index in the card and the manager's stat context, or null if there is
        // no manager.
        if (this.cardDto == null || this.cardDto.getRingItem() == null) {
            return null;
        }

        CardStatInfo cardData = new CardStatInfo(this.cardDto.getCode(),
                this.cardDto.getKey(), this.cardDto.getOrgCardPos());
        cardData.itemList = new ArrayList<>();
        RingItem ringItem = this.cardDto.getRingItem();
        cardData.itemList.add(new CardStatInfo.ExposureItem3(ringItem,
                this.cardDto.getSubIndex(), this.bizManager == null ? null : this.bizManager.statContext));
        return cardData;
    }

    @Override
    public final void onResume() {
    }

    @Override
    public final void onPause() {
        // When the page pauses, playOrPause is called once for this ring, and only if it is the
        // helper's current one.
        if (ringInfo.getId().equals(purchaseHelper.currentRingId)) {
            purchaseHelper.playOrPause(ringInfo, false);
        }
    }

    @Override
    public final void onScrollDragging() {
    }

    @Override
    public final void onScrollIdle() {
    }

    @Override
    public final void onDownloadUpdate(DownloadInfoData downloading) {
        if (downloading == null) {
            return;
        }
        // Download events are matched by master id against the RingItem tagged on the action
        // button. Status 2 shows circular progress unless the play spinner is visible, and
        // statuses 8, 16 and 256 hide it.
        Object obj = itemView.actionButton.getTag(R.id.ring_item_btn_tag);
        if (obj != null && downloading != null && downloading.masterId != null) {
            RingItem ringItem = (RingItem) obj;
            if (downloading.masterId.equals(ringItem.getMasterId())) {
                int type = downloading.status;
                if (type != 2) {
                    switch (type) {
                        case 8:
                        case 16:
                        case 256:
                            itemView.downloadProgress.setVisibility(View.INVISIBLE);
                            break;
                        default:
                            break;
                    }
                } else if (itemView.progressView.getVisibility() != View.VISIBLE) {
                    int downloadPrecent;
                    // The percent is 0 when the total is not positive or the downloaded size
                    // exceeds it, and is then raised to at least 10. For example, 3 of 60 gives 5,
                    // shown as 10, and 45 of 60 gives 75; the 100L factor does the multiply in
                    // long arithmetic.
                    if (downloading.totalSize <= 0 || downloading.downloadedSize > downloading.totalSize) {
                        downloadPrecent = 0;
                    } else {
                        downloadPrecent = (int) (downloading.downloadedSize * 100L / downloading.totalSize);
                    }
                    if (downloadPrecent < 10) {
                        downloadPrecent = 10;
                    }

                    itemView.downloadProgress.setVisibility(View.VISIBLE);
                    itemView.downloadProgress.setProgress(downloadPrecent);
                }
            }
        }

        // Status 256 is matched by key against the ring id rather than the master id. It sets the
        // label to color ring for res type 5001, the off_shelf string for product status 2, and
        // apply otherwise.
        if (downloading.status == 256) {
            if (downloading.key.equals(cardDto.getRingItem().getId())) {
                if (resType == 5001) {
                    itemView.actionButton.setTextId(R.string.color_ring);
                } else {
                    if (cardDto.product.getStatus() == 2) {
                        itemView.actionButton.setTextId(R.string.off_shelf);
                    } else {
                        itemView.actionButton.setTextId(R.string.apply);
                    }
                }
            }
        }
    }

    /**
     * This and the overrides below return fixed values: style 0, no image radii, display and
     * minimum counts of 0, and not a local card.
     */
    @Override
    protected final int getStyleType() {
        return 0;
    }

    @Override
    protected final float[] getImageRadius() {
        return new float[0];
    }

    @Override
    protected final int getDisplayCount(List<PublishProductItemDto> list) {
        return 0;
    }

    @Override
    protected final int getMinCount() {
        return 0;
    }

    @Override
    protected final boolean isLocalCard() {
        return false;
    }
}
