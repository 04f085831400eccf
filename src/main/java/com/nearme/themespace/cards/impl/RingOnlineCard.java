/*
 * Renders one online ringtone row in a card list. createView inflates the layout and caches its
 * child views once. bind fills them from a RingtoneCard and resets every visible state on each
 * call, and onClick forwards taps to the ResourceActionHandler taken from the parent CardManager.
 * Playback state comes from comparing the ring id with the handler's current, pending and last
 * ids; download state is read from ProductCache at bind time and later updated in place by
 * onDownloadEvent. The RingItem is stored as a tag on the three clickable views, which is how
 * onClick and onDownloadEvent find it, so bind must run before either of them does anything.
 */
package com.nearme.themespace.cards.impl;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.cache.product.ProductCache;
import com.nearme.themespace.cards.BaseCard;
import com.nearme.themespace.cards.CardLayoutParams;
import com.nearme.themespace.cards.CardManager;
import com.nearme.themespace.cards.action.ResourceActionHandler;

import com.nearme.themespace.cards.types.RingtoneCard;
import com.nearme.themespace.download.info.DownloadTaskInfo;
import com.nearme.themespace.exposure.ExposureData;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.ring.RingItem;
import com.nearme.themespace.support.ColorButton;
import com.calvofen.support.widget.ColorInstallLoadProgress;
import com.nearme.themespace.ui.CustomTextView;
import com.nearme.themespace.ui.MusicSpectraView;
import com.nearme.themespace.ui.RingRankItemView;
import com.nearme.themespace.ui.VectorImageView;
import com.nearme.themespace.util.ClickUtils;
import com.nearme.themespace.util.DensityUtil;
import com.nearme.themespace.util.PermissionManager;
import com.brivozo.widget.NearCircleProgressBar;

import java.util.ArrayList;

/**
 * 在线铃声卡片
 *
 */
public class RingOnlineCard extends BaseCard implements View.OnClickListener {

    private ImageView playIcon;
    private ColorButton colorButton;
    private MusicSpectraView spectraView;
    private VectorImageView vectorImage;
    private CustomTextView nameView;
    private CustomTextView listenTimesView;
    private CustomTextView introductionView;
    private ImageView resTypeIcon;
    private NearCircleProgressBar circleProgressBar;

    private RelativeLayout playButton;
    private RingRankItemView rankView;
    private ColorInstallLoadProgress downloadProgress;
    /**
     * Shown only when the rank is 1, while marginView2 is shown for ranks 1 to 3.
     */
    private View marginView1;
    private View marginView2;
    /**
     * Hidden at the start of every bind and shown again only when the card's subIndex is 3.
     */
    private View bottomArea;

    private View itemView;

    /**
     * Name color while this ring is the current-and-pending one or the last one; normalColor is
     * used otherwise.
     */
    private final int highlightColor = 0xFFEA3447;
    private final int normalColor = 0xFF000000;

    /**
     * Taken from parentCard.getScrollHelper() in bind. While it is null, taps are ignored and no
     * playback indicator is shown.
     */
    private ResourceActionHandler actionHandler;
    private CardManager parentCard;

    /**
     * Last card bound; getExtraInfo builds exposure data from it and returns null until a
     * RingtoneCard has been bound.
     */
    private RingtoneCard ringtoneCard;

    public RingOnlineCard() {
    }

    @Override
    public final View createView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // attachToRoot is false, so the caller adds the returned view to its parent.
        itemView = layoutInflater.inflate(R.layout.ring_online_item_layout, viewGroup, false);
        colorButton = (ColorButton)itemView.findViewById(R.id.ring_online_color_ring);
        playIcon = (ImageView) itemView.findViewById(R.id.ring_online_play_icon);
        rankView = (RingRankItemView) itemView.findViewById(R.id.tv_card_ring_num);
        downloadProgress = (ColorInstallLoadProgress) itemView.findViewById(R.id.ring_online_download_install_progress);

        listenTimesView = (CustomTextView) itemView.findViewById(R.id.ring_online_listen_times);
        introductionView = (CustomTextView) itemView.findViewById(R.id.ring_online_introduction);
        nameView = (CustomTextView) itemView.findViewById(R.id.ring_online_name);
        circleProgressBar = (NearCircleProgressBar) itemView.findViewById(R.id.ring_online_progress);
        playButton = (RelativeLayout) itemView.findViewById(R.id.ring_online_real_play_btn);
        resTypeIcon = (ImageView) itemView.findViewById(R.id.ring_online_res_type_icon);
        vectorImage =  (VectorImageView)itemView.findViewById(R.id.music_vector);
        bottomArea = itemView.findViewById(R.id.bottom_area);

