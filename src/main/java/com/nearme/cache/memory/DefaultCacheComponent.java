/*
 * Adds an in-memory bitmap cache to CacheManager and exposes the whole thing as the component
 * named "cache". The bitmap cache is built lazily on first request, with a limit chosen once from
 * the device's RAM class. The clear and trim overrides release it together with the disk caches
 * when memory callbacks arrive.
 */
package com.nearme.cache.memory;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import com.nearme.Component;
import com.nearme.cache.BitmapCache;
import com.nearme.cache.CacheManager;
import com.nearme.cache.ImageCacheProvider;
import com.nearme.common.util.AppUtil;

public final class DefaultCacheComponent extends CacheManager implements ImageCacheProvider, Component {
    private BitmapCache bitmapCache;
    /**
     * -1 means the limit has not been computed yet. Once set it never changes and also serves as
     * the base for trimming.
     */
    private int cacheSizePercent = -1;

    public DefaultCacheComponent() {
    }

    @Override
    public final BitmapCache getBitmapCache() {
        if (this.bitmapCache == null) {
            if (-1 == this.cacheSizePercent) {
                ActivityManager mm = (ActivityManager) AppUtil.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
                // Assumes a low-RAM device when ActivityManager is missing or the SDK is older
                // than HONEYCOMB. From KITKAT the system is asked; in between, the device is taken
                // as not low-RAM.
                boolean isLowdevice = true;
                if (mm != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        isLowdevice = mm.isLowRamDevice();
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        isLowdevice = false;
                    }
                }

                // Passes 12 for low-RAM devices and 25 otherwise to AppUtil.getMemoryPercenter.
                // Its result becomes the maxSize of LruBitmapCache, the limit on the summed
                // row-bytes-times-height of the cached bitmaps.
                this.cacheSizePercent = isLowdevice ? AppUtil.getMemoryPercenter(AppUtil.getAppContext(), 12) : AppUtil.getMemoryPercenter(AppUtil.getAppContext(), 25);
            }

            this.bitmapCache = new LruBitmapCache(this.cacheSizePercent);
        }

        return this.bitmapCache;
    }

    @Override
    public final void clearCaches() {
        if (this.bitmapCache != null) {
            this.bitmapCache.evictAll();
        }

        super.clearCaches();
    }

    @Override
    public final void trimCaches(int level) {
        super.trimCaches(level);
        // Trims to half of the fixed original limit rather than half the current size, so repeated
        // trims do not shrink the cache any further.
        if (level >= 20 && this.bitmapCache != null && this.bitmapCache instanceof LruBitmapCache) {
            ((LruBitmapCache) this.bitmapCache).trimToSize(this.cacheSizePercent / 2, false);
        }

    }

    /**
     * Has to equal the "cache" key that ComponentManager looks up, since initComponent stores the
     * component under this name.
     */
    @Override
    public final String getName() {
        return "cache";
    }
}
