/*
 * Keeps download states in a ConcurrentHashMap, logging each write when Logger is enabled. put and
 * update both overwrite the entry outright; no merging happens here.
 */
package com.oppo.oaps.api.download.cache;

import com.oppo.oaps.internal.base.util.Logger;
import com.oppo.oaps.api.download.DownloadInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class MemoryDownloadStorage implements DownloadStorage {
    private Map<String, DownloadInfo> entries = new ConcurrentHashMap<String, DownloadInfo>();

    @Override
    public final void put(String key, DownloadInfo value) {
        if (Logger.isEnabled()) {
            Logger.log("oaps_sdk_storage", "insert: key: " + key + " value: " + (value == null ? null : value.toString()));
        }
        // ConcurrentHashMap rejects null keys and values, so either one throws
        // NullPointerException here.
        entries.put(key, value);
    }

    @Override
    public final DownloadInfo get(String key) {
        // ConcurrentHashMap.get throws on a null key, so this returns null for it instead.
        if (null == key) {
            return null;
        }
        return entries.get(key);
    }

    @Override
    public final void update(String key, DownloadInfo value) {
        if (Logger.isEnabled()) {
            Logger.log("oaps_sdk_storage", "update: key: " + key + " value: " + (value == null ? null : value.toString()));
        }
        entries.put(key, value);
    }

    @Override
    public final void putAll(Map<String, DownloadInfo> map) {
        // A null or empty map is ignored; a null value inside a non-empty map makes
        // ConcurrentHashMap.putAll throw.
        if (null == map || map.isEmpty()) {
            return;
        }
        if (Logger.isEnabled()) {
            for (Map.Entry<String, DownloadInfo> entry : map.entrySet()) {
                Logger.log("oaps_sdk_storage", "map update: key: " + entry.getKey() + " value: " +
                        (entry.getValue() == null ? null : entry.getValue().toString()));
            }
        }
        entries.putAll(map);
    }

    /**
     * Returns the live backing map, not a copy, so changes made through it change the storage.
     */
    @Override
    public final Map<String, DownloadInfo> getAll() {
        return entries;
    }
}
