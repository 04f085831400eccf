package com.nearme.platform.cache.base;

import com.nearme.platform.cache.value.CacheValue;

public interface Converter<K, V> {

    /**
     * convert object to CacheValue
     */
    CacheValue toEntry(V v, int ttl);

    /**
     * convert cache value to V
     */
    V fromEntry(CacheValue entry);

    /**
     * key to string
     */
    String keyToString(K key);
}
