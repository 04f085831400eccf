package com.nearme.cache;

import com.nearme.common.proguard.annotations.DoNotProGuard;

/**
 * cache provider
 */
@DoNotProGuard
public interface ImageCacheProvider extends CacheProvider {

    /**
     * Get image bitmap cache.
     */
    BitmapCache getBitmapCache();
}
