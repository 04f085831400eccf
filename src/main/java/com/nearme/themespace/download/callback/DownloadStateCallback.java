package com.nearme.themespace.download.callback;

import com.nearme.themespace.download.info.DownloadTaskInfo;

/**
 * 下载状态回调，只针对主题任务，不回调多媒体任务
 */
public interface DownloadStateCallback {

    /**
     * 开始准备下载
     *
     * @param downloadTaskInfo 下载状态更新信息
     */
    void onDownloadPending(DownloadTaskInfo downloadTaskInfo);

    /**
     * 更新进度
     *
     * @param downloadTaskInfo 下载状态更新信息
     */
    void onDownloadProgressUpdate(DownloadTaskInfo downloadTaskInfo);

    /**
     * 下载暂停
     *
     * @param downloadTaskInfo 下载状态更新信息
     */
    void onDownloadPaused(DownloadTaskInfo downloadTaskInfo);

    /**
     * 下载成功
     *
     * @param downloadTaskInfo 下载状态更新信息
     */
    void onDownloadSuccess(DownloadTaskInfo downloadTaskInfo);

    /**
     * 下载失败
     *
     * @param downloadTaskInfo 下载状态更新信息
     */
    void onDownloadFailed(DownloadTaskInfo downloadTaskInfo);

    /**
     * 移除下载任务
     *
     * @param downloadTaskInfo 下载状态更新信息
     */
    void onDownloadDelete(DownloadTaskInfo downloadTaskInfo);

}
