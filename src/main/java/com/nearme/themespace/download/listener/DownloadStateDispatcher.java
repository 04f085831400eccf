/*
 * Forwards theme download state changes to DownloadStateCallback listeners through one shared
 * instance. Listeners are held by WeakReference, so registering does not keep a listener alive,
 * and one that has been collected is no longer called. New listeners are put at the front, so the
 * most recently added is notified first.
 */
package com.nearme.themespace.download.listener;

import com.nearme.themespace.download.callback.DownloadStateCallback;
import com.nearme.themespace.download.info.DownloadTaskInfo;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 下载状态分发器
 */
public final class DownloadStateDispatcher implements DownloadStateCallback {

    /**
     * Copy-on-write, so the removals done inside addListener and removeListener are allowed
     * mid-loop; each loop walks the snapshot taken when it started.
     */
    private List<WeakReference<DownloadStateCallback>> listeners;

    private DownloadStateDispatcher() {
        listeners = new CopyOnWriteArrayList<>();
    }

    public static DownloadStateDispatcher getInstance() {
        return DownloadStateDispatcherHolder.instance;
    }

    /**
     * Walks the list once, dropping entries whose referent is gone and returning early if an equal
     * live listener is found; otherwise the new one is wrapped and inserted at index 0. For
     * example, with [A, X] where X is cleared, adding B removes X and leaves [B, A]. An early
     * return leaves cleared entries after the match in place.
     */
    public final void addListener(DownloadStateCallback listener) {
        for (WeakReference<DownloadStateCallback> e : this.listeners) {
            DownloadStateCallback cached = e != null ? e.get() : null;
            if (cached == null) {
                listeners.remove(e);
                continue;
            }
            if (listener.equals(cached)) {
                return;
            }
        }
        listeners.add(0, new WeakReference<>(listener));
    }

    /**
     * 移除监听器,防止内存泄漏
     */
    public final void removeListener(DownloadStateCallback listener) {
        // A null listener is ignored; otherwise only the first entry whose live referent equals it
        // is removed.
        if (listener == null) {
            return;
        }
        for (WeakReference<DownloadStateCallback> e : this.listeners) {
            if (e != null && listener.equals(e.get())) {
                listeners.remove(e);
                break;
            }
        }
    }

    /**
     * Each dispatch method below calls live listeners front to back with the same DownloadTaskInfo
     * and skips cleared references without removing them.
     */
    @Override
    public void onDownloadPending(DownloadTaskInfo downloadTaskInfo) {
        for (WeakReference<DownloadStateCallback> e : listeners) {
            DownloadStateCallback cacheListener = e != null ? e.get() : null;
            if (cacheListener != null) {
                cacheListener.onDownloadPending(downloadTaskInfo);
            }
        }
    }

    @Override
    public void onDownloadProgressUpdate(DownloadTaskInfo downloadTaskInfo) {
        for (WeakReference<DownloadStateCallback> e : listeners) {
            DownloadStateCallback cacheListener = e != null ? e.get() : null;
            if (cacheListener != null) {
                cacheListener.onDownloadProgressUpdate(downloadTaskInfo);
            }
        }
    }

    @Override
    public void onDownloadPaused(DownloadTaskInfo downloadTaskInfo) {
        for (WeakReference<DownloadStateCallback> e : listeners) {
            DownloadStateCallback cacheListener = e != null ? e.get() : null;
            if (cacheListener != null) {
                cacheListener.onDownloadPaused(downloadTaskInfo);
            }
        }
    }

    @Override
    public void onDownloadSuccess(DownloadTaskInfo downloadTaskInfo) {
        for (WeakReference<DownloadStateCallback> e : listeners) {
            DownloadStateCallback cacheListener = e != null ? e.get() : null;
            if (cacheListener != null) {
                cacheListener.onDownloadSuccess(downloadTaskInfo);
            }
        }
    }

    @Override
    public void onDownloadFailed(DownloadTaskInfo downloadTaskInfo) {
        for (WeakReference<DownloadStateCallback> e : listeners) {
            DownloadStateCallback cacheListener = e != null ? e.get() : null;
            if (cacheListener != null) {
                cacheListener.onDownloadFailed(downloadTaskInfo);
            }
        }
    }

    @Override
    public void onDownloadDelete(DownloadTaskInfo downloadTaskInfo) {
        for (WeakReference<DownloadStateCallback> e : listeners) {
            DownloadStateCallback cacheListener = e != null ? e.get() : null;
            if (cacheListener != null) {
                cacheListener.onDownloadDelete(downloadTaskInfo);
            }
        }
    }

    public static final class DownloadStateDispatcherHolder {

        static DownloadStateDispatcher instance = new DownloadStateDispatcher();
    }
}
