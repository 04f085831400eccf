package com.oppo.upgrade;

import com.oppo.upgrade.model.UpgradeInfo;

import java.io.File;

/**
 * Hears how the download of a new version goes. Fail reasons: 20 any failure, 21 and 23 no room,
 * 22 md5 mismatch.
 */
public interface IUpgradeDownloadListener {
    void onStartDownload();

    void onPauseDownload();

    void onUpdateDownloadProgress(int percentage, long size);

    void onDownloadSuccess(File download);

    void onUpgradeCancel(UpgradeInfo info);

    void onDownloadFail(int failReason);
}
