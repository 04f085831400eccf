package com.nearme.cache.memory;

import android.graphics.Bitmap;

import com.nearme.cache.BitmapCache;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Specially designed bitmap lru cache.
 */
public final class LruBitmapCache implements BitmapCache {
    private final LinkedHashMap<String, Bitmap> map;
    /**
     * Total byte size of the cached bitmaps.
     */
    private int currentSize;
    private final int maxSize;
    /**
     * Keys spared by the first eviction pass when onlyOne is true.
     */
    private final ArrayList<String> recentKeys;

    /**
     * @param maxSize the maximum sum of the byte sizes of the bitmaps in this cache.
     */
    public LruBitmapCache(int maxSize) {
        if (maxSize <= 0) {
            throw new IllegalArgumentException("maxSize <= 0");
        }
        this.maxSize = maxSize;
        // The third argument true gives access order, so iteration starts at the least recently
        // used entry and eviction walks from there.
        this.map = new LinkedHashMap<String, Bitmap>(0, 0.75f, true);
        this.recentKeys = new ArrayList<String>();
    }

    /**
     * @return always true
     */
    @Override
    public final boolean put(String key, Bitmap value) {
        // Replacing a key subtracts the old bitmap's size. Trimming runs after the lock is
        // released, so another thread may briefly see the total above maxSize.
        if (key == null || value == null) {
            throw new NullPointerException("key == null || value == null");
        }

        Bitmap previous;
        synchronized (this) {
            currentSize += sizeOf(value);
            previous = map.put(key, value);
            if (previous != null) {
                currentSize -= sizeOf(previous);
            }
        }

        trimToSize(maxSize, true);
        return true;
    }

    /**
     * Remove the eldest entries until the total of remaining entries is at or
     * below the requested size.
     *
     * @param maxSize the maximum size of the cache before returning. May be -1
     *                to evict even 0-sized elements.
     * @param onlyOne when true, entries listed in recentKeys are spared on a first pass.
     */
    public final void trimToSize(int maxSize, boolean onlyOne) {
        synchronized (this) {
            // Inconsistent size bookkeeping: leave the cache as it is.
            if (currentSize < 0 || (map.isEmpty() && currentSize != 0)) {
                return;
            }

            // Already within the limit, or nothing left to evict.
            if (currentSize <= maxSize || map.isEmpty()) {
                return;
            }

            // The first pass skips recentKeys. Only if the total is still over the limit does a
            // second pass evict those too.
            if (onlyOne) {
                evict(maxSize, true);
                if (currentSize <= maxSize || map.size() <= 0) {
                    return;
                }
            }

            evict(maxSize, false);
        }
    }

    private synchronized void evict(int maxSize, boolean onlyOne) {
        Iterator<Map.Entry<String, Bitmap>> it = map.entrySet().iterator();
        while (currentSize > maxSize && it.hasNext()) {
            Map.Entry<String, Bitmap> toEvict = it.next();
            if (null == toEvict) {
                it.remove();
            } else {
                final String key = toEvict.getKey();

                if (onlyOne && recentKeys.contains(key)) {
                    // Skipping leaves the entry in place while the iterator moves on.
                    continue;
                }

                final Bitmap value = toEvict.getValue();
                currentSize -= sizeOf(value);
                it.remove();
            }
        }
    }

    /**
     * Takes the entry out of the cache.
     *
     * @return either the cached value or null
     */
    @Override
    public final Bitmap get(String key) {
        if (key == null) {
            throw new NullPointerException("key == null");
        }

        Bitmap mapValue;
        synchronized (this) {
            // A hit takes the bitmap out of the cache. The caller must put it back to keep it
            // cached.
            mapValue = map.remove(key);
            if (mapValue != null) {
                currentSize -= sizeOf(mapValue);
            }
        }

        return mapValue;
    }

    /**
     * Clear the cache.
     */
    @Override
    public final void evictAll() {
        // With -1 as the limit the loop runs while currentSize > -1, so even zero-sized bitmaps
        // are evicted.
        trimToSize(-1, false);
    }

    /**
     * Returns the size of the entry for {@code bitmap}.
     */
    private static int sizeOf(Bitmap bitmap) {
        // E.g. 100x100 ARGB_8888: 400 row bytes * 100 rows = 40000 bytes.
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

    @Override
    public final synchronized String toString() {
        return String.format("LruCache[maxSize=%d]", maxSize);
    }
}
