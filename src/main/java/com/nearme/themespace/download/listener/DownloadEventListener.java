/*
 * Reacts to download-platform callbacks for theme tasks by moving each task between
 * DownloadNotificationManager tags. It is a single shared instance reached through InstanceHolder.
 * Every handled callback first skips tasks for which isNotThemeTask returns true, then takes the
 * DownloadTaskInfo from the info's tag and wraps it in a new DownloadInfoData for each add or
 * remove. Prepare clears tags 1 to 4. Success adds tag 0 and clears 1 to 4. Failure removes tag 0
 * and adds tag 1, 2 or 3 according to the error type. Progress, pause, cancel and status changes
 * do nothing.
 */
package com.nearme.themespace.download.listener;

import com.nearme.download.platform.CommonDownloadInfo;
import com.nearme.network.download.ChunkInfo;
import com.nearme.themespace.download.DownloadManagerHelper;
import com.nearme.themespace.download.DownloadNotificationManager;
import com.nearme.themespace.download.callback.DownloadCallbackAdapter;
import com.nearme.themespace.download.info.DownloadTaskInfo;
import com.nearme.themespace.download.model.DownloadInfoData;

import java.util.Map;

/**
 * 下载回调,仅用于更新通知栏
 *
 */
public final class DownloadEventListener extends DownloadCallbackAdapter {

    public static final class InstanceHolder {
        /**
         * The instance is created when InstanceHolder is first loaded, and the private constructor
         * prevents any other instance.
         */
        private static DownloadEventListener INSTANCE = new DownloadEventListener();

        public static DownloadEventListener getInstance() {
            return INSTANCE;
        }
    }

    private DownloadEventListener() {
    }

    @Override
    public final void onDownloadPrepared(final CommonDownloadInfo commonDownloadInfo) {
        if (isNotThemeTask(commonDownloadInfo)) {
            return;
        }
        // The cast assumes every theme task's tag is a DownloadTaskInfo, so any other tag type
        // would throw ClassCastException.
        final DownloadTaskInfo downloadInfo = (DownloadTaskInfo) commonDownloadInfo.getTag();
        removeFromAllTags(downloadInfo);
    }

    @Override
    public final void onDownloadProgress(final CommonDownloadInfo commonDownloadInfo, long currentLength,
                                         long totalLength, long speed, String speedText, float progress) {
    }

    @Override
    public final void onDownloadSuccess(final String name, long totalLen, final String savePath,
                                        final String md5, final CommonDownloadInfo commonDownloadInfo,
                                        Map<String, ChunkInfo> chunkInfos) {
        if (isNotThemeTask(commonDownloadInfo)) {
            return;
        }
        final DownloadTaskInfo downloadInfo = (DownloadTaskInfo) commonDownloadInfo.getTag();
        // The task is added under tag 0 before its failure-related tags are cleared.
        DownloadNotificationManager.getInstance().addDownload(0, new DownloadInfoData(downloadInfo));
        removeFromAllTags(downloadInfo);
    }

    /**
     * Clears tags 2, 3, 1 and 4 but never tag 0, so an entry added on success survives a later
     * prepare callback.
     */
    private static void removeFromAllTags(DownloadTaskInfo info) {
        DownloadNotificationManager.getInstance().removeDownload(2, new DownloadInfoData(info));
        DownloadNotificationManager.getInstance().removeDownload(3, new DownloadInfoData(info));
        DownloadNotificationManager.getInstance().removeDownload(1, new DownloadInfoData(info));
        DownloadNotificationManager.getInstance().removeDownload(4, new DownloadInfoData(info));
    }

    @Override
    public final void onDownloadFailed(final String name, final CommonDownloadInfo commonDownloadInfo, String message,
                                       Throwable throwable) {
        if (isNotThemeTask(commonDownloadInfo)) {
            return;
        }
        final DownloadTaskInfo downloadInfo = (DownloadTaskInfo) commonDownloadInfo.getTag();
        // The entry is dropped from tag 0 before being re-added under a failure tag, so the task
        // does not sit under both.
        DownloadNotificationManager.getInstance().removeDownload(0, new DownloadInfoData(downloadInfo));
        final DownloadManagerHelper.DownloadErrorType errorType = DownloadManagerHelper.getDownloadErrorType(downloadInfo);
        int notificationTag;
        // Tags are chosen as follows: no_network gives 2, no_enough_space gives 3, and any other
        // error type gives 1. For example, a disk-full failure lands under tag 3 only.
        switch (errorType) {
            case no_network:
                notificationTag = 2;
                break;
            case no_enough_space:
                notificationTag = 3;
                break;
            default:
                notificationTag = 1;
                break;
        }
        DownloadNotificationManager.getInstance().addDownload(notificationTag, new DownloadInfoData(downloadInfo));
    }

    @Override
    public final void onDownloadPause(final CommonDownloadInfo commonDownloadInfo) {
    }

    @Override
    public final void onDownloadCanceled(final CommonDownloadInfo commonDownloadInfo) {
    }

    @Override
    public final void onDownloadStatusChanged(final String name, final CommonDownloadInfo commonDownloadInfo) {
    }
}
