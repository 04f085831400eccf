/*
 * Lookup of a named DiskCache, implemented by CacheManager.
 */
package com.nearme.cache;

import com.nearme.common.proguard.annotations.DoNotProGuard;

/**
 * cache provider
 */
@DoNotProGuard
public interface CacheProvider {

    DiskCache getCache(String name);

}
