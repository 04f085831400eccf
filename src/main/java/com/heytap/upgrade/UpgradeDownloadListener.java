package com.heytap.upgrade;

import com.heytap.upgrade.exception.UpgradeException;

import java.io.File;

/**
 * Hears how the download of a new version goes.
 */
public interface UpgradeDownloadListener {
    void onStart();

    void onProgress(int percent, long downloadedSize);

    void onError(UpgradeException exception);

    void onDownloaded(File target);

    void onCancel();
}
