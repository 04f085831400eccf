/*
 * Notifies the views bound to a key whenever refresh is called for that key, delivering on the
 * main thread. Views sit in one list of weak references, guarded by synchronizing on that list.
 * Each pass over the list also drops entries whose view has been collected, so a view that is
 * never unbound does not stay listed.
 */
package com.nearme.common.bind;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Keeps views bound to keys and tells them, on the main thread, when the value of their key
 * changes. Views are held weakly.
 */
public abstract class BindManager<K, V, T> {

    private final List<WeakReference<IBindView<K, V, T>>> views = new ArrayList<WeakReference<IBindView<K, V, T>>>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void bind(IBindView<K, V, T> view) {
        if (view == null) {
            return;
        }
        synchronized (views) {
            // Removing first keeps one entry per view, so binding the same view twice still gives
            // one onChange per refresh.
            unBindLocked(view);
            views.add(new WeakReference<IBindView<K, V, T>>(view));
        }
    }

    public void unBind(IBindView<K, V, T> view) {
        synchronized (views) {
            unBindLocked(view);
        }
    }

    private void unBindLocked(IBindView<K, V, T> view) {
        for (Iterator<WeakReference<IBindView<K, V, T>>> it = views.iterator(); it.hasNext(); ) {
            IBindView<K, V, T> v = it.next().get();
            // Matches by identity, not equals, and prunes collected entries on the way.
            if (v == null || v == view) {
                it.remove();
            }
        }
    }

    /**
     * Hands the new value (null when deleted) to every view bound to the key.
     */
    public void refresh(final K key, final V value) {
        // Matching views are copied as strong references under the lock and called after it is
        // released, so they stay alive until notified, and onChange can call bind or unBind
        // without blocking.
        final List<IBindView<K, V, T>> targets = new ArrayList<IBindView<K, V, T>>();
        synchronized (views) {
            for (Iterator<WeakReference<IBindView<K, V, T>>> it = views.iterator(); it.hasNext(); ) {
                IBindView<K, V, T> v = it.next().get();
                if (v == null) {
                    it.remove();
                } else if (key == null ? v.getKey() == null : key.equals(v.getKey())) {
                    targets.add(v);
                }
            }
        }
        if (targets.isEmpty()) {
            return;
        }
        Runnable notify = new Runnable() {
            @Override
            public void run() {
                for (IBindView<K, V, T> v : targets) {
                    v.onChange(key, value);
                }
            }
        };
        // A main-thread caller is notified before refresh returns; other threads only post, so
        // their views see the change later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            notify.run();
        } else {
            mainHandler.post(notify);
        }
    }

    public void refresh(Map<K, V> values) {
        if (values == null) {
            return;
        }
        // Each entry is a separate refresh, so off the main thread this posts one message per key.
        for (Map.Entry<K, V> entry : values.entrySet()) {
            refresh(entry.getKey(), entry.getValue());
        }
    }
}
