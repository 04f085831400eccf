/*
 * Key-based storage of CacheEntry objects: store writes an entry and load reads it back.
 */
package com.nearme.cache.store;

import com.nearme.cache.CacheEntry;

public interface CacheStore {

    void store(String key, CacheEntry cacheEntry);

    CacheEntry load(String key);

}
