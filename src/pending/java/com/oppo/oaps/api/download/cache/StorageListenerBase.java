/*
 * Wraps a DownloadStorage, merging values on the way in and out and notifying registered listeners
 * of changes. Writes go through upsert or putAll. These merge the new value into the stored one
 * with the subclass's merge, store the result, then fire insert or change events on the inner
 * listener. Its callbacks fan out to every registered StorageListener through dispatchEvent or
 * dispatchMapEvent. Reads and notifications go through merge(null, value), which in
 * DownloadStateManager makes a copy. Listeners are held weakly and keyed by hashCode.
 */
package com.oppo.oaps.api.download.cache;

import com.oppo.oaps.internal.base.util.Logger;
import com.oppo.oaps.api.download.DownloadInfo;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public abstract class StorageListenerBase implements DownloadStorage {
    /**
     * The wrapped store; it is protected so subclasses can reach it directly.
     */
    protected DownloadStorage storage = null;
    /**
     * Keyed by the listener's hashCode and holding weak references. A listener not referenced
     * elsewhere can be collected, and its entry is then removed at the next dispatch.
     */
    private Map<Integer, WeakReference<StorageListener>> listeners = new ConcurrentHashMap<Integer, WeakReference<StorageListener>>();
    /**
     * Inner event source. upsert and putAll call it, and each callback forwards to the matching
     * dispatch method with a type code.
     */
    protected com.oppo.oaps.api.download.cache.StorageListener listener = new StorageListener() {

        @Override
        public final void onInsert(String key, DownloadInfo value) {
            dispatchEvent(key, value, insertType);
        }

        @Override
        public final void onMapInsert(Map<String, DownloadInfo> value) {
            dispatchMapEvent(value, insertMapType);
        }

        @Override
        public final void onChange(String key, DownloadInfo value) {
            dispatchEvent(key, value, updateType);
        }

        @Override
        public final void onMapChange(Map<String, DownloadInfo> value) {
            dispatchMapEvent(value, updateMapType);
        }

        @Override
        public final void onDelete(String key, DownloadInfo value) {
            dispatchEvent(key, value, deleteType);
        }

        @Override
        public final void onMapDelete(Map<String, DownloadInfo> value) {
            dispatchMapEvent(value, deleteMapType);
        }
    };
    /**
     * Type codes for the dispatch methods; single-key and map events use separate codes.
     */
    private final int insertType = 1;
    private final int updateType = 2;
    private final int deleteType = 3;
    private final int insertMapType = 4;
    private final int updateMapType = 5;
    private final int deleteMapType = 6;

    public StorageListenerBase(DownloadStorage storage) {
        this.storage = storage;
    }

    @Override
    public final void put(String key, DownloadInfo value) {
        upsert(key, value);
    }

    /**
     * Returns a merged copy of the stored value, or null for a missing key.
     */
    @Override
    public final DownloadInfo get(String key) {
        DownloadInfo stored = storage.get(key);
        if (stored == null) {
            return null;
        }
        return merge(null, stored);
    }

    @Override
    public final void update(String key, DownloadInfo value) {
        upsert(key, value);
    }

    /**
     * A null or empty map is ignored and sends no event.
     */
    @Override
    public final void putAll(Map<String, DownloadInfo> map) {
        if (null == map || map.isEmpty()) {
            return;
        }
        Map<String, DownloadInfo> oldMap = storage.getAll();
        Map<String, DownloadInfo>[] mapList = new HashMap[2];
        Map<String, DownloadInfo> storedMap = new HashMap<String, DownloadInfo>();
        Map<String, DownloadInfo> notifyMap = new HashMap<String, DownloadInfo>();
        mapList[0] = storedMap;
        mapList[1] = notifyMap;
        if (null != map && !map.isEmpty()) {
            Set<String> keySet = map.keySet();
            for (String key : keySet) {
                DownloadInfo old = oldMap.get(key);
                DownloadInfo value = map.get(key);
                // Null values are skipped, so they are neither stored nor reported.
                if (value != null) {
                    // storedMap holds the merged values to store. notifyMap holds separate
                    // merge(null, ...) results, so listeners do not receive the objects being
                    // stored.
                    storedMap.put(key, merge(old, value));
                    notifyMap.put(key, merge(null, storedMap.get(key)));
                }
            }
        }
        storage.putAll(mapList[0]);
        // Every key is reported as a change, even one that was not stored before; putAll never
        // sends insert events.
        listener.onMapChange(mapList[1]);
    }

    @Override
    public final Map<String, DownloadInfo> getAll() {
        // Builds a new map of merged copies, skipping null values, so changing the returned map
        // leaves the storage unchanged.
        Map<String, DownloadInfo> allMap = storage.getAll();
        Map<String, DownloadInfo> result = new HashMap<String, DownloadInfo>();
        if (null == allMap || allMap.isEmpty()) {
            return result;
        }
        Set<String> keySet = allMap.keySet();
        for (String key : keySet) {
            DownloadInfo target = allMap.get(key);
            if (target != null) {
                result.put(key, merge(null, target));
            }
        }
        return result;
    }

    /**
     * A null key or value is ignored. If the key already had a stored value, update runs followed
     * by onChange; otherwise put runs followed by onInsert. Listeners get merge(null, newValue),
     * not the stored object.
     */
    private void upsert(String key, DownloadInfo value) {
        if (null == key || null == value) {
            return;
        }
        DownloadInfo oldValue = storage.get(key);
        // merge may change oldValue in place. In DownloadStateManager it does, so the stored entry
        // already holds the new fields before update is called.
        DownloadInfo newValue = merge(oldValue, value);
        if (oldValue != null) {
            storage.update(key, newValue);
            listener.onChange(key, merge(null, newValue));
        } else {
            storage.put(key, newValue);
            listener.onInsert(key, merge(null, newValue));
        }
    }

    protected abstract DownloadInfo merge(DownloadInfo oldValue, DownloadInfo newValue);

    /**
     * Registration is keyed by hashCode. Adding the same listener twice has no effect. A different
     * listener with an equal hashCode is ignored while the first is alive, and takes its place
     * once the first has been collected.
     */
    public final void addListener(StorageListener listener) {
        synchronized (listeners) {
            int key = listener.hashCode();
            if (!listeners.containsKey(key)) {
                Logger.log("oaps_sdk_storage", "register: listener: " + listener.toString());
                listeners.put(key, new WeakReference<StorageListener>(listener));
            } else {
                WeakReference<StorageListener> ref = listeners.get(key);
                if (ref == null || ref.get() == null) {
                    //对于已注册成功的监听器，在弱引用状态下被回收掉，这里需要做弱注册
                    Logger.log("oaps_sdk_storage", "weak register: listener: " + listener.toString());
                    listeners.put(key, new WeakReference<StorageListener>(listener));
                }
            }
        }
    }

    /**
     * Does nothing for a null map. Callbacks run on the calling thread while the listeners lock is
     * held.
     */
    public final void dispatchMapEvent(Map<String, DownloadInfo> map, int type) {
        synchronized (listeners) {
            if (map == null) {
                return;
            }
            for (Iterator<Map.Entry<Integer, WeakReference<StorageListener>>> it = listeners.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry<Integer, WeakReference<com.oppo.oaps.api.download.cache.StorageListener>> entry = it.next();
                WeakReference<StorageListener> ref = entry.getValue();
                // A cleared reference is removed through the iterator, which a ConcurrentHashMap
                // entry set supports.
                StorageListener listener = ref.get();
                if (listener != null) {
                    if (listener == null) {
                        continue;
                    }
                    // The type selects the callback; an unknown type calls nothing.
                    switch (type) {
                        case insertMapType:
                            if (Logger.isEnabled()) {
                                Logger.log("oaps_sdk_storage", " listener: " + listener.toString() + "\n map insert: key: " + map.size());
                            }
                            listener.onMapInsert(map);
                            break;
                        case updateMapType:
                            if (Logger.isEnabled()) {
                                Logger.log("oaps_sdk_storage", " listener: " + listener.toString() + "\n map change: key: " + map.size());
                            }
                            listener.onMapChange(map);
                            break;
                        case deleteMapType:
                            if (Logger.isEnabled()) {
                                Logger.log("oaps_sdk_storage", " listener: " + listener.toString() + "\n map delete: key: " + map.size());
                            }
                            listener.onMapDelete(map);
                        default:
                            break;
                    }
                } else {
                    if (Logger.isEnabled()) {
                        Logger.log("oaps_sdk_storage", "weak remove listener: " + listener + "\nmap type: " + type + " map delete: key: " + map.size());
                    }
                    it.remove();
                }
            }
        }
    }

    /**
     * Works like dispatchMapEvent for a single key. A null value sends no event at all, so a
     * delete with a null value never reaches listeners.
     */
    public final void dispatchEvent(String key, Object value, int type) {
        synchronized (listeners) {
            if (value == null) {
                return;
            }
            for (Iterator<Map.Entry<Integer, WeakReference<StorageListener>>> it = listeners.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry<Integer, WeakReference<StorageListener>> entry = it.next();
                WeakReference<StorageListener> ref = entry.getValue();
                StorageListener listener = ref.get();
                if (listener != null) {
                    if (listener == null) {
                        continue;
                    }
                    switch (type) {
                        case insertType:
                            if (Logger.isEnabled()) {
                                Logger.log("oaps_sdk_storage", "listener: " + listener.toString() + "\n insert:  key: " + key + " value: " + (value == null ? null : value.toString()));
                            }
                            listener.onInsert(key, (DownloadInfo) value);
                            break;
                        case updateType:
                            if (Logger.isEnabled()) {
                                Logger.log("oaps_sdk_storage", "listener: " + listener.toString() + "\n change:  key: " + key + " value: " + (value == null ? null : value.toString()));
                            }
                            listener.onChange(key, (DownloadInfo) value);
                            break;
                        case deleteType:
                            if (Logger.isEnabled()) {
                                Logger.log("oaps_sdk_storage", "listener: " + listener.toString() + "\n delete:  key: " + key + " value: " + (value == null ? null : value.toString()));
                            }
                            listener.onDelete(key, (DownloadInfo) value);
                        default:
                            break;
                    }
                } else {
                    if (Logger.isEnabled()) {
                        Logger.log("oaps_sdk_storage", "weak remove listener: " + listener + "\ntype: " + type + " key: " + key + " value: " + (value == null ? null : value.toString()));
                    }
                    it.remove();
                }
            }
        }
    }
}
