/*
 * Combines an in-memory cache with a database-backed one. Reads are answered from memory, while
 * writes update memory at once and then post the matching database write to a single background
 * thread. Every public method except listBySelection first calls syncFromDatabase, which copies
 * all database rows into memory once; it is synchronized, so concurrent first calls load only
 * once. Database tasks run in posting order on one Looper, so later writes to the same key land
 * after earlier ones, but a direct database read may not see them yet.
 */
package com.nearme.themespace.cache.base.impl;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

import com.nearme.themespace.cache.base.Cache;
import com.nearme.themespace.cache.product.ProductMemoryCache;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.util.TSpaceLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public final class CacheWrapper<K,V> implements Cache<K,V> {

    private final MemoryCache<K,V> memory;

    private final DatabaseCache<K,V> database;

    private final Handler handler;

    // 1 once loaded; each failed load decrements it, loading stops below -2
    private int syncState = 0;

    public CacheWrapper(MemoryCache<K,V> memory, DatabaseCache<K,V> database) {
        this.memory = memory;
        this.database = database;

        // The first load runs here on the constructing thread, before the background thread
        // exists. That works on any thread because ProductDbCache checks for the main thread only
        // when queryMap gets a non-null selection.
        syncFromDatabase();

        HandlerThread thread = new HandlerThread("thread_storage", Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();

        handler = new Handler(thread.getLooper());
    }

    /**
     * Works only when memory is a ProductMemoryCache; otherwise the cast throws
     * ClassCastException. The key is a package name, looked up in that cache's package index.
     */
    public final LocalProductInfo getProduct(String key) {
        syncFromDatabase();

        ProductMemoryCache memory = (ProductMemoryCache) this.memory;
        return memory.getByPackage(key);
    }

    @Override
    public final void put(final K key, final V value) {
        if (key == null || value == null) {
            return;
        }

        syncFromDatabase();
        memory.put(key, value);

        // The choice between insert and update is made on the background thread, where the
        // database lookup is allowed, and it sees any earlier posted writes for the same key.
        handler.post(new Runnable() {
            @Override
            public final void run() {
                if (database.get(key) == null) {
                    database.put(key, value);
                } else {
                    database.replace(key, value);
                }
            }
        });
    }

    @Override
    public V remove(final K key) {
        if (key == null) {
            return null;
        }
        syncFromDatabase();
        // Returns the value removed from memory; the database row is deleted later, after the
        // caller already has its result.
        V results = memory.remove(key);
        handler.post(new Runnable() {
            @Override
            public final void run() {
                database.remove(key);
            }
        });
        return results;
    }

    @Override
    public V get(K key) {
        if (key == null) {
            return null;
        }
        syncFromDatabase();
        return memory.get(key);
    }

    @Override
    public void replace(final K key, final V value) {
        if (key == null || value == null) {
            return;
        }
        syncFromDatabase();
        memory.replace(key, value);
        handler.post(new Runnable() {
            @Override
            public final void run() {
                database.replace(key, value);
            }
        });
    }

    @Override
    public void putAll(final Map<K, V> map) {
        if (map == null || map.isEmpty()) {
            return;
        }
        syncFromDatabase();
        memory.putAll(map);
        handler.post(new Runnable() {
            @Override
            public final void run() {
                database.putAll(map);
            }
        });
    }

    private synchronized void syncFromDatabase() {
        // A load is tried at most three times: failures move the state from 0 to -1, to -2, to -3,
        // and -3 is skipped. A queryMap that returns null or an empty map still counts as loaded.
        if (syncState > 0 || syncState < -2) {
            return;
        }

        try {
            Map<K, V> map = database.queryMap(null);
            if (map != null && !map.isEmpty()) {
                memory.putAll(map);
            }
            syncState = 1;
            TSpaceLog.logDebug("CacheWrapper", "syncDBToMemory, size=" + memory.getAll().size() + ", cache=" + memory.getAll());
        } catch (Throwable e) {
            e.printStackTrace();

            syncState--;
        }
    }

    public final List<V> getAll() {
        syncFromDatabase();
        List<V> list = memory.getAll();
        TSpaceLog.logDebug("CacheWrapper", "list, results=" + list);
        return list;
    }

    /**
     * Skips memory and the lazy load and reads rows straight from the database on the calling
     * thread, so writes still queued on the background thread are not seen. An empty list comes
     * back when nothing matches.
     */
    public final List<V> listBySelection(String selection) {
        List<V> list = new ArrayList<>();
        Map<K,V> map = database.queryMap(selection);
        if (map != null && !map.isEmpty()) {
            Set<Entry<K,V>> entries = map.entrySet();
            Iterator<Entry<K,V>> iterator = entries.iterator();
            while (iterator.hasNext()) {
                list.add(iterator.next().getValue());
            }
        }

        return list;
    }

}
