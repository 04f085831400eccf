/*
 * Receives lists of download records when downloads are inserted, updated or deleted.
 */
package com.oppo.providers.downloads;

import com.android.providers.downloads.DownloadInfoData;

import java.util.List;

public interface DownloadStatesCallback {
    void onDownloadInserted(List<DownloadInfoData> info);
    void onDownloadUpdated(List<DownloadInfoData> info);
    void onDownloadDeleted(List<DownloadInfoData> info);
}
