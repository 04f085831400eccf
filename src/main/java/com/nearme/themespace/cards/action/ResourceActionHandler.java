/*
 * Drives the ringtone cards in a ListView. It plays a ring when it is selected, starts, resumes or
 * applies its download, and opens the color ring web page. It also redraws matching cards when
 * playback or download state changes. The constructor registers this object with its own
 * MediaPlayerManager and with the shared DownloadStateDispatcher, and release() undoes both. Four
 * ID fields track what is playing, what was selected last and before that, and what is loading.
 * Download callbacks are posted through a WeakRefHandler and reach handleMessage, which passes
 * each one to every attached RingOnlineCard.
 */
package com.nearme.themespace.cards.action;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.activities.WebViewActivity;
import com.nearme.themespace.cache.product.ProductCache;
import com.nearme.themespace.download.DownloadStarter;
import com.nearme.themespace.download.callback.DownloadStateCallback;
import com.nearme.themespace.download.info.DownloadTaskInfo;
import com.nearme.themespace.download.listener.DownloadStateDispatcher;
import com.nearme.themespace.ring.MediaPlayerManager;
import com.nearme.themespace.ring.RingItem;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.network.NetworkUtil2;
import com.nearme.themespace.stat.StatParams;
import com.nearme.themespace.util.RingtoneUtils;
import com.nearme.themespace.util.StatisticsUtil2;
import com.nearme.themespace.util.ToastUtil2;
import com.nearme.themespace.util.WeakRefHandler;

import java.io.File;
import java.util.Map;

/**
 * 铃声资源点击处理器
 */
