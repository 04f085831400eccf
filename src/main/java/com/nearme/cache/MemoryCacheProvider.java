/*
 * Adds access to a universal-image-loader MemoryCache on top of CacheProvider.
 */
package com.nearme.cache;

import com.nearme.common.proguard.annotations.DoNotProGuard;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;

@DoNotProGuard
public interface MemoryCacheProvider extends CacheProvider {

  MemoryCache getMemoryCache();
}
