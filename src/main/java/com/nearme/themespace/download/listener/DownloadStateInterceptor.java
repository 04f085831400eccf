/*
 * Sits between the platform downloader and theme listeners: for each callback whose tag is a
 * DownloadTaskInfo it writes the adapted platform state into that shared task object, mirrors
 * status and sizes into the ProductCache entry for masterId, and posts a DownloadStateRunnable
 * through MainThreadPoster to reach DownloadStateDispatcher. Callbacks with any other tag are
 * ignored. On success the product is installed on a single worker thread and statistics are
 * reported; on failure an error remark is built and reported; a cancel drops the cache entry and
 * triggers RefreshDispatcher.
 */
package com.nearme.themespace.download.listener;

import android.content.Context;
import android.text.TextUtils;

import com.nearme.download.platform.CommonDownloadInfo;
import com.nearme.network.download.ChunkInfo;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.cache.product.ProductCache;
import com.nearme.themespace.download.DownloadManagerHelper;
import com.nearme.themespace.download.InstallManager;
import com.nearme.themespace.download.MainThreadPoster;
import com.nearme.themespace.download.callback.DownloadCallbackAdapter;
import com.nearme.themespace.download.info.DownloadTaskInfo;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.util.StatisticsUtil2;
import com.nearme.themespace.util.TSpaceLog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 回调拦截器
 * 类似拦截器的，对于一些业务前置处理由这里完成，
 * 例如更新本地产品信息、分发下载状态、上报下载结果统计
 */
public final class DownloadStateInterceptor extends DownloadCallbackAdapter {

    /**
     * Single thread, so installs from successive successes run one at a time in queue order, away
     * from the thread delivering the callback.
     */
    private final Executor installExecutor = Executors.newSingleThreadExecutor(
            r -> new Thread(r, "theme-install-thread"));
    private final Executor statesExecutor = Executors.newSingleThreadExecutor(
            r -> new Thread(r, "DownloadStatesCallbackInterceptor-theme-table-thread"));
    private final Context context;
    private final DownloadStateDispatcher stateDispatcher;
    private final InstallManager taskManager;
    private final RefreshDispatcher refreshDispatcher;
    private final ProductInstallDispatcher productInstallDispatcher;

    private static final class InstanceHolder {
        private static final DownloadStateInterceptor INSTANCE = new DownloadStateInterceptor();
    }

    public static DownloadStateInterceptor getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private DownloadStateInterceptor() {
        // Captured once, so getInstance() should first run after ThemeApp.appContext is set;
        // statistics use this field while installs read ThemeApp.appContext afresh.
        context = ThemeApp.appContext;
        stateDispatcher = DownloadStateDispatcher.getInstance();
        taskManager = InstallManager.getInstance();
        refreshDispatcher = RefreshDispatcher.getInstance();
        productInstallDispatcher = ProductInstallDispatcher.getInstance();
    }

    /**
     * 更新本地信息状态
     *
     * @param downloadInfo 下载任务
     */
    private static void updateLocalProductInfo(DownloadTaskInfo downloadInfo) {
        // With no cached product for masterId nothing is written, and only the task object carries
        // the new state.
        LocalProductInfo localProductInfo = ProductCache.getInstance().get(downloadInfo.masterId);
        if (localProductInfo == null) {
            return;
        }
        // 产品状态 更新
        localProductInfo.downloadStatus = downloadInfo.status;
        // Within this class the task's byte counters are set only by onDownloadProgress and
        // onDownloadSuccess, so earlier callbacks mirror whatever values the task already held.
        localProductInfo.fileSize = downloadInfo.totalBytes;
        localProductInfo.currentSize = downloadInfo.currentBytes;
        ProductCache.getInstance().replace(downloadInfo.masterId, localProductInfo);
    }

