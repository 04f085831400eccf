/*
 * Keeps download states in memory and fails downloads that stay pending too long. It is a
 * singleton StorageListenerBase over a MemoryDownloadStorage and registers its own
 * timeoutListener. Each storage event updates pendingKeys, the keys whose status is PREPARE or
 * STARTED, then restarts or cancels a delayed message on a background HandlerThread. When that
 * message arrives, TimeoutHandler marks each still-pending entry FAILED with error code -10004. It
 * writes them back through putAll, which notifies timeoutListener again.
 */
package com.oppo.oaps.api.download.cache;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.oppo.oaps.internal.base.util.Logger;
import com.oppo.oaps.api.download.DownloadInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class DownloadStateManager extends StorageListenerBase {
    /**
     * volatile lets the double-checked creation in getInstance see a fully built instance.
     */
    private static volatile DownloadStateManager instance;
    /**
     * Guards both singleton creation and lazy handler creation.
     */
    private static Object lock = new Object();
    /**
     * Held in a field so the listener stays strongly reachable, because addListener keeps only a
     * weak reference. Every callback ends the same way: if any key is pending, the timeout is
     * restarted; otherwise it is cancelled.
     */
    private StorageListener timeoutListener = new StorageListener() {

        @Override
        public final void onInsert(String key, DownloadInfo value) {
            if (null != value) {
                // Only PREPARE and STARTED count as pending; any other status takes the key out of
                // the set.
                if (com.oppo.oaps.api.download.DownloadStatus.PREPARE.getValue() == value.getStatus() || com.oppo.oaps.api.download.DownloadStatus.STARTED.getValue() == value.getStatus()) {
                    pendingKeys.add(key);
                } else {
                    pendingKeys.remove(key);
                }
            } else {
                // A null value with a non-empty key is treated like a finished state and drops the
                // key.
                if (!TextUtils.isEmpty(key)) {
                    pendingKeys.remove(key);
                }
            }
            // scheduleTimeout restarts the countdown each time. So the timeout fires 30 s after
            // the last event that left keys pending, not 30 s after a given download began.
            if (pendingKeys.size() > 0) {
                scheduleTimeout();
            } else {
                cancelTimeout();
            }
        }

        @Override
        public final void onMapInsert(Map<String, DownloadInfo> value) {
            // Applies the onInsert rule to each entry. A null or empty map changes no keys but
            // still reschedules or cancels.
            if (null != value) {
                if (!value.isEmpty()) {
                    Set<String> keySet = value.keySet();
                    for (String key : keySet) {
                        DownloadInfo target = value.get(key);
                        if (null != target) {
                            if (com.oppo.oaps.api.download.DownloadStatus.PREPARE.getValue() == target.getStatus() || com.oppo.oaps.api.download.DownloadStatus.STARTED.getValue() == target.getStatus()) {
                                pendingKeys.add(key);
                            } else {
                                pendingKeys.remove(key);
                            }
                        } else {
                            if (!TextUtils.isEmpty(key)) {
                                pendingKeys.remove(key);
                            }
                        }
                    }
                }
            }
            if (pendingKeys.size() > 0) {
                scheduleTimeout();
            } else {
                cancelTimeout();
            }
        }

        @Override
        public final void onChange(String key, DownloadInfo value) {
            // Applies the same per-key rule as onInsert.
            if (null != value) {
                if (com.oppo.oaps.api.download.DownloadStatus.PREPARE.getValue() == value.getStatus() || com.oppo.oaps.api.download.DownloadStatus.STARTED.getValue() == value.getStatus()) {
                    pendingKeys.add(key);
                } else {
                    pendingKeys.remove(key);
                }
            } else {
                if (!TextUtils.isEmpty(key)) {
                    pendingKeys.remove(key);
                }
            }
            if (pendingKeys.size() > 0) {
                scheduleTimeout();
            } else {
                cancelTimeout();
            }
        }

        @Override
        public final void onMapChange(Map<String, DownloadInfo> value) {
            if (null != value) {
                if (!value.isEmpty()) {
                    Set<String> keySet = value.keySet();
                    for (String key : keySet) {
                        DownloadInfo target = value.get(key);
                        if (null != target) {
                            if (com.oppo.oaps.api.download.DownloadStatus.PREPARE.getValue() == target.getStatus() || com.oppo.oaps.api.download.DownloadStatus.STARTED.getValue() == target.getStatus()) {
                                pendingKeys.add(key);
                            } else {
                                pendingKeys.remove(key);
                            }
                        } else {
                            if (!TextUtils.isEmpty(key)) {
                                pendingKeys.remove(key);
                            }
                        }
                    }
                }
            }
            if (pendingKeys.size() > 0) {
                scheduleTimeout();
            } else {
                cancelTimeout();
            }
        }

        @Override
        public final void onDelete(String key, DownloadInfo value) {
            // A delete removes the key whatever its last status was.
            if (!TextUtils.isEmpty(key)) {
                pendingKeys.remove(key);
            }
            if (pendingKeys.size() > 0) {
                scheduleTimeout();
            } else {
                cancelTimeout();
            }
        }

        @Override
        public final void onMapDelete(Map<String, DownloadInfo> value) {
            Map<String, DownloadInfo> tmp = new HashMap<String, DownloadInfo>();
            if (null != value) {
                if (!value.isEmpty()) {
                    Set<String> keySet = value.keySet();
                    for (String key : keySet) {
                        tmp.put(key, null);
                    }
                }
            }
            // Every key now maps to null, so the loop below removes each deleted key from
            // pendingKeys regardless of the statuses in the given map.
            value = tmp;
            if (null != value) {
                if (!value.isEmpty()) {
                    Set<String> keySet = value.keySet();
                    for (String key : keySet) {
                        DownloadInfo target = value.get(key);
                        if (null != target) {
                            if (com.oppo.oaps.api.download.DownloadStatus.PREPARE.getValue() == target.getStatus() || com.oppo.oaps.api.download.DownloadStatus.STARTED.getValue() == target.getStatus()) {
                                pendingKeys.add(key);
                            } else {
                                pendingKeys.remove(key);
                            }
                        } else {
                            if (!TextUtils.isEmpty(key)) {
                                pendingKeys.remove(key);
                            }
                        }
                    }
                }
            }
            if (pendingKeys.size() > 0) {
                scheduleTimeout();
            } else {
                cancelTimeout();
            }
        }
    };
    /**
     * Created lazily by getHandler.
     */
    private Handler handler = null;
    /**
     * Used as the message what code, not as a delay; TimeoutHandler checks for the same 10000.
     */
    private int timeoutMs = 10000;
    /**
     * A CopyOnWriteArraySet, so add, remove and size may be called from different threads; a
     * duplicate add keeps one entry.
     */
    private Set<String> pendingKeys = new CopyOnWriteArraySet<String>();

    /**
     * Field initializers, including pendingKeys, run before this body. The storage is new and
     * empty, so the first onMapInsert call only reaches cancelTimeout, which starts the handler
     * thread.
     */
    private DownloadStateManager() {
        super(new MemoryDownloadStorage());
        timeoutListener.onMapInsert(getAll());
        addListener(timeoutListener);
    }

    /**
     * Double-checked locking: once the instance exists, the unsynchronized check skips the lock.
     */
    public static DownloadStateManager getInstance() {
        if (null == instance) {
            synchronized (lock) {
                if (null == instance) {
                    instance = new DownloadStateManager();
                }
            }
        }
        return instance;
    }

    @Override
    protected final DownloadInfo merge(DownloadInfo oldValue, DownloadInfo newValue) {
        return mergeStates(oldValue, newValue);
    }

    /**
     * Copies id, status, extra code, title, error code and path from newValue into oldValue and
     * returns it. oldValue is changed in place, or a new DownloadInfo is used when it is null. A
     * null newValue yields an empty DownloadInfo. So merge(null, x) returns a fresh copy of those
     * six fields, which is how StorageListenerBase hands out copies.
     */
    public static DownloadInfo mergeStates(DownloadInfo oldValue, DownloadInfo newValue) {
        if (null == newValue) {
            return new DownloadInfo();
        }
        if (null == oldValue) {
            oldValue = new DownloadInfo();
        }
        if (newValue != null) {
            oldValue.setId(newValue.getId());
            oldValue.setStatus(newValue.getStatus());
            oldValue.setExtraCode(newValue.getExtraCode());
            oldValue.setTitle(newValue.getTitle());
            oldValue.setErrorCode(newValue.getErrorCode());
            oldValue.setPath(newValue.getPath());
        }
        return oldValue;
    }

    /**
     * Starts at most one HandlerThread, named "oaps_download". The handler reads and writes
     * through this manager, so its writes are merged and dispatched to listeners.
     */
    private Handler getHandler() {
        synchronized (lock) {
            if (null == handler) {
                HandlerThread downloadThread = new HandlerThread("oaps_download");
                downloadThread.start();
                handler = new TimeoutHandler(downloadThread.getLooper(), this);
            }
            return handler;
        }
    }

    /**
     * Any queued timeout message is removed before a new one is posted 30000 ms later. Example:
     * events that leave keys pending at 0 s and at 10 s leave one message, due at 40 s.
     */
    private void scheduleTimeout() {
        Handler handler = getHandler();
        if (handler.hasMessages(timeoutMs)) {
            handler.removeMessages(timeoutMs);
        }
        handler.sendMessageDelayed(handler.obtainMessage(timeoutMs), 30000);
    }

    /**
     * Only removes the queued message; the handler thread keeps running.
     */
    private void cancelTimeout() {
        Handler handler = getHandler();
        if (handler.hasMessages(timeoutMs)) {
            handler.removeMessages(timeoutMs);
        }
    }

    private static final class TimeoutHandler extends Handler {

        DownloadStorage storage = null;

        public TimeoutHandler(Looper looper, DownloadStorage storage) {
            super(looper);
            this.storage = storage;
        }

        /**
         * Runs on the "oaps_download" thread.
         */
        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 10000) {
                Map<String, DownloadInfo> timedOut = new HashMap<String, DownloadInfo>();
                // This is the manager's getAll, which returns merged copies and skips null values.
                // So target is never null here, and changing it leaves stored entries alone until
                // putAll.
                Map<String, DownloadInfo> value = this.storage.getAll();
                if (null != value && !value.isEmpty()) {
                    Set<String> keySet = value.keySet();
                    for (String key : keySet) {
                        DownloadInfo target = value.get(key);
                        if (com.oppo.oaps.api.download.DownloadStatus.PREPARE.getValue() == target.getStatus() || com.oppo.oaps.api.download.DownloadStatus.STARTED.getValue() == target.getStatus()) {
                            target.setStatus(com.oppo.oaps.api.download.DownloadStatus.FAILED.getValue());
                            // Each copy still in PREPARE or STARTED is set to FAILED with error
                            // code -10004.
                            target.setErrorCode(-10004);
                            timedOut.put(key, target);
                            if (Logger.isEnabled()) {
                                Logger.log("oaps_sdk_download", "timeout: " + target.toString());
                            }
                        }
                    }
                }
                if (!timedOut.isEmpty()) {
                    // putAll merges these into the stored entries and fires onMapChange.
                    // timeoutListener then re-checks the keys and reschedules or cancels.
                    this.storage.putAll(timedOut);
                }
            }
        }
    }
}
