/*
 * Lists online ringtones mixed with inline banner rows, letting the user preview a ring, download
 * it, set it, or open a colour-ring web page. getItemView binds each ring row from the products
 * list and from the ring's local download record, and onClick dispatches on the clicked view's id.
 * Playback state is held in playingPosition, selectedPosition and playingId. Clicks and the
 * MediaPlayerManager2 callbacks update that state, each followed by a full notifyDataSetChanged.
 * Download callbacks are posted through the handler to handleMessage, which redraws only the
 * visible row of that ring. clearBanners releases the player and unregisters the download listener
 * added in the constructor.
 */
package com.nearme.themespace.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.calvofen.support.widget.ColorInstallLoadProgress;
import com.calvofen.support.widget.ColorLoadingView;
import com.nearme.themespace.R;
import com.nearme.themespace.activities.WebViewActivity;
import com.nearme.themespace.download.DownloadStatesCallbackImpl2;
import com.nearme.themespace.download.ProductDownloader;
import com.nearme.themespace.db.LocalThemeTableHelper2;
import com.nearme.themespace.media.MediaPlayerManager2;
import com.nearme.themespace.media.RingItem2;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.model.ProductSourceWrapper;
import com.nearme.themespace.network.NetworkUtil2;
import com.nearme.themespace.ui.BorderClickableImageView;
import com.nearme.themespace.ui.CustomButton;
import com.nearme.themespace.ui.CustomTextView;
import com.nearme.themespace.ui.MusicSpectraView;
import com.nearme.themespace.util.RingtoneUtil;
import com.nearme.themespace.util.StatUtils;
import com.nearme.themespace.util.StringUtils2;
import com.nearme.themespace.util.ToastUtil2;
import com.nearme.themespace.util.WeakRefHandler2;

import java.util.List;

/**
 * 在线铃声列表适配器，负责试听、下载与设置铃声
 */
