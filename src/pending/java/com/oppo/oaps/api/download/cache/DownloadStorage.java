/*
 * Keyed store of DownloadInfo values, with single and bulk writes and a whole-map read.
 */
package com.oppo.oaps.api.download.cache;

import com.oppo.oaps.api.download.DownloadInfo;

import java.util.Map;

public interface DownloadStorage {
    void put(String key, DownloadInfo value);

    DownloadInfo get(String key);

    void update(String key, DownloadInfo value);

    void putAll(Map<String, DownloadInfo> map);

    Map<String, DownloadInfo> getAll();
}
