/*
 * Singleton entry point for recording and flushing statistics. The offline storage and online
 * uploader are built lazily by a background LegacyTask the first time record or a flush runs,
 * guarded by the volatile initialized flag and the lock. After that, record goes straight to the
 * uploader on the caller's thread. init only registers a network listener, which flushes on every
 * network state change. Any platform type other than 1 turns on debugMode and toastMode, and
 * toastMode makes each flush show a counts toast.
 */
package com.nearme.stat.store;

import android.content.Context;

import com.nearme.Component;
import com.nearme.common.util.AppUtil;
import com.nearme.common.util.NetworkUtil;
import com.nearme.common.util.Singleton;
import com.nearme.common.util.ToastUtil;
import com.nearme.host.LegacyTask;
import com.nearme.stat.StatRecorder;
import com.nearme.stat.offline.OfflineStatManager;
import com.nearme.stat.online.OnlineStatManager;
import com.nearme.stat.config.StatConfig;

import java.util.HashMap;
import java.util.Map;

public final class StatManager implements Component, StatRecorder {
    public static boolean debugMode;
    private static Singleton<StatManager, Void> SINGLETON = new Singleton<StatManager, Void>() {
        @Override // com.nearme.common.util.Singleton
        protected final StatManager create(Void unused) {
            return new StatManager();
        }
    };
    private StatEventCallback callback;
    /**
     * Volatile so that any thread seeing true also sees storage and uploader, which are assigned
     * before it.
     */
    private volatile boolean initialized;
    private Object lock = new Object();
    private OfflineStatManager storage;
    private OnlineStatManager uploader;
    private String url = "https://stat-collect.example/collect";
    public static boolean toastMode;
    NetworkUtil.OnNetWorkStateChanged networkListener = new NetworkUtil.OnNetWorkStateChanged() {
        @Override // com.nearme.common.util.NetworkUtil.OnNetWorkStateChanged
        public final void onNetWorkStateChanged(NetworkUtil.NetworkState networkState) {
            StatManager.this.flushInternal(false);
        }
    };

    private StatManager() {
        debugMode = StatConfig.platformType != 1;
        toastMode = StatConfig.platformType != 1;
    }

    public static StatManager getInstance() {
        return SINGLETON.getInstance(null);
    }

    /**
     * The url is read only when storage and uploader are built, so this must run before the first
     * record or flush to take effect.
     */
    public final void setUrl(String url) {
        this.url = url;
    }

    public final void setCallback(StatEventCallback statEventCallback) {
        this.callback = statEventCallback;
    }

    /**
     * Forwards only when a callback is set and StatPrefs has not seen event+msg today; e.g. event
     * "db" and msg "full" are checked as key "dbfull".
     */
    public final void notifyCallback(String event, String msg, String extra) {
        if (this.callback != null && StatPrefs.shouldUploadError(AppUtil.getAppContext(), event + msg)) {
            this.callback.onStatEvent(event, msg, extra);
        }
    }

    @Override // com.nearme.stat.StatRecorder
    public final void record(final String event, final String name, final long timestamp, Map<String, String> map) {
        // Copied so the uploader and any queued task work on their own map, unaffected by later
        // changes the caller makes.
        final HashMap hashMap = new HashMap(map);
        // Once initialized, recording runs synchronously on the caller's thread. Before that it
        // runs on a background task that first builds the managers.
        if (this.initialized) {
            this.uploader.record(event, name, timestamp, hashMap);
        } else {
            new LegacyTask() {
                @Override // com.nearme.host.LegacyTask
                public final int compareTo(Object obj) {
                    return 0;
                }

                @Override // com.nearme.host.LegacyTask
                protected final Object execute() {
                    if (!StatManager.this.initialized) {
                        synchronized (StatManager.this.lock) {
                            // Second check under the lock: record and flush tasks can race to
                            // initialize, and only the first one builds the managers.
                            if (!StatManager.this.initialized) {
                                StatManager.this.storage = new OfflineStatManager(StatManager.this.url);
                                StatManager.this.uploader = new OnlineStatManager(StatManager.this.url, StatManager.this.storage);
                                StatManager.this.initialized = true;
                            }
                        }
                    }
                    StatManager.this.uploader.record(event, name, timestamp, hashMap);
                    return null;
                }
            }.submit();
        }
    }

    /**
     * Shows the counts toast when asked, then asks storage to schedule an upload. Before
     * initialization the same steps run on a background task after the managers are built.
     */
    private void flushInternal(final boolean showToast) {
        if (this.initialized) {
            if (showToast) {
                Context appContext = AppUtil.getAppContext();
                StringBuilder sb = new StringBuilder();
                // The toast reads eventCount_uploadSuccessCount_cacheSummary_offlineSize, e.g.
                // "12_10_<summary>_3", with "null" for a missing part.
                sb.append(StatPrefs.getEventCount(appContext));
                sb.append("_");
                sb.append(StatPrefs.getUploadSuccessCount(appContext));
                sb.append("_");
                sb.append(this.uploader != null && this.uploader.eventCache != null ? this.uploader.eventCache.getSummary() : "null");
                sb.append("_");
                sb.append(this.storage != null ? Integer.valueOf(this.storage.offlineStore.size()) : "null");
                ToastUtil.getInstance(appContext).showQuickToast(sb.toString());
            }
            this.storage.scheduleUpload();
            return;
        }
        new LegacyTask() {
            @Override // com.nearme.host.LegacyTask
            protected final Object execute() {
                if (!StatManager.this.initialized) {
                    synchronized (StatManager.this.lock) {
                        if (!StatManager.this.initialized) {
                            StatManager.this.storage = new OfflineStatManager(StatManager.this.url);
                            StatManager.this.uploader = new OnlineStatManager(StatManager.this.url, StatManager.this.storage);
                            StatManager.this.initialized = true;
                        }
                    }
                }
                if (showToast) {
                    Context appContext = AppUtil.getAppContext();
                    StringBuilder sb = new StringBuilder();
                    sb.append(StatPrefs.getEventCount(appContext));
                    sb.append("_");
                    sb.append(StatPrefs.getUploadSuccessCount(appContext));
                    sb.append("_");
                    sb.append(StatManager.this.uploader != null && StatManager.this.uploader.eventCache != null ? StatManager.this.uploader.eventCache.getSummary() : "null");
                    sb.append("_");
                    sb.append(StatManager.this.storage != null ? Integer.valueOf(StatManager.this.storage.offlineStore.size()) : "null");
                    ToastUtil.getInstance(appContext).showQuickToast(sb.toString());
                }
                StatManager.this.storage.scheduleUpload();
                return null;
            }
        }.submit();
    }

    @Override // com.nearme.Component
    public final void init(Context context) {
        // Only registers the network listener; the managers are built later, on the first record
        // or flush.
        NetworkUtil.addNetWorkStateChangedListener(this.networkListener);
    }

    /**
     * The database flush is scheduled only if the uploader already exists. On a first call before
     * initialization, only the asynchronous upload runs.
     */
    public final void flushNow() {
        flushInternal(toastMode);
        if (this.uploader != null && this.uploader.eventCache != null) {
            this.uploader.eventCache.scheduleDbFlush();
        }
    }

    public final void flush() {
        flushInternal(toastMode);
    }

    @Override // com.nearme.Component
    public final String getName() {
        return "cdostat";
    }
}