    @Override
    public void onDownloadPrepared(CommonDownloadInfo commonDownloadInfo) {
        TSpaceLog.logDebug("DownloadStatesCallbackInterceptor", "onDownloadPrepared, commonDownloadInfo=" + commonDownloadInfo);
        // Each callback below opens with this guard, so null infos and non-theme tags never reach
        // the cast that follows.
        if (isNotThemeTask(commonDownloadInfo)) {
            return;
        }

        DownloadTaskInfo downloadTaskInfo = (DownloadTaskInfo) commonDownloadInfo.getTag();

        // toAdaptiveStatus yields the codes DownloadStateRunnable switches on; a result outside
        // those cases makes the posted runnable do nothing.
        downloadTaskInfo.status = DownloadManagerHelper.toAdaptiveStatus(commonDownloadInfo.getState());
        MainThreadPoster.getInstance().post(new DownloadStateRunnable(downloadTaskInfo));

        // 更新本地信息状态
        updateLocalProductInfo(downloadTaskInfo);
    }

    @Override
    public void onDownloadStart(CommonDownloadInfo commonDownloadInfo) {
        TSpaceLog.logDebug("DownloadStatesCallbackInterceptor", "onDownloadStart, commonDownloadInfo=" + commonDownloadInfo);
        if (isNotThemeTask(commonDownloadInfo)) {
            return;
        }

        DownloadTaskInfo downloadTaskInfo = (DownloadTaskInfo) commonDownloadInfo.getTag();

        // Unlike prepare and pause, a start only updates the status and the cache and posts
        // nothing to state listeners.
        downloadTaskInfo.status = DownloadManagerHelper.toAdaptiveStatus(commonDownloadInfo.getState());

        // 更新本地信息状态
        updateLocalProductInfo(downloadTaskInfo);
    }

    @Override
    public void onDownloadPause(CommonDownloadInfo commonDownloadInfo) {
        TSpaceLog.logDebug("DownloadStatesCallbackInterceptor", "onDownloadPause, commonDownloadInfo=" + commonDownloadInfo);
        if (isNotThemeTask(commonDownloadInfo)) {
            return;
        }

        DownloadTaskInfo downloadTaskInfo = (DownloadTaskInfo) commonDownloadInfo.getTag();

        downloadTaskInfo.status = DownloadManagerHelper.toAdaptiveStatus(commonDownloadInfo.getState());
        MainThreadPoster.getInstance().post(new DownloadStateRunnable(downloadTaskInfo));

        // 更新本地信息状态
        updateLocalProductInfo(downloadTaskInfo);
    }

    @Override
    public void onDownloadCanceled(CommonDownloadInfo commonDownloadInfo) {
        TSpaceLog.logToFile("DownloadStatesCallbackInterceptor", "onDownloadCanceled, commonDownloadInfo=" + commonDownloadInfo);
        if (isNotThemeTask(commonDownloadInfo)) {
            return;
        }

        DownloadTaskInfo downloadTaskInfo = (DownloadTaskInfo) commonDownloadInfo.getTag();

        downloadTaskInfo.status = DownloadManagerHelper.toAdaptiveStatus(commonDownloadInfo.getState());
        MainThreadPoster.getInstance().post(new DownloadStateRunnable(downloadTaskInfo));

        // 移除该产品相关信息
        ProductCache.getInstance().remove(downloadTaskInfo.masterId);

        // The cached product is removed rather than updated, then refresh listeners are called
        // directly on the thread delivering this callback, not through MainThreadPoster.
        refreshDispatcher.refresh();
    }

    @Override
    public void onDownloadProgress(CommonDownloadInfo commonDownloadInfo, long downloadedBytesLength, long totalBytesLength, long downloadSpeed, String speedFormat, float percent) {
        if (isNotThemeTask(commonDownloadInfo)) {
            return;
        }

        DownloadTaskInfo downloadTaskInfo = (DownloadTaskInfo) commonDownloadInfo.getTag();

        downloadTaskInfo.status = DownloadManagerHelper.toAdaptiveStatus(commonDownloadInfo.getState());
        // Progress writes the counters into the shared task but leaves ProductCache untouched.
        downloadTaskInfo.totalBytes = totalBytesLength;
        downloadTaskInfo.currentBytes = downloadedBytesLength;
        downloadTaskInfo.downloadSpeed = downloadSpeed;
        downloadTaskInfo.progress = percent;
        MainThreadPoster.getInstance().post(new DownloadStateRunnable(downloadTaskInfo));
    }