        // Above API 23 the animated vector drawable is the playing indicator and spectraView is
        // left untouched. hideSpectra and setPlayingState branch on the same check, so all three
        // places must change together.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            vectorImage.setImageResource(R.drawable.ring_animated);
        }

        marginView1 = itemView.findViewById(R.id.view_margin1);
        marginView2 = itemView.findViewById(R.id.view_margin2);
        spectraView = (MusicSpectraView) itemView.findViewById(R.id.ring_online_spectra_play);
        downloadProgress.setIsShowRingColor(ThemeApp.isShowRingColor());
        Context context = itemView.getContext();
        // The unit is pixels, so the dpToPx result is used as is. English locales get 8dp text,
        // all others 12dp.
        if (context.getResources().getConfiguration().locale.getLanguage().contains("en")) {
            colorButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dpToPx(8.0));
            downloadProgress.setTextSize(DensityUtil.dpToPx(8.0));
        } else {
            colorButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dpToPx(12.0));
            downloadProgress.setTextSize(DensityUtil.dpToPx(12.0));
        }

        return itemView;
    }

    @Override
    protected final void setCornerStyle() {
        // Copies a freshly built default CardLayoutParams.Builder into cardData, so this card
        // takes the builder's defaults for its corner style.
        cardData.copyFrom(new CardLayoutParams.Builder());
    }

    @Override
    public final void bind(com.nearme.themespace.cards.types.BaseCard data, final CardManager parentCard, Bundle mPositionInCardMap) {
        // The base bind runs first, so the base card state is already set when the ring-specific
        // views are filled.
        super.bind(data, parentCard, mPositionInCardMap);
        if (data instanceof RingtoneCard) {
            // Reset on every bind because a recycled row could still show the area from an earlier
            // card.
            bottomArea.setVisibility(View.GONE);
            ringtoneCard = (RingtoneCard)data;
            RingItem info = ringtoneCard.getRingtoneInfo();
            // Card-level key, code and original position are written onto the shared RingItem,
            // which is then handed to the handler through the click tags below.
            info.downloadStatus = data.getKey();
            info.ringState = data.getCode();
            info.playStatus = data.getOrgCardPos();
            info.ringType = ringtoneCard.getBellIndex();
            itemView.setTag(R.id.tag_card_dto, ringtoneCard);
            // These tags are the only link from a tapped view back to its ring; onClick and
            // onDownloadEvent read them.
            playButton.setTag(R.id.ring_item_btn_tag, info);
            colorButton.setTag(R.id.ring_item_btn_tag, info);
            downloadProgress.setTag(R.id.ring_item_btn_tag, info);
            playButton.setOnClickListener(this);
            colorButton.setOnClickListener(this);
            downloadProgress.setOnClickListener(this);

            nameView.setText(info.getRingName());
            listenTimesView.setText(info.getPreviewUrl());
            introductionView.setText(info.getDownloadUrl());
            ImageView resTypeIcon = this.resTypeIcon;
            int mediaType = info.getMediaType();
            // Media type 1 shows the "newest" badge and 2 shows the "hot" badge. Any other value
            // hides the icon, so a recycled row never keeps a stale badge.
            switch (mediaType) {
            case 1:
                resTypeIcon.setVisibility(View.VISIBLE);
                resTypeIcon.setBackgroundResource(R.drawable.newest);
                break;
            case 2:
                resTypeIcon.setVisibility(View.VISIBLE);
                resTypeIcon.setBackgroundResource(R.drawable.hot);
                break;
            default:
                resTypeIcon.setVisibility(View.GONE);
                break;
            }

            this.parentCard = parentCard;
            actionHandler = parentCard.getScrollHelper();
            // Without a handler there is no playback state to mirror, so the progress ring and the
            // spectrum are hidden.
            if (actionHandler == null) {
                circleProgressBar.setVisibility(View.GONE);
                hideSpectra();
            }

            String ringId = info.getRingId();

            int play_num = ringtoneCard.getPlayCount();

            // For example, a count of 1 shows both margins and the rank view, 2 or 3 shows only
            // marginView2 and the rank, and 0 or 4 hides all three.
            if (play_num == 1 || play_num == 2 || play_num == 3) {
                marginView2.setVisibility(View.VISIBLE);
                if (play_num == 1) {
                    marginView1.setVisibility(View.VISIBLE);
                } else {
                    marginView1.setVisibility(View.GONE);
                }
                rankView.setVisibility(View.VISIBLE);
                rankView.setRankNum(play_num);
            } else {
                marginView1.setVisibility(View.GONE);
                marginView2.setVisibility(View.GONE);
                rankView.setVisibility(View.GONE);
            }

            if (ringId != null && actionHandler != null) {
                // This ring is the handler's current resource, so the play icon is hidden; what is
                // shown next depends on whether it is also the pending one.
                if (ringId.equals(actionHandler.getCurrentResId())) {
                    playIcon.setVisibility(View.GONE);
                    // Current and pending: the name is highlighted, the progress ring is hidden
                    // and the spectrum animates.
                    if (ringId.equals(actionHandler.getPendingResId())) {
                        circleProgressBar.setVisibility(View.GONE);
                        nameView.setTextColor(highlightColor);
                        setPlayingState(1);
                    } else {
                        // Current but not pending: the circular progress bar is shown and the
                        // spectrum is hidden.
                        circleProgressBar.setVisibility(View.VISIBLE);
                        hideSpectra();
                        nameView.setTextColor(normalColor);
                    }
                } else if (ringId.equals(actionHandler.getLastResId())) {
                    nameView.setTextColor(highlightColor);
                    setPlayingState(0);
                    circleProgressBar.setVisibility(View.GONE);
                    playIcon.setVisibility(View.GONE);
                } else {
                    playIcon.setVisibility(View.VISIBLE);
                    circleProgressBar.setVisibility(View.GONE);
                    hideSpectra();
                    nameView.setTextColor(normalColor);
                }
            } else {
                circleProgressBar.setVisibility(View.GONE);
                hideSpectra();
            }

            // show the locally known download state of this ring on the progress button
            LocalProductInfo productInfo = ProductCache.getInstance().getProduct(info.getRingId());
            // A ring missing from ProductCache gets a plain download button at progress 0.
            // Statuses not listed in the switch leave the button as it was.
            if (productInfo != null) {
                switch (productInfo.downloadStatus) {
                    case 1:
                        downloadProgress.setState(2);
                        downloadProgress.setProgress(0);
                        downloadProgress.setTextId(R.string.download_pending);
                        break;
                    case 2: {
                        downloadProgress.setState(1);
                        // The long multiply avoids int overflow, and the guards avoid dividing by
                        // zero. For example, 512 of 2048 gives 51200 / 2048 = 25; a size larger
                        // than the file gives 0.
                        int percent = productInfo.fileSize > 0L && productInfo.currentSize <= productInfo.fileSize ? (int) ((productInfo.currentSize * 100L) / productInfo.fileSize) : 0;
                        downloadProgress.setProgress(percent);
                        downloadProgress.setText(percent + " %");
                        break;
                    }
                    case 4: {
                        downloadProgress.setState(2);
                        int percent = productInfo.fileSize > 0L && productInfo.currentSize <= productInfo.fileSize ? (int) ((productInfo.currentSize * 100L) / productInfo.fileSize) : 0;
                        downloadProgress.setProgress(percent);
                        downloadProgress.setText(percent + " %");
                        downloadProgress.setTextId(R.string.continue_str);
                        break;
                    }
                    case 8:
                    case 256:
                        downloadProgress.setState(0);
                        downloadProgress.setProgress(0);
                        downloadProgress.setTextId(R.string.set_as);
                        break;
                    case 16:
                        downloadProgress.setState(3);
                        downloadProgress.setProgress(0);
                        downloadProgress.setTextId(R.string.download_control_retry);
                        break;
                    default:
                        break;
                }
            } else {
                downloadProgress.setState(0);
                downloadProgress.setProgress(0);
                downloadProgress.setTextId(R.string.download);
            }

            // The bottom area is shown only for subIndex 3; it was hidden at the top of bind.
            if(data.getSubIndex() == 3) {
                bottomArea.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * INVISIBLE rather than GONE, so the indicator keeps its space and the row layout does not
     * shift.
     */
    private void hideSpectra() {
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            vectorImage.setVisibility(View.INVISIBLE);
        } else {
            spectraView.setVisibility(View.INVISIBLE);
        }
    }

    //state  0 表示停止   1是正在播放
    private void setPlayingState(int state) {
        // Above API 23 only state 1 makes the vector visible; any other value hides it with
        // animation.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            vectorImage.setVisibleWithAnim(state==1);
        } else {
            if (state == 1) {
                spectraView.setSpectraVisible(true);
            } else {
                spectraView.setSpectraVisible(false);
            }
        }
    }

    /**
     * Updates the button in place for a download event without a full rebind. Events whose extra
     * does not equal this row's ring id are dropped, and so is every event before bind has set the
     * tag.
     */
    public final void onDownloadEvent(DownloadTaskInfo taskInfo) {
        Object object = downloadProgress.getTag(R.id.ring_item_btn_tag);
        if (object == null || taskInfo == null || taskInfo.extra == null) {
            return;
        }
        RingItem downloadInfo = (RingItem) object;
        if (!taskInfo.extra.equals(downloadInfo.getRingId())) {
            return;
        }
        Context context = itemView.getContext();
        switch (taskInfo.status) {
            case 16:
                downloadProgress.setState(3);
                downloadProgress.setProgress(0);
                downloadProgress.setTextId(R.string.download_control_retry);
                break;
            case 8:
            case 256:
                downloadProgress.setProgress(0);
                downloadProgress.setTextId(R.string.set_as);
                break;
            case 4:
                downloadProgress.setTextId(R.string.continue_str);
                break;
            case 1:
                downloadProgress.setTextId(R.string.download_pending);
                break;
            case 2: {
                downloadProgress.setState(1);
                // Same percentage rule as in bind. For example, 300 of 1200 bytes gives 30000 /
                // 1200 = 25, shown as "25 %".
                int percent = 0 < taskInfo.totalBytes && taskInfo.currentBytes <= taskInfo.totalBytes ? (int) ((taskInfo.currentBytes * 100L) / taskInfo.totalBytes) : 0;
                downloadProgress.setProgress(percent);
                downloadProgress.setText(percent + " %");
                break;
            }
            default:
                break;
        }
    }

    /**
     * Rebinds only if this row still shows the given ring. ringId must not be null, because equals
     * is called on it.
     */
    public final void refreshIfMatches(final String ringId) {
        RingtoneCard tag = (RingtoneCard) itemView.getTag(R.id.tag_card_dto);
        if (tag != null) {
            RingItem cardData = tag.getRingtoneInfo();
            if (cardData != null && ringId.equals(cardData.getRingId())) {
                // The stored card and parent are reused; the position bundle is passed as null.
                bind(tag, parentCard, null);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // ClickUtils.isDoubleClick with 500 filters repeated taps on the same view before anything
        // else runs.
        if ( ClickUtils.isDoubleClick(view, 500) ) {
            return;
        }
        // The tag holds the RingItem set in bind. Without it, or without a handler, the tap does
        // nothing.
        Object object = view.getTag(R.id.ring_item_btn_tag);
        if (object == null || actionHandler == null) {
            return;
        }
        RingItem ringInfo = (RingItem) object;
        switch (view.getId()) {
        case R.id.ring_online_color_ring:
            // Every handled tap first calls cancel() on the parent's stat helper when one exists.
            if (parentCard != null && parentCard.getStatHelper() != null) {
                parentCard.getStatHelper().cancel();
            }
            actionHandler.openColorRingPage(ringInfo);
            break;
        case R.id.ring_online_download_install_progress:
            if (parentCard != null && parentCard.getStatHelper() != null) {
                parentCard.getStatHelper().cancel();
            }
            actionHandler.handleDownloadClick(ringInfo);
            break;
        case R.id.ring_online_real_play_btn:
            if (parentCard != null && parentCard.getStatHelper() != null) {
                parentCard.getStatHelper().cancel();
            }
            // When the context is a ContextWrapper and checkStoragePermissions returns true, the
            // tap stops here and the ring is not selected.
            if (view.getContext() instanceof ContextWrapper) {
                if (PermissionManager.getInstance().checkStoragePermissions((ContextWrapper) view.getContext())) {
                    break;
                }
            }
            actionHandler.onResourceSelected(ringInfo);
            break;
        default:
            break;
        }
    }

    @Override
    public final boolean matches(com.nearme.themespace.cards.types.BaseCard data) {
        // Any RingtoneCard can be shown by this card; other card types are rejected.
        return data instanceof RingtoneCard;
    }


    @Override
    public final ExposureData getExtraInfo() {
        if (ringtoneCard != null && ringtoneCard.getRingtoneInfo() != null) {
            ExposureData data = new ExposureData(ringtoneCard.getCode(), ringtoneCard.getKey(), ringtoneCard.getOrgCardPos());
            data.resourceItems = new ArrayList<>();
            RingtoneCard card = ringtoneCard;
            RingItem ringtoneInfo = card.getRingtoneInfo();
            // The adapter is passed as null when no parent card has been bound.
            ExposureData.ResourceItem resourceItem = new ExposureData.ResourceItem(ringtoneInfo, card.getBellIndex(), parentCard != null ? parentCard.adapter:null);
            data.resourceItems.add(resourceItem);
            return data;
        }
        return null;
    }

}
