/*
 * Receives the course of one APK download: start, progress with total size, pause, failure with an
 * exception, or the finished file.
 */
package com.heytap.upgrade.download;

import com.heytap.upgrade.exception.UpgradeException;

import java.io.File;

public interface DownloadListener2 {
    void onStartDownload();

    void onDownloadProgress(int progress, long total);

    void onDownloadFail(UpgradeException e);

    void onDownloadSuccess(File apk);

    void onPauseDownload();
}
