/*
 * Shows online ringtones in a sliding list, with buttons on each row for play/stop, a color-ring
 * web page and download/set. Playback goes through a MediaPlayerManager owned by the adapter:
 * onClick starts a source and marks mCurPlayPosition, onStarted records the prepared ring id or
 * resets the position on failure, and onFinished clears it; getView derives each row's spinner and
 * spectrum state from these fields. Download callbacks from DownloadStatesCallbackImpl are posted
 * to a WeakRefHandler, and handleMessage updates only the visible row whose ring id matches, while
 * a full rebind reads status from the local product table. clear is where the player is released
 * and the download listener removed.
 */
package com.nearme.themespace.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.providers.downloads.DownloadInfoData;
import com.calvofen.support.widget.ColorInstallLoadProgress;
import com.calvofen.support.widget.ColorLoadingView;
import com.nearme.themespace.R;
import com.nearme.themespace.activities.WebViewActivity;
import com.nearme.themespace.db.LocalThemeTableHelper;
import com.nearme.themespace.download.DownloadStatesCallbackImpl;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.net.NetworkHelper;
import com.nearme.themespace.ring.MediaPlayerManager;
import com.nearme.themespace.ring.RingItem;
import com.nearme.themespace.ui.MusicSpectraView;
import com.nearme.themespace.util.RingUtils;
import com.nearme.themespace.util.StatisticEventUtils;
import com.nearme.themespace.util.ToastUtil;
import com.nearme.themespace.util.WeakRefHandler;

import java.util.List;

