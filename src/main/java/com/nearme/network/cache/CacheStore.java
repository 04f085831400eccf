package com.nearme.network.cache;

import com.nearme.common.proguard.annotations.DoNotProGuard;

/**
 * A key-value store the network layer keeps responses, offline copies and certificate data in.
 */
@DoNotProGuard
public interface CacheStore {

    <K, V> void put(K key, V value);

    /**
     * Stores the value for the given time to live (the unit is the one the backing cache uses).
     */
    <K> void put(K key, K value, int expiry);

    <K, V> V get(K key);
}