public final class RingOnlineAdapter2 extends AbstractSlidingAdapter2
        implements DownloadStatesCallbackImpl2.DownloadStateListener,
        MediaPlayerManager2.OnPlaybackCompleteListener,
        MediaPlayerManager2.OnPlaybackStateListener,
        WeakRefHandler2.MessageCallback {
    /**
     * The constructor assigns the caller's list directly, so handleMessage and getItemView see the
     * same list object the caller holds.
     */
    private final List<RingItem2> products;
    /**
     * Product index (sortOrder) of the row whose playback was started, or -1 when none is playing.
     */
    private int playingPosition = -1;
    /**
     * Product index of the last row tapped on its play button. It stays set after playback stops,
     * so that row keeps a non-animating spectra view.
     */
    private int selectedPosition = -1;
    private final MediaPlayerManager2 mediaPlayer;
    private String backTitle = null;
    /**
     * Ring id the player last reported as playing. A playing row shows its spectra animation only
     * when its id equals this, and a loading spinner until then.
     */
    private String playingId;
    private final WeakRefHandler2 handler = new WeakRefHandler2(this);
    /**
     * This is null when the short constructor is used, and handleMessage then skips live row
     * updates.
     */
    private ListView listView;

    private boolean middleBackground;
    private boolean hideDividerMargin;

    private OnItemActionListener listener;
    /**
     * When set, a click on a downloaded ring hands its local path to this listener instead of
     * calling RingtoneUtil.
     */
    public void setOnItemActionListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    public interface OnItemActionListener {
        void onItemAction(String path);
    }

    public RingOnlineAdapter2(Context context, List<RingItem2> data, String backTitle) {
        // Delegates with no ListView, no middle background and the divider margin left as
        // inflated.
        this(context, data, backTitle, null, false, false);
    }

    public RingOnlineAdapter2(Context context, List<RingItem2> data, String backTitle, ListView listView, boolean isMiddleBg, boolean hideDivider) {
        // The value 7 is the same app type written into LocalProductInfo.appType when a download
        // starts.
        super(context, 7);
        mContext = context;
        products = data;
        this.backTitle = backTitle;
        middleBackground = isMiddleBg;
        hideDividerMargin = hideDivider;
        // The player is built on the application context, and this adapter receives both its state
        // and completion callbacks.
        mediaPlayer = new MediaPlayerManager2(context.getApplicationContext());
        mediaPlayer.setPlaybackListener(this);
        mediaPlayer.setCompletionListener(this);
        this.listView = listView;
        // clearBanners removes this registration.
        DownloadStatesCallbackImpl2.addDownloadStateListener(this);
    }

    @Override
    public int getCount() {
        // Total rows are rings plus banners; for example, 10 rings and 2 banners give 12.
        return products != null ? products.size() + mBannerItems.size() : 0;
    }

    @Override
    public int getBannerColumnSize() {
        return products != null ? products.size() : 0;
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        // clearBanners sets mContext to null, so after that no rows are built.
        if (mContext == null) {
            return null;
        }

        View view = convertView;
        ItemViewHolder holder = null;
        BannerViewHolder bannerHolder = null;

        if (view == null) {
            // View type 1 is a banner row. Both row kinds keep their holder under the
            // ring_item_view_tag key, and the type decides which holder class is read back.
            if (getItemViewType(position) == 1) {
                view = LayoutInflater.from(mContext).inflate(R.layout.inline_banner_layout, parent, false);
                bannerHolder = new BannerViewHolder();
                bannerHolder.imageView = (BorderClickableImageView) view.findViewById(R.id.inline_banner_view);
                view.setTag(R.id.ring_item_view_tag, bannerHolder);

                // updateBannerPosition is called only when a banner view is newly inflated, not
                // when one is recycled.
                updateBannerPosition(position);
            } else {
                view = LayoutInflater.from(mContext).inflate(R.layout.ring_online_item_layout, parent, false);
                holder = new ItemViewHolder();
                holder.colorRingButton = (CustomButton) view.findViewById(R.id.ring_online_color_ring);
                holder.downloadProgress =
                        (ColorInstallLoadProgress)view.findViewById(R.id.ring_online_download_install_progress);
                holder.listenTimes = (CustomTextView)view.findViewById(R.id.ring_online_listen_times);
                holder.introduction = (CustomTextView)view.findViewById(R.id.ring_online_introduction);
                holder.nameText = (CustomTextView)view.findViewById(R.id.ring_online_name);
                holder.loadingView = (ColorLoadingView)view.findViewById(R.id.ring_online_progress);
                holder.playButton = (RelativeLayout)view.findViewById(R.id.ring_online_real_play_btn);
                holder.resTypeIcon = (ImageView)view.findViewById(R.id.ring_online_res_type_icon);
                holder.divider = (ImageView)view.findViewById(R.id.ring_online_divider);
                holder.spectraView = (MusicSpectraView) view.findViewById(R.id.ring_online_spectra_play);
                holder.downloadProgress.setTextColor(mContext.getResources().getColor(R.color.stress_normal_text_color));
                view.setTag(R.id.ring_item_view_tag, holder);
            }
        } else {
            if (getItemViewType(position) == 1) {
                bannerHolder = (BannerViewHolder) view.getTag(R.id.ring_item_view_tag) ;
            } else {
                holder = (ItemViewHolder)view.getTag(R.id.ring_item_view_tag);
            }
        }

        if (getItemViewType(position) == 1) {
            bindBannerView(bannerHolder, position);
            view.setOnClickListener(this);
        } else {
            // Banner rows before this position are subtracted to find the products index. For
            // example, list position 6 with an offset of 2 gives ring index 4.
            final int offset = getBannerOffset(position);
            int i = position - offset;
            final RingItem2 ringItem = this.products.get(i);
            // sortOrder is rewritten to the products index on every bind, so playback comparisons
            // do not move when banners shift list positions.
            ringItem.sortOrder = i;

            // Each control carries its ring, so onClick can act without knowing the list position.
            holder.playButton.setTag(R.id.ring_item_btn_tag, ringItem);
            holder.colorRingButton.setTag(R.id.ring_item_btn_tag, ringItem);
            holder.downloadProgress.setTag(R.id.ring_item_btn_tag, ringItem);

            holder.playButton.setOnClickListener(this);
            holder.colorRingButton.setOnClickListener(this);
            holder.downloadProgress.setOnClickListener(this);

            holder.nameText.setText(ringItem.getRingName());
            holder.listenTimes.setText(ringItem.getRingUrl());
            holder.introduction.setText(ringItem.getRingMd5());

            final ImageView icon = holder.resTypeIcon;
            // Ring type 1 shows the new badge, 2 the hot badge, and any other type hides the icon.
            switch (ringItem.getRingType()) {
                case 1:
                    icon.setVisibility(View.VISIBLE);
                    icon.setBackgroundResource(R.drawable.ring_icon_new);
                    break;
                case 2:
                    icon.setVisibility(View.VISIBLE);
                    icon.setBackgroundResource(R.drawable.ring_icon_hot);
                    break;
                default:
                    icon.setVisibility(View.GONE);
            }

            if (playingPosition == ringItem.sortOrder) {
                // A row that was started but not yet reported as playing by the player shows the
                // loading spinner instead of the spectra.
                if (ringItem.getRingId().equals(playingId)) {
                    holder.loadingView.setVisibility(View.GONE);
                    holder.spectraView.setAnimating(true);
                } else {
                    holder.loadingView.setVisibility(View.VISIBLE);
                    holder.spectraView.setVisibility(View.GONE);
                }
            } else {
                // The row last stopped by the user keeps its spectra view, but not animating.
                if (selectedPosition == ringItem.sortOrder) {
                    holder.spectraView.setAnimating(false);
                    holder.loadingView.setVisibility(View.GONE);
                } else {
                    holder.loadingView.setVisibility(View.GONE);
                    holder.spectraView.setVisibility(View.GONE);
                }
            }

                // 按本地记录的下载状态刷新进度按钮
                final ColorInstallLoadProgress progressBar = holder.downloadProgress;
                // The local record is keyed by the package_name column holding the ring id, the
                // same value the download branch in onClick writes into packageName.
                final LocalProductInfo localRingInfo =  LocalThemeTableHelper2.getProductByColumn(mContext,
                        "package_name", ringItem.getRingId());
                if (localRingInfo != null) {
                    switch (localRingInfo.downloadStatus) {
                        // Codes 8 and 256 both show the set-as label.
                        case 8:
                        case 256:
                            // SUCCESSFUL
                            progressBar.setState(0);
                            progressBar.setProgress(0);
                            progressBar.setTextId(R.string.set_as);
                            break;

                        case 4:
                            // PAUSED
                            progressBar.setState(2);
                            // The percentage uses long math before the int cast. For example, 512
                            // of 2048 bytes gives 25. A zero file size or a current size above the
                            // file size shows 0.
                            int progress = (localRingInfo.fileSize > 0 && localRingInfo.currentSize <= localRingInfo.fileSize) ?
                                    (int) (localRingInfo.currentSize * 100 / localRingInfo.fileSize) : 0;
                            progressBar.setProgress(progress);
                            progressBar.setText(progress + " %");
                            progressBar.setTextId(R.string.continue_str);
                            break;

                        case 16:
                            progressBar.setState(3);
                            progressBar.setProgress(0);
                            progressBar.setTextId(R.string.download_control_retry);
                            break;

                        // Code 2 updates the bar and percent text but sets no text id.
                        case 2:
                            progressBar.setState(1);
                            progress = (localRingInfo.fileSize > 0 && localRingInfo.currentSize <= localRingInfo.fileSize)
                                    ? (int) (localRingInfo.currentSize * 100 / localRingInfo.fileSize)
                                    : 0;
                            progressBar.setProgress(progress);
                            progressBar.setText(progress + " %");
                            break;

                        case 1:
                            progressBar.setState(2);
                            progressBar.setProgress(0);
                            progressBar.setTextId(R.string.download_pending);
                            break;

                        default:
                            break;
                    }
                } else {
                    // With no local record, the row offers a plain download.
                    progressBar.setState(0);
                    progressBar.setProgress(0);
                    progressBar.setTextId(R.string.download);
                    progressBar.setTextColor(mContext.getResources().getColor(R.color.stress_normal_text_color));
                }
        }

        // The holder is null on banner rows, so only ring rows get the divider's right margin
        // cleared.
        if (hideDividerMargin && holder != null) {
            RelativeLayout.LayoutParams params = ((RelativeLayout.LayoutParams)holder.divider.getLayoutParams());
            params.rightMargin = 0;
            holder.divider.setLayoutParams(params);
        }

        if (middleBackground) {
            view.setBackgroundResource(R.drawable.color_listitem_backgroud_middle);
        }

        return view;
    }

    @Override
    public void onClick(View v) {
        // Views carrying an inline_banner_position tag are handled as banners before any
        // ring-button handling.
        final Object posObj = v.getTag(R.id.inline_banner_position);

        if (posObj != null) {
            int bannerPosition = (Integer) posObj;
            // The absolute value of the tag indexes mBannerItems. A null entry is ignored.
            ProductSourceWrapper sourceWrapper = mBannerItems.get(Math.abs(bannerPosition));
            if (sourceWrapper != null) {
                // The banner opens with backTitle, or with the ring string when backTitle is
                // empty.
                if (StringUtils2.isNotEmpty(backTitle)) {
                    openBanner(sourceWrapper, backTitle, bannerPosition);
                } else {
                    openBanner(sourceWrapper, mContext.getString(R.string.ring), bannerPosition);
                }
            }
            return;
        }

        Object ob = v.getTag(R.id.ring_item_btn_tag);
        // Clicks from views without a ring tag do nothing.
        if (ob == null) {
            return;
        }
        final RingItem2 ringItem = (RingItem2)ob;
        switch (v.getId()) {
            case R.id.ring_online_color_ring:
                // A colour-ring click needs a network. It logs a stat and opens WebViewActivity on
                // a URL that ends with the ring id.
                if (!NetworkUtil2.hasConnectedNetwork(mContext)) {
                    ToastUtil2.showToast(mContext.getString(R.string.has_no_network));
                    return;
                }
                StatUtils.onStat(mContext, "2024", "439",
                        mStatParams, 2);

                Intent intent = new Intent(mContext, WebViewActivity.class);
                String url = "https://ringtone.example/ring/YOUR_APP_ID/" + ringItem.getRingId();
                intent.putExtra("url", url);
                intent.putExtra("title", mContext.getResources().getString(R.string.set_color_ring));
                if (StringUtils2.isNotEmpty(backTitle)) {
                    intent.putExtra("back_title", backTitle);
                } else {
                    intent.putExtra("back_title", mContext.getString(R.string.ring));
                }
                mContext.startActivity(intent);
                break;

            case R.id.ring_online_download_install_progress:

                LocalProductInfo localRingInfo =  LocalThemeTableHelper2.getProductByColumn(mContext,
                        "package_name", ringItem.getRingId());
                // With no local record, a new download is started. An existing record instead
                // continues, retries or applies the ring, depending on its status.
                if (localRingInfo == null) {
                    if (!NetworkUtil2.hasConnectedNetwork(mContext)) {
                        ToastUtil2.showToast(mContext.getString(R.string.has_no_network));
                        return;
                    }

                    long cTime = System.currentTimeMillis();
                    final String ringID = ringItem.getRingId();
                    final String ringName = ringItem.getRingName();
                    final String ringUrl = ringItem.getRingPath();
                    final String ringMd5 = ringItem.getRingTag();

                    // packageName holds the ring id so later lookups by package_name find this
                    // record, and appType 7 matches the adapter type.
                    LocalProductInfo local = new LocalProductInfo();
                    local.appType = 7;
                    local.createTime = cTime;
                    local.name = ringName;
                    local.ringPath = ringUrl;
                    local.packageName = ringID;
                    local.ringTag = ringMd5;
                    local.purchaseStatus = 3;
                    local.name = mTitle;

                     //最终点击下载（添加统计）
                    mStatParams.put("r_from", "2");
                    StatUtils.onStatWithInfo(mContext, "10003", "7000",
                            mStatParams, local);

                    ProductDownloader.downloadWithNetworkCheck(mContext, local, 7,
                            null, mStatParams);
                    return;
                } else {
                    // Status 4 (shown as continue) goes to sendBatchMessage with the record's
                    // uuid, and 16 (shown as retry) to sendPackageMessage. 256 sets the ring. Any
                    // other status, such as 2 or 1, does nothing here.
                    if (localRingInfo.downloadStatus == 4) {
                        ProductDownloader.sendBatchMessage(mContext,
                                new String[]{localRingInfo.uuid});
                    } else if (localRingInfo.downloadStatus
                            == 16) {
                        ProductDownloader.sendPackageMessage(mContext,
                                localRingInfo.uuid);
                    } else if (localRingInfo.downloadStatus == 256) {
                        mStatParams.put("r_from", "2");
                        StatUtils.onStatWithLocalInfo(mContext, "2022",
                                "201", mStatParams, localRingInfo);

                        if (listener != null) {
                            listener.onItemAction(localRingInfo.localPath);
                        } else {
                            RingtoneUtil.setAsRingtone(mContext,localRingInfo.localPath);
                        }
                    }
                }
                break;

            case R.id.ring_online_real_play_btn:
                StatUtils.onStat(mContext, "2024", "437",
                        mStatParams, 2);
                String path = null;
                // Tapping the row that is already playing stops it. The row becomes the selected,
                // stopped row, and playingId is cleared so no row shows playing.
                if (playingPosition == ringItem.sortOrder) {
                    mediaPlayer.stop();
                    playingPosition = -1;
                    selectedPosition = ringItem.sortOrder;
                    playingId = "";
                    notifyDataSetChanged();
                    return;
                }

                LocalProductInfo localRing =  LocalThemeTableHelper2.getProductByColumn(mContext,
                        "package_name", ringItem.getRingId());
                // A downloaded ring (status 256) plays from its local file without a network
                // check. Any other ring streams from its remote path and needs a network.
                if (localRing != null && localRing.downloadStatus == 256) {
                    path = localRing.localPath;
                    mediaPlayer.play(ringItem.getRingId(), path);
                } else {
                    if (!NetworkUtil2.hasConnectedNetwork(mContext)) {
                        ToastUtil2.showToast(R.string.has_no_network);
                        return;
                    }
                    mediaPlayer.play(ringItem.getRingId(), ringItem.getRingPath());
                }
                // Both indices are set before the player confirms. playingId still holds the old
                // value, so the row shows loading until onPlaybackStateChanged reports this id.
                selectedPosition = ringItem.sortOrder;
                playingPosition = ringItem.sortOrder;
                notifyDataSetChanged();
                break;

            default:
        }
    }

    @Override
    public void clearBanners() {
        super.clearBanners();
        // The player is released and the download listener removed, undoing the setup done in the
        // constructor.
        mediaPlayer.release();
        DownloadStatesCallbackImpl2.removeDownloadStateListener(this);
        // 防止内存泄露 强制置空
        mContext = null;
    }

    /**
     * Stops playback and clears the playing state. selectedPosition is left as it is.
     */
    public void rebuildBannerCache() {
        if (mediaPlayer != null) {
            playingPosition = -1;
            playingId = "";
            mediaPlayer.stop();
            notifyDataSetChanged();
        }
    }

    @Override
    public void onPlaybackStateChanged(String pkgName, boolean isPlaying) {
        // A playing report stores the id, which switches the started row from loading to
        // animating. A stop report clears playingPosition but keeps playingId.
        if (isPlaying) {
            playingId = pkgName;
            notifyDataSetChanged();
        } else {
            playingPosition = -1;
            notifyDataSetChanged();
        }
    }

    @Override
    public void onPlaybackComplete() {
        // On completion no row is treated as playing, and the selected row falls back to its
        // stopped look.
        playingPosition = -1;
        notifyDataSetChanged();
    }


    @Override
    public void onDownloadPending(final com.android.providers.downloads.e info) {
        // The pending, progress, paused, success and failed callbacks all go through
        // notifyDownloadChanged. A delete does nothing.
        notifyDownloadChanged(info);
    }

    @Override
    public void onDownloadProgressUpdate(final com.android.providers.downloads.e info) {
        notifyDownloadChanged(info);
    }

    @Override
    public void onDownloadPaused(final com.android.providers.downloads.e info) {
        notifyDownloadChanged(info);
    }

    @Override
    public void onDownloadSuccess(final com.android.providers.downloads.e info) {
        notifyDownloadChanged(info);
    }

    @Override
    public void onDownloadDelete(String downloadUuid) {
    }

    @Override
    public void onDownloadFailed(com.android.providers.downloads.e dInfos) {
        notifyDownloadChanged(dInfos);
    }

    private void notifyDownloadChanged(com.android.providers.downloads.e info) {
        // Each change is posted as message 1 carrying the info object, so view updates happen in
        // handleMessage rather than inside the callback.
        final Message msg = handler.obtainMessage();
        msg.what = 1;
        msg.obj = info;
        handler.sendMessage(msg);
    }

    @Override
    public void handleMessage(Message msg) {
        switch(msg.what) {
            case 1: {
                // A message without an object of the expected type is ignored.
                if (msg.obj == null || !(msg.obj instanceof com.android.providers.downloads.e)) {
                    return;
                }
                com.android.providers.downloads.e info = (com.android.providers.downloads.e) msg.obj;
                int index = -1;
                // Finds the first ring whose id equals info.S. A ring not in this list leaves
                // index at -1 and the message is dropped.
                for (int i = 0 ; i < products.size() ; i++) {
                    if (products.get(i).getRingId().equals(info.S)) {
                        index = i;
                        break;
                    }
                }
                if (index == -1 || listView == null) {
                    return;
                }
                int firstPosition = listView.getFirstVisiblePosition();
                int lastPosition = listView.getLastVisiblePosition();
                int headerViewCount = listView.getHeaderViewsCount();
                // Counts the banners placed at or before the ring's row, and each match raises the
                // limit for the next one. For example, with index 5 and banners at selected
                // indices 2 and 4: 2 <= 0+5 gives 1, then 4 <= 1+5 gives 2, so the ring sits at
                // headers + 7. The result therefore depends on the order of mBannerData.
                int bannerPosition = 0;

                for (ProductSourceWrapper pw : mBannerData) {
                    if (pw.getSelectedIndex() >= 0 && pw.getSelectedIndex() <= (bannerPosition + index)) {
                        ++bannerPosition;
                    }
                }

                int position = headerViewCount + index + bannerPosition;
                // Rows outside the visible range are not touched; they pick up the new state from
                // the database when rebound.
                if (position < firstPosition || position > lastPosition) {
                    return;
                }
                // ListView children are numbered from the first visible position, so the adapter
                // position is shifted by firstPosition.
                View itemView = listView.getChildAt(position - firstPosition);
                // The child at that spot may be a banner row, which has no ItemViewHolder and is
                // skipped.
                if (itemView == null || !(itemView.getTag(R.id.ring_item_view_tag) instanceof ItemViewHolder)) {
                    return;
                }

                ItemViewHolder holder = (ItemViewHolder) itemView.getTag(R.id.ring_item_view_tag);
                // The cases use the same numbers as the downloadStatus switch in getItemView.
                // Codes 1 and 4 change only the text, not the bar's state.
                switch (info.J) {
                    case 1:
                        holder.downloadProgress.setTextColor(mContext.getResources().getColor(R.color.stress_normal_text_color));
                        holder.downloadProgress.setTextId(R.string.download_pending);
                        break;

                    case 2:
                        holder.downloadProgress.setState(1);
                        holder.downloadProgress.setTextColor(mContext.getResources().getColor(R.color.stress_normal_text_color));
                        // The same percentage rule as in getItemView: M = 300 with L = 1200 gives
                        // 25, and a zero L or an M above L gives 0.
                        int progress = (info.L > 0 && info.M <= info.L) ?
                                (int) (info.M * 100 / info.L) : 0;
                        holder.downloadProgress.setProgress(progress);
                        holder.downloadProgress.setText(progress + " %");
                        break;

                    case 4:
                        holder.downloadProgress.setTextColor(mContext.getResources().getColor(R.color.stress_normal_text_color));
                        holder.downloadProgress.setTextId(R.string.continue_str);
                        break;

                    case 8:
                    case 256:
                        holder.downloadProgress.setProgress(0);
                        holder.downloadProgress.setTextColor(mContext.getResources().getColor(R.color.stress_normal_text_color));
                        holder.downloadProgress.setTextId(R.string.set_as);
                        break;

                    case 16:
                        holder.downloadProgress.setState(3);
                        holder.downloadProgress.setProgress(0);
                        holder.downloadProgress.setTextId(R.string.download_control_retry);

                    default :
                        break;
                }
                break;
            }
        }
    }
}
