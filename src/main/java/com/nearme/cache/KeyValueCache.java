/*
 * Generic cache contract: get by key, put a key and value, and copy between two keys with an int
 * argument.
 */
package com.nearme.cache;

import com.nearme.common.proguard.annotations.DoNotProGuard;

@DoNotProGuard
public interface KeyValueCache {

    <K, V> V get(K key);

    <K, V> void put(K key, V value);

    <K> void copy(final K key, final K key2, int to);
}
