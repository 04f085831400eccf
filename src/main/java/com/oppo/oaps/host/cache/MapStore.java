/*
 * Concurrent key-value store on a ConcurrentHashMap where take removes the entry, so a value put
 * once can be taken once and a second take returns null.
 */
package com.oppo.oaps.host.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 *
 * Map implemented KeyValueStore.
 *
 * @param <K>
 * @param <V>
 */
public final class MapStore<K, V> implements KeyValueStore<K, V> {
    private Map<K, V> store = new ConcurrentHashMap<>();

    @Override
    public final void put(K key, V v) {
        store.put(key, v);
    }

    @Override
    public final V take(K key) {
        return store.remove(key);
    }
}
