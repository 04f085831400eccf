/*
 * Key-value store the resource interceptor reads and writes cache entries through.
 */
package com.nearme.webplus.cache;

public interface CacheStore {

    <K, V> V get(K key);

    <K> void put(K key, K value);
}
