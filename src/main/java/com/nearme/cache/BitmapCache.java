package com.nearme.cache;

import android.graphics.Bitmap;

/**
 * memory cache for bitmap
 */
public interface BitmapCache {

    /**
     * Put the bitmap into lru
     * @param key in cache
     * @param value bitmap wait for cache
     * @return whether the bitmap was stored
     */
    boolean put(String key, Bitmap value);

    /**
     * remove all cache
     */
    void evictAll();

    /**
     * get cache by key
     * @param key in cache
     * @return bitmap in cache
     */
    Bitmap get(String key);
}