public final class ResourceActionHandler extends CardAction implements
        DownloadStateCallback,
        MediaPlayerManager.OnPlayFinishedListener,
        MediaPlayerManager.OnPlayStartedListener,
        WeakRefHandler.MessageCallback {

    /**
     * Only the child views currently attached to the list are scanned for cards. Rows that are off
     * screen get no refresh and no download events; a card stack without a ListView (BizManager's) has none.
     */
    private final ListView listView;
    /**
     * Built with this object as its callback; postDownloadUpdate sends through it, and the
     * messages return in handleMessage below.
     */
    private final WeakRefHandler handler = new WeakRefHandler(this);
    
    // Download related
    private static final int MSG_DOWNLOAD_STATUS_CHANGE = 1;
    
    /**
     * Set to null by release(), and each use below checks for null, so after release no playback
     * call is made.
     */
    private MediaPlayerManager resourceLoader;
    /**
     * Optional. When it is set, a downloaded ring's local path goes to it instead of being applied
     * as the ringtone.
     */
    private ResIdCallback callback;
    
    // 播放状态：正在播放的是哪个ID
    private String currentResId;     // 当前正在播放的铃声ID
    // 选择状态：最后选中的是哪个ID  
    private String lastResId;        // 上次选中的铃声ID
    // 本次选择前的选中ID，用于刷新其卡片
    private String previousResId;    // 上上次选中的铃声ID
    // 加载状态：正在准备播放的是哪个ID
    private String pendingResId;     // 准备播放的铃声ID

    /**
     * 回调接口
     */
    public interface ResIdCallback {
        void onResIdChanged(String resId);
    }

    /**
     * activity must be non-null, because its application context builds the player. listView may
     * be null, in which case no card is ever refreshed.
     */
    public ResourceActionHandler(Activity activity, ListView listView) {
        super(activity);
        this.resourceLoader = new MediaPlayerManager(activity.getApplicationContext());

        this.listView = listView;
        
        // Subscribe to playback and download events
        resourceLoader.setPlayStartedListener(this);
        resourceLoader.setPlayFinishedListener(this);
        // Stays registered with the shared dispatcher until release() removes it.
        DownloadStateDispatcher.getInstance().addListener(this);
    }

    /**
     * 设置回调接口
     * @param callback 回调实例
     */
    public final void setCallback(ResIdCallback callback) {
        this.callback = callback;
    }
    
    /**
     * 进入彩铃页
     */
    public final void openColorRingPage(RingItem item) {
        // With no network the user sees a toast, and neither the stat nor the page is sent.
        if (!NetworkUtil2.isNetworkAvailable(activity)) {
            ToastUtil2.showToast(activity.getString(R.string.has_no_network));
            return;
        }
        
        // The four position slots are filled from the item's download status, ring state, play
        // status and ring type, not from a list position.
        Map<String, String> params = createStatContext(
                item.downloadStatus, item.ringState, item.playStatus, item.ringType).toParams();
        params.put("res_name", item.getRingName());
        params.put("res_id", item.getRingId());
        params.put("p_k", item.getRingId());
        params.put("type", "7");  // 7是铃声
        params.put("ods_id", item.ringPath);
        StatisticsUtil2.reportEvent("439", params);
        StatisticsUtil2.sendStat(ThemeApp.appContext, "10003", "308", params,
                2);

        Intent intent = new Intent(activity, WebViewActivity.class);
        String entryUrl = "https://tones.example/ring/YOUR_APP_ID";  // 彩铃固定入口 ID
        String url = entryUrl + "/" + item.getRingId();  // 把铃声 ID 拼接到后面
        intent.putExtra("url", url);
        intent.putExtra("title", activity.getResources().getString(R.string.set_color_ring));
        activity.startActivity(intent);
    }
    
    /**
     * 处理下载请求
     */
    public final void handleDownloadClick(RingItem item) {
        // The local branch is taken only when a cached record exists and its path is empty or its
        // file exists. Example: a record whose localPath points to a deleted file falls to the
        // new-download branch.
        LocalProductInfo localProduct = ProductCache.getInstance().getProduct(item.getRingId());
        if (localProduct != null && (TextUtils.isEmpty(localProduct.localPath)
                || new File(localProduct.localPath).exists())) {
            // Status 4 resumes the existing task by masterId, 16 restarts it, and 256 applies the
            // file; any other status does nothing.
            if (localProduct.downloadStatus == 4) {
                DownloadStarter.resumeDownload(activity, String.valueOf(localProduct.masterId));
            } else if (localProduct.downloadStatus == 16) {
                DownloadStarter.restartDownload(activity, String.valueOf(localProduct.masterId));
            } else if (localProduct.downloadStatus == 256) {
                StatParams params = createStatContext(
                        item.downloadStatus, item.ringState, item.playStatus, item.ringType);
                params.fillDetailsInfo(localProduct);
                // With a callback set, the caller receives the local path; otherwise the path is
                // set as the ringtone directly.
                if (callback != null) {
                    callback.onResIdChanged(localProduct.localPath);
                } else {
                    RingtoneUtils.setRingtone(activity, localProduct.localPath);
                }
                // This report runs for both outcomes, tagged with r_from "2".
                StatisticsUtil2.reportLocalProductStat(activity, "2022", "201", params.toParamsWith(
                        "r_from", "2"),
                        localProduct, 1);
            }
        } else {
            if (!NetworkUtil2.isNetworkAvailable(activity)) {
                ToastUtil2.showToast(activity.getString(R.string.has_no_network));
                return;
            }
            // A new download uses the current time in milliseconds as its masterId, and the ring
            // ID is kept in packageName.
            final long productId = System.currentTimeMillis();
            final String resId = item.getRingId();
            final String productName = item.getRingName();
            final String imageUrl = item.getRingCover();

            final LocalProductInfo info = new LocalProductInfo();
            info.appType = 7;
            info.masterId = productId;
            info.name = productName;
            info.author = item.getRingAuthor();
            // the ring card keeps the file's address where playing reads it
            info.downloadUrl = item.getRingAuthor();
            info.packageName = resId;
            info.thumbnailUrl = imageUrl;
            info.sourceType = 3;

            final StatParams params = createStatContext(
                    item.downloadStatus, item.ringState, item.playStatus, item.ringType);
            params.pageInfo.sourceKey = item.ringPath;
            params.fillDetailsInfo(info);
            
            // Type 7 matches info.appType. The Runnable sends the download stat and is handed to
            // DownloadStarter, which decides when it runs.
            DownloadStarter.doDownload(activity, info, 7, null, params.toParamsWith("r_from", "2"), new Runnable() {
                @Override
                public void run() {
                    StatisticsUtil2.reportDownloadStat(activity, "10003",
                            "7000", params.toParamsWith("r_from", "2"), info,
                            1);
                }
            });
        }
    }

    /**
     * 选择铃声
     */
    public final void onResourceSelected(RingItem item) {
        Map<String, String> params = createStatContext(
                item.downloadStatus, item.ringState, item.playStatus, item.ringType).toParams();
        params.put("res_name", item.getRingName());
        params.put("res_id", item.getRingId());
        params.put("p_k", item.getRingId());
        params.put("ods_id", item.ringPath);
        StatisticsUtil2.reportEvent("437", params);

        // 保存之前选中的ID
        previousResId = lastResId;
        
        // Tapping the ring that is playing stops it. lastResId still moves to it, and only that
        // one card is refreshed.
        if (currentResId != null && currentResId.equals(item.getRingId())) {
            // 用户再次点击正在播放的铃声：停止播放
            if (resourceLoader != null) {
                resourceLoader.stop();
            }

            currentResId = null;    // 播放状态：清空（已停止播放）
            lastResId = item.getRingId();     // 选择状态：记录本次选中
            pendingResId = null;     // 加载状态：清空

            // 更新UI：播放状态变化需要刷新（选中状态+播放按钮图标）
            refreshCards(lastResId);
            return;
        } else {
            LocalProductInfo localProductInfo = ProductCache.getInstance().getProduct(item.getRingId());
            // A ring whose cached record has status 256 plays from its local path; anything else
            // is played online.
            if (localProductInfo != null
                    && localProductInfo.downloadStatus == 256 && resourceLoader != null) {
                // 开始播放本地文件
                resourceLoader.playFromSource(item.getRingId(), localProductInfo.localPath);
            } else {
                // Offline with no local file, the method returns after a toast, leaving the
                // selection and play fields as they were.
                if (!NetworkUtil2.isNetworkAvailable(activity)) {
                    ToastUtil2.showToastResource(R.string.has_no_network);
                    return;
                }
                // 开始播放在线资源
                if (resourceLoader != null) {
                    // The online source is the same item value that handleDownloadClick stores as
                    // downloadUrl.
                    resourceLoader.playFromSource(item.getRingId(), item.getRingAuthor());
                }
            }
        }

        // 更新状态：维护选择状态
        lastResId = item.getRingId();            // 记录本次选中的铃声
        // Set as soon as play is requested, before the player reports that it started.
        currentResId = item.getRingId();         // 记录当前播放的铃声
        
        // 更新UI状态 - 批量刷新，触发重新渲染显示新状态
        refreshCards(previousResId);  // 刷新之前选中的铃声
        refreshCards(lastResId);     // 刷新本次选中的铃声
    }
    
    
    /**
     * 停止播放并重置播放状态
     */
    public final void resetSelection() {
        // Does nothing after release(), because resourceLoader is null then. lastResId is left
        // unchanged and its card is redrawn.
        if (resourceLoader != null) {
            currentResId = null;
            pendingResId = "";
            resourceLoader.stop();
            refreshCards(lastResId);
        }
    }
    
    // ========== 对外状态访问接口 ==========
    
    /**
     * 获取当前播放的铃声ID
     * @return 正在播放的铃声ID，null表示没有播放
     */
    public final String getCurrentResId() {
        return currentResId;
    }
    
    /**
     * 获取上次选中的铃声ID
     * @return 上次选中的铃声ID，null表示没有选择过
     */
    public final String getLastResId() {
        return lastResId;
    }
    
    /**
     * 获取准备播放的铃声ID
     * @return 准备播放的铃声ID
     */
    public final String getPendingResId() {
        return pendingResId;
    }

    // ========== MediaPlayer回调接口实现 ==========

    @Override
    public final void onStarted(String resId, boolean isOnline) {
        // For an online source the ID is recorded as pending; in both cases the card for resId is
        // then redrawn.
        if (isOnline) {
            pendingResId = resId;
        } else {
            currentResId = null;
        }
        refreshCards(resId);
    }

    @Override
    public final void onFinished(String resId) {
        // Any finished playback clears currentResId, whichever ID finished.
        currentResId = null;     // 播放状态：播放结束清空
        refreshCards(resId);
    }
    
    @Override
    public final void onDownloadPending(DownloadTaskInfo taskInfo) {
        postDownloadUpdate(taskInfo);
    }

    @Override
    public final void onDownloadProgressUpdate(DownloadTaskInfo taskInfo) {
        postDownloadUpdate(taskInfo);
    }

    @Override
    public final void onDownloadPaused(DownloadTaskInfo taskInfo) {
        postDownloadUpdate(taskInfo);
    }

    @Override
    public final void onDownloadSuccess(DownloadTaskInfo taskInfo) {
        postDownloadUpdate(taskInfo);
    }

    @Override
    public final void onDownloadFailed(DownloadTaskInfo taskInfo) {
        postDownloadUpdate(taskInfo);
    }

    /**
     * Delete events are ignored, so cards get no update for a removed download.
     */
    @Override
    public final void onDownloadDelete(DownloadTaskInfo taskInfo) {
    }

    /**
     * Post download update to the handler.
     */
    private void postDownloadUpdate(DownloadTaskInfo taskInfo) {
        // Every event except delete takes this same path with the same msg.what, so the cards
        // receive only the task info, not the kind of event.
        Message msg = handler.obtainMessage();
        msg.what = MSG_DOWNLOAD_STATUS_CHANGE;
        msg.obj = taskInfo;
        handler.sendMessage(msg);
    }
    
    @Override
    public final void handleMessage(Message msg) {
        // The instanceof test already fails for null, so messages without a task are dropped.
        if (msg.what == MSG_DOWNLOAD_STATUS_CHANGE && msg.obj != null && msg.obj instanceof DownloadTaskInfo) {
            DownloadTaskInfo task = (DownloadTaskInfo) msg.obj;
            // 获取ListView中所有子View的卡片并分发下载事件
            for (int i = 0; listView != null && i < listView.getChildCount(); i++) {
                View v = listView.getChildAt(i);
                if (v != null) {
                    Object cardObj = v.getTag(R.id.tag_card);
                    if (cardObj instanceof com.nearme.themespace.cards.impl.RingOnlineCard) {
                        ((com.nearme.themespace.cards.impl.RingOnlineCard) cardObj).onDownloadEvent(task);
                    }
                }
            }
        }
    }

    /**
     * 刷新指定ID对应的铃声卡片
     * 通过遍历ListView的所有子View，找到RingOnlineCard并调用刷新
     */
    private void refreshCards(String resId) {
        // Null or empty IDs are skipped, so callers may pass a previous ID that was never set.
        if (TextUtils.isEmpty(resId)) return;
        
        // 遍历当前可见的卡片，交由RingOnlineCard判断是否匹配resId
        for (int i = 0; listView != null && i < listView.getChildCount(); i++) {
            View v = listView.getChildAt(i);
            if (v != null) {
                Object cardObj = v.getTag(R.id.tag_card);
                // Each RingOnlineCard decides for itself whether resId belongs to it.
                if (cardObj instanceof com.nearme.themespace.cards.impl.RingOnlineCard) {
                    ((com.nearme.themespace.cards.impl.RingOnlineCard) cardObj).refreshIfMatches(resId);
                }
            }
        }
    }
    
    /**
     * 释放资源处理器
     */
    public final void release() {
        // Unsubscribe from playback events
        if (resourceLoader != null) {
            // Listeners are detached before the player is released and the field is cleared; the
            // dispatcher registration is removed afterwards.
            resourceLoader.setPlayStartedListener(null);
            resourceLoader.setPlayFinishedListener(null);
            resourceLoader.release();
            resourceLoader = null;
        }
        
        // Unsubscribe from download events
        DownloadStateDispatcher.getInstance().removeListener(this);
    }
}