    /***
     * 下载成功：更新本地信息，在安装线程中安装产品，并上报下载统计
     *
     * @param url                下载链接
     * @param fileSize           文件大小
     * @param fileType           文件类型
     * @param filePath           文件路径
     * @param commonDownloadInfo 下载信息
     * @param chunkInfoMap       分块信息
     */
    @Override
    public void onDownloadSuccess(String url, long fileSize, String fileType, String filePath, CommonDownloadInfo commonDownloadInfo, Map<String, ChunkInfo> chunkInfoMap) {
        TSpaceLog.logDebug("DownloadStatesCallbackInterceptor", "onDownloadSuccess, commonDownloadInfo=" + commonDownloadInfo);
        if (isNotThemeTask(commonDownloadInfo)) {
            return;
        }

        DownloadTaskInfo downloadTaskInfo = (DownloadTaskInfo) commonDownloadInfo.getTag();

        downloadTaskInfo.status = DownloadManagerHelper.toAdaptiveStatus(commonDownloadInfo.getState());
        // the file's size, which only progress ticks set (a small file finishes before any)
        downloadTaskInfo.totalBytes = fileSize;
        // Posted after totalBytes is set, so the dispatched task and the cache update below both
        // carry the file size.
        MainThreadPoster.getInstance().post(new DownloadStateRunnable(downloadTaskInfo));

        // 更新本地信息状态
        updateLocalProductInfo(downloadTaskInfo);

        // --------------------------下载成功回调处理-------------------------------

        LocalProductInfo productInfo = ProductCache.getInstance().get(downloadTaskInfo.masterId);
        // Install and statistics run only when the cache has an entry for masterId, read after
        // updateLocalProductInfo has run; without one the success is only dispatched as a state
        // change.
        if (productInfo != null) {
            // A fresh map, so the r_from key added below never lands in the task's own extras;
            // null or empty extras add nothing.
            Map<String, String> originExtras = new HashMap<>();
            if (downloadTaskInfo.extras != null && !downloadTaskInfo.extras.isEmpty()) {
                originExtras.putAll(downloadTaskInfo.extras);
            }

            // 原地址
            originExtras.put("r_from", productInfo.resFrom);

            // 执行新下载出的主题文件的相关处理函数
            installExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    TSpaceLog.logWarn("DownloadStatesCallbackInterceptor", "handleDownloadSuccess localInfo = " + productInfo);
                    LocalProductInfo localProductInfo = productInfo;
                    if (localProductInfo != null) {
                        // 安装产品并通知下载成功
                        taskManager.installProduct(ThemeApp.appContext, localProductInfo);
                        // Sent after installProduct returns, on the install thread, so
                        // ProductInstallDispatcher listeners run there.
                        productInstallDispatcher.onDownloadProductSuccess(localProductInfo);
                    }
                }
            });

            // needsUpdate() picks the update variant of both ids here; statistics are sent at
            // once, without waiting for the queued install, and the two reports share originExtras
            // but differ in event id and last argument, 1 then 2.
            String downloadId = productInfo.needsUpdate() ? "7007" : "7005";
            // 下载成功统计
            StatisticsUtil2.reportDownloadStat(context, "10003",
                    downloadId, originExtras, productInfo, 1);

            String noticeId = productInfo.needsUpdate() ? "717" : "716";
            StatisticsUtil2.reportDownloadStat(context, "10007",
                    noticeId, originExtras, productInfo, 2);
        }
    }

    @Override
    public void onDownloadFailed(String url, CommonDownloadInfo commonDownloadInfo, String errorMsg, Throwable t) {
        TSpaceLog.logError("DownloadStatesCallbackInterceptor", "onDownloadFailed, url=" + url + ", commonDownloadInfo=" + commonDownloadInfo, t);
        if (isNotThemeTask(commonDownloadInfo)) {
            return;
        }

        DownloadTaskInfo downloadTaskInfo = (DownloadTaskInfo) commonDownloadInfo.getTag();

        downloadTaskInfo.status = DownloadManagerHelper.toAdaptiveStatus(commonDownloadInfo.getState());
        // Stored on the shared task so the dispatched failure carries it; a null t leaves error
        // null.
        downloadTaskInfo.error = t;
        MainThreadPoster.getInstance().post(new DownloadStateRunnable(downloadTaskInfo));

        Map<String, String> originExtras = new HashMap<>();
        if (downloadTaskInfo.extras != null) {
            originExtras.putAll(downloadTaskInfo.extras);
        }

        // Takes the first non-empty of t's message, its cause's message, then the class names
        // joined: an IOException without message whose cause is a SocketTimeoutException without
        // message gives IOExceptionSocketTimeoutException, and with no cause just IOException.
        String errorReason;
        if (t == null) {
            // 属于未知原因，放在这里
            errorReason = "Unknown reason for throwable == null";
        } else {
            errorReason = t.getMessage();

            if (TextUtils.isEmpty(errorReason) && t.getCause() != null) {
                errorReason = t.getCause().getMessage();
            }

            if (TextUtils.isEmpty(errorReason)) {
                errorReason = t.getClass().getSimpleName() + (t.getCause() != null ? t.getCause().getClass().getSimpleName() : "");
            }
        }
        // Goes only into the copied map, so the task's own extras are unchanged; it is reported
        // only if a cached product is found below.
        originExtras.put("remark", errorReason);

        // 更新本地信息状态
        updateLocalProductInfo(downloadTaskInfo);

        LocalProductInfo productInfo = ProductCache.getInstance().get(downloadTaskInfo.masterId);
        if (productInfo != null) {
            // 原地址
            originExtras.put("r_from", productInfo.resFrom);
            // Both ids take their update variant when kind equals download_update, unlike success
            // which asks needsUpdate(); calling equals on the constant makes a null kind pick the
            // plain variant.
            String downloadId = DownloadTaskInfo.DownloadKind.download_update.equals(downloadTaskInfo.kind)
                    ? "7008" : "7006";
            StatisticsUtil2.reportDownloadStat(context, "10003",
                    downloadId, originExtras, productInfo, 1);

            String noticeId = DownloadTaskInfo.DownloadKind.download_update.equals(downloadTaskInfo.kind)
                    ? "719" : "718";
            StatisticsUtil2.reportDownloadStat(context, "10007",
                    noticeId, originExtras, productInfo, 2);
        }
    }

    @Override
    public void onDownloadStatusChanged(String id, CommonDownloadInfo commonDownloadInfo) {
        if (isNotThemeTask(commonDownloadInfo)) {
            return;
        }

        DownloadTaskInfo downloadTaskInfo = (DownloadTaskInfo) commonDownloadInfo.getTag();
        // Only the status field changes: nothing is posted and the cache is not touched, so the
        // value surfaces with whichever later callback posts or updates.
        int status = DownloadManagerHelper.toAdaptiveStatus(commonDownloadInfo.getState());
        downloadTaskInfo.status = status;
    }

    /**
     * Carries one state change to DownloadStateDispatcher; the constructor builds a new
     * DownloadTaskInfo from the task, so the runnable does not hold the tag object that later
     * callbacks keep mutating.
     */
    private final class DownloadStateRunnable implements Runnable {

        private final DownloadTaskInfo downloadInfo;

        public DownloadStateRunnable(DownloadTaskInfo downloadInfo) {
            this.downloadInfo = new DownloadTaskInfo(downloadInfo);
        }

        @Override
        public void run() {
            // 按适配后的下载状态分发
            switch (downloadInfo.status) {
                // Status 1 goes to pending, 2 to progress, 4 to paused, 8 to success, 16 to failed
                // and 0 to delete; any other value sends nothing.
                case 1 -> stateDispatcher.onDownloadPending(downloadInfo);
                case 2 -> stateDispatcher.onDownloadProgressUpdate(downloadInfo);
                case 4 -> stateDispatcher.onDownloadPaused(downloadInfo);
                case 8 -> stateDispatcher.onDownloadSuccess(downloadInfo);
                case 16 -> stateDispatcher.onDownloadFailed(downloadInfo);
                case 0 -> stateDispatcher.onDownloadDelete(downloadInfo);
                default -> {
                }
            }
        }
    }

    /**
     * Second access path to the same singleton held by InstanceHolder, created lazily on first
     * use.
     */
    public static final class DownloadStateInterceptorHolder {
        private static DownloadStateInterceptor instance = InstanceHolder.INSTANCE;

        public static DownloadStateInterceptor getInstance() {
            return instance;
        }
    }
}
