package com.heytap.upgrade.download;

import com.heytap.upgrade.exception.UpgradeException;

import java.io.File;

public interface DownloadCallback {

    /** 下载开始 **/
    void onStart();

    /** 下载进度 **/
    void onProgress(int percent, long speed);

    /** 发生错误 **/
    void onError(UpgradeException exception);

    /** 下载完成 **/
    void onDownloaded(File target);

    /** 下载被取消 **/
    void onCancel();

}
