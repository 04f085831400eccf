/*
 * Store that keeps nothing: load always returns null, so every lookup is a miss.
 */
package com.nearme.cache.store;

import com.nearme.cache.CacheEntry;

public final class NullCacheStore implements CacheStore {
    @Override
    public final void store(String key, CacheEntry cacheEntry) {
    }

    @Override
    public final CacheEntry load(String key) {
        return null;
    }
}
