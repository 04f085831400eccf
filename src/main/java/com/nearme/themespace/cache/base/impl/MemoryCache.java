/*
 * Keeps entries in a ConcurrentHashMap, which rejects null keys and values. For that reason every
 * write silently ignores nulls and every read returns null for a null key.
 */
package com.nearme.themespace.cache.base.impl;

import com.nearme.themespace.cache.base.Cache;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class MemoryCache<K,V> implements Cache<K,V> {

    private Map<K,V> cache = new ConcurrentHashMap<>();

    public void put(K key, V value) {
        if (key != null && value != null) {
            cache.put(key, value);
        }
    }

    public V remove(K key) {
        if (key != null) {
            return cache.remove(key);
        }
        return null;
    }

    public V get(K key) {
        if (key != null) {
            return cache.get(key);
        }
        return null;
    }

    /**
     * Same as put: an absent key is inserted rather than skipped.
     */
    public void replace(K key, V value) {
        if (key != null && value != null) {
            cache.put(key, value);
        }
    }

    public void putAll(Map<K, V> map) {
        if(map == null || map.isEmpty()) {
            return;
        }
        cache.putAll(map);
    }

    /**
     * Returns a new list copied from the current values, so callers may change it without touching
     * the cache; the order follows the map's iteration.
     */
    protected final List<V> getAll() {
        List<V> list = new ArrayList<>();
        if (!cache.isEmpty()) {
            list.addAll(cache.values());
        }
        return list;
    }
}
