package com.nearme.network.cache;

import com.nearme.common.proguard.annotations.DoNotProGuard;

/**
 * Hands out the network layer's cache stores by level: 0 responses, 1 offline copies,
 * 2 certificate data. A level without a store gives null.
 */
@DoNotProGuard
public interface CacheManager {

    CacheStore getCacheStore(int level);
}
