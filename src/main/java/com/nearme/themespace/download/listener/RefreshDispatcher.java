/*
 * Asks every live RefreshCallback, held by WeakReference and newest first, to refresh;
 * DownloadStateInterceptor calls it after a cancelled download.
 */
package com.nearme.themespace.download.listener;

import com.nearme.themespace.download.callback.RefreshCallback;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 刷新UI分发器
 */
public final class RefreshDispatcher implements RefreshCallback {

    private List<WeakReference<RefreshCallback>> listeners;

    private RefreshDispatcher() {
        listeners = new CopyOnWriteArrayList<>();
    }

    public static RefreshDispatcher getInstance() {
        return RefreshDispatcherHolder.instance;
    }

    /**
     * An equal live listener is not added twice; cleared references are not pruned here.
     */
    public final void addListener(RefreshCallback listener) {
        for (WeakReference<RefreshCallback> e : this.listeners) {
            if (e != null && listener.equals(e.get())) {
                return;
            }
        }
        listeners.add(0, new WeakReference<>(listener));
    }

    /**
     * 移除监听器,防止内存泄漏
     */
    public final void removeListener(RefreshCallback listener) {
        // Removes the first live entry equal to the listener; the copy-on-write list allows
        // removal mid-iteration.
        for (WeakReference<RefreshCallback> e : this.listeners) {
            if (e != null && listener.equals(e.get())) {
                listeners.remove(e);
                break;
            }
        }
    }

    @Override
    public void refresh() {
        // Runs on the caller's thread; cleared references are skipped.
        for (WeakReference<RefreshCallback> e : listeners) {
            RefreshCallback cacheListener = e != null ? e.get() : null;
            if (cacheListener != null) {
                cacheListener.refresh();
            }
        }
    }

    public static final class RefreshDispatcherHolder {

        static RefreshDispatcher instance = new RefreshDispatcher();
    }
}
