package com.oppo.oaps.host.cache;

/**
 * Generic store.
 *
 * @param <K> key
 * @param <V> value
 */
public interface KeyValueStore<K, V> {

    /**
     * Put pair of key and value into store.
     *
     * @param key
     * @param v
     */
    void put(K key, V v);

    /**
     * Take the value in the store it been associated with the given key.
     *
     * @param key
     * @return value
     */
    V take(K key);

}