public class RingOnlineAdapter extends AbstractSlidingAdapter implements View.OnClickListener,
        DownloadStatesCallbackImpl.DownloadStateInterface, MediaPlayerManager.OnPlayFinishedListener,
        MediaPlayerManager.OnPlayStartedListener, WeakRefHandler.MessageCallback {

    /**
     * The only message type; all five download callbacks post it.
     */
    private static final int MSG_UPDATE_DOWNLOAD_STATUS = 1;

    /**
     * Messages posted here come back to this adapter's handleMessage, so download callbacks reach
     * the row views through the handler rather than inline.
     */
    private final WeakRefHandler mHandler = new WeakRefHandler(this);
    private final List<RingItem> mRingList;
    private final MediaPlayerManager mMediaPlayer;
    /**
     * -1 when nothing is playing; set to the tapped index when playback is requested and reset on
     * stop, start failure or finish.
     */
    private int mCurPlayPosition = -1;
    /**
     * Ring id reported by a successful onStarted; getView compares it with the playing row's id to
     * choose between spinner and spectrum, and it is emptied on stop.
     */
    private String mPreparedRingId;
    /**
     * Last row tapped for playback; after a stop, getView calls setSpectraVisible(false) for this
     * row instead of hiding the spectrum.
     */
    private int mCurSelectedIndex = -1;

    /**
     * Sibling adapter whose player is stopped whenever this one starts playing; set through
     * setRelativeAdapter.
     */
    private RingOnlineAdapter mRelativeAdapter;
    private OnRingSetListener mRingSetListener;

    /**
     * Base of the color-ring page; onClick appends the ring id.
     */
    private final String SET_COLOR_RING_URL = "http://tones.example/ring/YOUR_APP_ID/";

    public RingOnlineAdapter(Context context, int type, List<RingItem> ringList) {
        this.context = context;
        this.type = type;
        this.mRingList = ringList;

        Context appContext = context.getApplicationContext();
        mMediaPlayer = new MediaPlayerManager(appContext);
        mMediaPlayer.setPlayStartedListener(this);
        mMediaPlayer.setPlayFinishedListener(this);
        // Registers with the static download callbacks; only clear removes the registration.
        DownloadStatesCallbackImpl.addDownloadStateListener(this);
    }

    public void setRelativeAdapter(RingOnlineAdapter relativeAdapter) {
        this.mRelativeAdapter = relativeAdapter;
    }

    @Override
    public void clear() {
        super.clear();
        mMediaPlayer.release();
        DownloadStatesCallbackImpl.removeDownloadStateListener(this);
    }

    /**
     * Resets both play fields and rebinds, so no row shows a spinner or spectrum;
     * mCurSelectedIndex is kept.
     */
    public void stopMediaPlayer() {
        if (mMediaPlayer != null) {
            mCurPlayPosition = -1;
            mPreparedRingId = "";
            mMediaPlayer.stop();
            this.notifyDataSetChanged();
        }
    }

    @Override
    protected View getRingConvertView(int position, View convertView, ViewGroup parent) {
        // The position must be within mRingList, since the list is indexed directly.
        RingItem item = mRingList.get(position);

        ViewHolderRing holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.ring_online_item_layout, parent, false);
            holder = new ViewHolderRing();
            holder.colorRingBtn = (Button) convertView.findViewById(R.id.ring_online_color_ring);
            holder.downloadBtn = (ColorInstallLoadProgress)
                    convertView.findViewById(R.id.ring_online_download_install_progress);
            holder.listenTimesView = (TextView) convertView.findViewById(R.id.ring_online_listen_times);
            holder.introductionView = (TextView) convertView.findViewById(R.id.ring_online_introduction);
            holder.nameView = (TextView) convertView.findViewById(R.id.ring_online_name);
            holder.progressBar = (ColorLoadingView) convertView.findViewById(R.id.ring_online_progress);
            holder.playBtn = (RelativeLayout) convertView.findViewById(R.id.ring_online_real_play_btn);
            holder.resTypeView = (ImageView) convertView.findViewById(R.id.ring_online_res_type_icon);
            holder.musicSpectra = (MusicSpectraView) convertView.findViewById(R.id.ring_online_spectra_play);

            holder.downloadBtn.setTextColor(context.getResources().getColor(R.color.stress_normal_text_color));
            // Stored under the keyed tag ring_item_view_tag, which is what updateView reads back
            // from visible children.
            convertView.setTag(R.id.ring_item_view_tag, holder);
        } else {
            holder = (ViewHolderRing) convertView.getTag(R.id.ring_item_view_tag);
        }

        // Each button carries its RingItem under ring_item_btn_tag so onClick can recover the item
        // without a position; rebinding overwrites it on recycled rows.
        holder.playBtn.setTag(R.id.ring_item_btn_tag, item);
        holder.colorRingBtn.setTag(R.id.ring_item_btn_tag, item);
        holder.downloadBtn.setTag(R.id.ring_item_btn_tag, item);
        holder.playBtn.setOnClickListener(this);
        holder.colorRingBtn.setOnClickListener(this);
        holder.downloadBtn.setOnClickListener(this);

        holder.nameView.setText(item.getRingName());
        holder.listenTimesView.setText(item.getListenTimes());
        holder.introductionView.setText(item.getIntroduction());
        setResTypeViewIcon(holder.resTypeView, item.getIconType());

        //设置播放按钮状态
        if (mCurPlayPosition == position) {
            // The playing row shows the spinner until onStarted has recorded this ring's id, then
            // the spectrum.
            if (item.getRingId().equals(mPreparedRingId)) {
               holder.progressBar.setVisibility(View.GONE);
               holder.musicSpectra.setSpectraVisible(true);
            } else {
               holder.progressBar.setVisibility(View.VISIBLE);
               holder.musicSpectra.setVisibility(View.GONE);
            }
        } else {
            // A selected but not playing row keeps the spectrum view with
            // setSpectraVisible(false); every other row hides both views.
            if (mCurSelectedIndex == position) {
                holder.musicSpectra.setSpectraVisible(false);
                holder.progressBar.setVisibility(View.GONE);
            } else {
                holder.progressBar.setVisibility(View.GONE);
                holder.musicSpectra.setVisibility(View.GONE);
            }
        }

        //设置下载按钮状态
        setDownloadBtnStatus(holder.downloadBtn, item);
        return convertView;
    }

    /**
     * Icon type 1 shows the new drawable and 2 the hot drawable; any other value hides the view,
     * which also clears a recycled row's icon.
     */
    private void setResTypeViewIcon(ImageView resTypeView, int iconType) {
        switch (iconType) {
            case 1:
                resTypeView.setVisibility(View.VISIBLE);
                resTypeView.setBackgroundResource(R.drawable.ring_icon_new);
                break;
            case 2:
                resTypeView.setVisibility(View.VISIBLE);
                resTypeView.setBackgroundResource(R.drawable.ring_icon_hot);
                break;
            default:
                resTypeView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Finds the local record whose package_name equals the ring id; status values with no case
     * leave the button as it was, so a recycled row keeps its earlier state.
     */
    private void setDownloadBtnStatus(ColorInstallLoadProgress downButton, RingItem ringItem) {
        LocalProductInfo info = LocalThemeTableHelper.getLocalProductInfo(
                context, "package_name", ringItem.getRingId());
        if (null != info) {
            switch (info.downloadStatus) {
                case 1:
                    downButton.setState(2);
                    downButton.setProgress(0);
                    downButton.setTextId(R.string.download_pending);
                    break;
                case 2:
                    downButton.setState(1);
                    // The percentage uses long arithmetic: currentSize 512000 of fileSize 2048000
                    // gives 51200000 / 2048000 = 25.
                    downButton.setProgress((int) (info.currentSize * 100L / info.fileSize));
                    downButton.setText(info.currentSize * 100L / info.fileSize + " %");
                    break;
                case 4:
                    downButton.setState(2);
                    downButton.setProgress((int) (info.currentSize * 100L / info.fileSize));
                    downButton.setText(info.currentSize * 100L / info.fileSize + " %");
                    downButton.setTextId(R.string.download_continue);
                    break;
                case 16:
                    downButton.setState(3);
                    downButton.setProgress(0);
                    downButton.setTextId(R.string.download_control_retry);
                    break;
                // Statuses 8 and 256 both reset the button and show the set-as label.
                case 8:
                case 256:
                    downButton.setState(0);
                    downButton.setProgress(0);
                    downButton.setTextId(R.string.set_as);
                    break;
            }
        } else {
            // With no local record the row offers a plain download, and the text color is reset.
            downButton.setState(0);
            downButton.setProgress(0);
            downButton.setTextId(R.string.download);
            downButton.setTextColor(context.getResources()
                    .getColor(R.color.stress_normal_text_color));
        }
    }

    /**
     * Success stores the prepared id so getView swaps the spinner for the spectrum; failure resets
     * the play position so the row shows neither.
     */
    @Override
    public void onStarted(String id, boolean success) {
        if (success) {
            mPreparedRingId = id;
            this.notifyDataSetChanged();
        } else {
            mCurPlayPosition = -1;
            this.notifyDataSetChanged();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // Other message types, and objects that are not DownloadInfoData, are ignored.
        if (msg.what == MSG_UPDATE_DOWNLOAD_STATUS) {
            if (msg.obj != null && msg.obj instanceof DownloadInfoData) {
                updateView((DownloadInfoData) msg.obj);
            }
        }
    }

    @Override
    public int getCount() {
        // getCount and getItemCount report the same size, with a null list counting as empty.
        return mRingList != null ? mRingList.size() : 0;
    }

    @Override
    public int getItemCount() {
        return mRingList != null ? mRingList.size() : 0;
    }

    @Override
    public void onClick(View view) {
        RingItem ringItem = (RingItem) view.getTag(R.id.ring_item_btn_tag);
        switch (view.getId()) {
            case R.id.ring_online_color_ring: {
                if (NetworkHelper.hasNetworkConnection(context)) {
                    StatisticEventUtils.onEvent(context, "ring_online_color_click", mSourceCode);
                    Intent intent = new Intent(context, WebViewActivity.class);
                    // For example, ring id "r1" opens the base URL followed by "r1".
                    intent.putExtra("url", SET_COLOR_RING_URL  + ringItem.getRingId());
                    intent.putExtra("title", context.getResources().getString(R.string.set_color_ring));
                    context.startActivity(intent);
                } else {
                    ToastUtil.showToast(context.getString(R.string.has_no_network));
                }
                break;
            }
            case R.id.ring_online_real_play_btn: {
                // The event is logged before the stop-or-start decision, so stop taps are counted
                // too.
                StatisticEventUtils.onEvent(context, "ring_online_play_click", mSourceCode);
                //已经在播放,则停止播放
                if (mCurPlayPosition == mRingList.indexOf(ringItem)) {
                    // Tapping the playing row stops it and keeps it selected; the early return
                    // skips the sibling stop and index updates below.
                    mMediaPlayer.stop();
                    mCurPlayPosition = -1;
                    mCurSelectedIndex = mRingList.indexOf(ringItem);
                    mPreparedRingId = "";
                    this.notifyDataSetChanged();
                    return ;
                }

                //先判断本地是否有缓存的文件
                LocalProductInfo localProductInfo = LocalThemeTableHelper.getLocalProductInfo(
                        context, "package_name", ringItem.getRingId());
                // Only a local record with status 256 is played from its localPath; any other case
                // streams the download URL and so needs a network.
                if (null != localProductInfo && localProductInfo.downloadStatus
                        == 256) {
                    mMediaPlayer.playFromSource(ringItem.getRingId(), localProductInfo
                            .localPath);
                } else {
                    //播放网络上原始音频
                    if (!NetworkHelper.hasNetworkConnection(context)) {
                        ToastUtil.showToast(R.string.no_net);
                        // Offline with no local file, play state is left untouched.
                        return;
                    }
                    mMediaPlayer.playFromSource(ringItem.getRingId(), ringItem.getDownloadUrl());
                }

                //停止其他列表的音频播放,并更新自己的列表状态
                if (mRelativeAdapter != null) {
                    // The sibling is stopped after this player has been told to start.
                    mRelativeAdapter.stopMediaPlayer();
                }
                mCurSelectedIndex = mRingList.indexOf(ringItem);
                // Set before onStarted arrives, so getView shows the spinner until the prepared id
                // matches.
                mCurPlayPosition = mRingList.indexOf(ringItem);
                this.notifyDataSetChanged();
                break;
            }
            case R.id.ring_online_download_install_progress: {
                LocalProductInfo localProductInfo = LocalThemeTableHelper.getLocalProductInfo(
                        context, "package_name", ringItem.getRingId());
                if (null == localProductInfo) {// 还未下载，发起下载
                    // 检测网络状态
                    if (!NetworkHelper.hasNetworkConnection(context)) {
                        ToastUtil.showToast(context.getString(R.string.has_no_network));
                    } else {
                        // 数据统计
                        final LocalProductInfo downInfo = getLocalProductInf(
                                System.currentTimeMillis(),
                                ringItem.getRingId(), ringItem.getRingName(),
                                ringItem.getDownloadUrl(), ringItem.getRingDuration());
                        // masterId is the current time in milliseconds. The ring id stored as
                        // packageName lets later lookups by package_name find this record.
                        // 下载点击
                        StatisticEventUtils.onEvent(context, "download_attempt_button_free", mSourceCode);
                        // Extra statistics map handed to the download starter with r_from set to
                        // "2".
                        java.util.Map<String, String> statMap = new java.util.HashMap<>();
                        statMap.put("r_from", "2");
                        com.nearme.themespace.download.DownloadStarter.startDownload(context, downInfo,
                                downInfo.appType, null, statMap);
                    }
                } else {// 中途暂停了，继续下载
                    // A record with a status other than 4, 16 or 256 makes the tap do nothing.
                    if (localProductInfo.downloadStatus == 4) {
                        // Resume and restart are keyed by masterId as a string, which for records
                        // created here is the creation timestamp.
                        com.nearme.themespace.download.DownloadStarter.resumeDownload(context,
                                String.valueOf(localProductInfo.masterId));
                    } else if (localProductInfo.downloadStatus == 16) {
                        com.nearme.themespace.download.DownloadStarter.restartDownload(context,
                                String.valueOf(localProductInfo.masterId));
                    } else if (localProductInfo.downloadStatus == 256) {
                        StatisticEventUtils.onEvent(context, "ring_online_set_click", mSourceCode);
                        // A registered listener takes over from RingUtils.setRing; the apply
                        // statistic below is recorded in both cases.
                        if (mRingSetListener != null) {
                            mRingSetListener.onRingSet(localProductInfo.localPath);
                        } else {
                            RingUtils.setRing(context, localProductInfo.localPath);
                        }

                        // 统计设置成功
                        StatisticEventUtils.onEvent(context, "resource_apply_click", mSourceCode);
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onDownloadSuccess(final DownloadInfoData downloadInfoData) {
        // All five callbacks post the same message, so the row's new look comes from
        // downloadInfoData.mStatus, not from which callback fired.
        sendMessage(MSG_UPDATE_DOWNLOAD_STATUS, downloadInfoData);
    }

    @Override
    public void onDownloadFailed(DownloadInfoData downloadInfoData) {
        sendMessage(MSG_UPDATE_DOWNLOAD_STATUS, downloadInfoData);
    }

    @Override
    public void onDownloadPending(DownloadInfoData downloadInfoData) {
        sendMessage(MSG_UPDATE_DOWNLOAD_STATUS, downloadInfoData);
    }

    @Override
    public void onDownloadPaused(DownloadInfoData downloadInfoData) {
        sendMessage(MSG_UPDATE_DOWNLOAD_STATUS, downloadInfoData);
    }

    @Override
    public void onDownloadProgressUpdate(DownloadInfoData downloadInfoData) {
        sendMessage(MSG_UPDATE_DOWNLOAD_STATUS, downloadInfoData);
    }

    /**
     * Nothing is posted here, so a deleted download's row keeps its last state until the next
     * rebind.
     */
    @Override
    public void onDownloadDelete(String downloadId) {

    }

    private void sendMessage(int what, DownloadInfoData downloadInfoData) {
        // Takes a pooled Message from the handler instead of allocating one.
        Message msg = mHandler.obtainMessage();
        msg.what = what;
        msg.obj = downloadInfoData;
        mHandler.sendMessage(msg);
    }

    /**
     * Linear search comparing each ring id with mExtra; returns the first match or -1. For ids [a,
     * b, c] and mExtra "b" it returns 1.
     */
    private int calculatePostion(DownloadInfoData downloadInfoData) {
        int pos = -1;
        for (int i = 0; i < mRingList.size(); i++) {
            if (mRingList.get(i).getRingId().equals(downloadInfoData.mExtra)) {
                pos = i;
                break;
            }
        }
        return pos;
    }

    /**
     * Fills a new LocalProductInfo for startDownload, copying the ring's name, URL and duration,
     * with fixed appType and purchaseStatus values.
     */
    private LocalProductInfo getLocalProductInf(long id, String ringId,
                                                String ringName, String ringDownloadUrl,
                                                String ringDuration) {
        LocalProductInfo info = new LocalProductInfo();
        info.appType = 7;
        info.masterId = id;
        info.name = ringName;
        info.downloadUrl = ringDownloadUrl;
        info.packageName = ringId;
        info.ringDuration = ringDuration;
        info.purchaseStatus = 3;
        return info;
    }

    /**
     * Updates only the matching visible row instead of rebinding the whole list; it returns
     * quietly when the ring is not in the list, the list view is missing or the row is off screen.
     */
    public void updateView(DownloadInfoData downloadInfo) {
        int pos = calculatePostion(downloadInfo);
        if (pos == -1) {
            return;
        }
        if (mListView == null) {
            return;
        }
        int first = mListView.getFirstVisiblePosition();
        int last = mListView.getLastVisiblePosition();
        // List positions count header views: item 3 with one header is list position 4, and with
        // first visible position 2 it is child index 2.
        pos = pos + mListView.getHeaderViewsCount();
        if (pos < first || pos > last) {
            return;
        }
        View view = mListView.getChildAt(pos - first);
        if (null == view) {
            return;
        }
        Object obj = view.getTag(R.id.ring_item_view_tag);
        if (obj instanceof ViewHolderRing) {
            ViewHolderRing holder = (ViewHolderRing) obj;
            // Cases 1 and 4 change only text and color and 8/256 leave the state alone, while
            // setDownloadBtnStatus also sets the state in those cases.
            switch (downloadInfo.mStatus) {
                case 1: {
                    holder.downloadBtn.setTextColor(context.getResources()
                            .getColor(R.color.stress_normal_text_color));
                    holder.downloadBtn.setTextId(R.string.download_pending);
                    break;
                }
                case 2: {
                    holder.downloadBtn.setState(1);
                    holder.downloadBtn.setTextColor(context.getResources()
                            .getColor(R.color.stress_normal_text_color));
                    // Same percentage formula as setDownloadBtnStatus, using byte counts from the
                    // download record.
                    int progress = (int) (downloadInfo.mCurrentBytes * 100L / downloadInfo.mTotalBytes);
                    holder.downloadBtn.setProgress(progress);
                    holder.downloadBtn.setText(progress + " %");
                    break;
                }
                case 4: {
                    holder.downloadBtn.setTextColor(context.getResources()
                            .getColor(R.color.stress_normal_text_color));
                    holder.downloadBtn.setTextId(R.string.download_continue);
                    break;
                }
                case 16: {
                    holder.downloadBtn.setState(3);
                    holder.downloadBtn.setProgress(0);
                    holder.downloadBtn.setTextId(R.string.download_control_retry);
                    break;
                }
                case 8:
                case 256: {
                    holder.downloadBtn.setProgress(0);
                    holder.downloadBtn.setTextColor(context.getResources()
                            .getColor(R.color.stress_normal_text_color));
                    holder.downloadBtn.setTextId(R.string.set_as);
                    break;
                }
            }
        }
    }

    /**
     * When set, this listener replaces the default RingUtils.setRing call.
     */
    public void setRingSetListener(OnRingSetListener ringSetListener) {
        this.mRingSetListener = ringSetListener;
    }

    public interface OnRingSetListener {
        /**
         * Receives the local file path of the downloaded ring.
         */
        void onRingSet(String localThemePath);
    }

    @Override
    public void onFinished(String id) {
        // The finished id is not checked, so any finish resets the play position; mPreparedRingId
        // stays but is only read for the playing row.
        mCurPlayPosition = -1;
        this.notifyDataSetChanged();
    }

    @Override
    public void setSourceCode(String sourceCode) {
        // Stored in the inherited field that every statistics event in onClick sends.
        this.mSourceCode = sourceCode;
    }
}
