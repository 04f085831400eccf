package com.heytap.upgrade;

import com.heytap.upgrade.info.UpgradeInfo2;

import java.io.File;

/**
 * Download callbacks. UpgradeManager2 passes state 21 to onDownloadStateChanged when neither
 * internal nor external storage is available.
 */
public interface DownloadListener2 {

    /**
     * 下载开始
     */
    void onDownloadStart();


    /**
     * 下载状态变化
     *
     * @param downloadState 下载状态
     */
    void onDownloadStateChanged(int downloadState);

    /**
     * 下载进度
     *
     * @param progress 下载进度
     * @param bps      下载速率
     */
    void onDownloadProgress(int progress, long bps);

    /**
     * 获取到更新信息
     */
    void onUpgradeInfoReceived(UpgradeInfo2 newInfo);

    /**
     * 下载完成
     *
     * @param download 下载完成的文件
     */
    void onDownloadFinished(File download);

    /**
     * 下载错误
     */
    void onDownloadError();
}
