/*
 * Keeps named disk caches in maps keyed by name or path, creating each DiskCache on first request
 * in a per-name directory resolved through DeviceUtil. init registers the manager for system
 * memory callbacks. After that, onLowMemory clears the maps and onTrimMemory runs trimCaches.
 * Subclasses can override clearCaches and trimCaches to release more, and the callbacks reach
 * those overrides.
 */
package com.nearme.cache;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.nearme.common.util.AppUtil;
import com.nearme.common.util.DeviceUtil;
import com.nearme.platform.cache.base.BaseCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CacheManager implements ComponentCallbacks2, CacheProvider {
    private final HashMap<String, DiskCache> primaryCache = new HashMap<>();
    private final HashMap<String, DiskCache> secondaryCache = new HashMap<>();
    private final HashMap<String, DiskCache> sizedCaches = new HashMap<>();
    private Context context;

    public CacheManager() {
    }

    /**
     * Has to run before any memory callbacks can arrive, because registration with the given
     * context happens only here.
     */
    public final void init(Context ctx) {
        this.context = ctx;
        this.context.registerComponentCallbacks(this);
    }

    /**
     * An empty path gives null. Entries are cached per path, so the maxSize of the first call for
     * a path wins and later sizes are ignored. A maxSize of 0 takes the default 15728640.
     */
    public final DiskCache getSizedCache(String cachePath, int maxSize) {
        if (TextUtils.isEmpty(cachePath)) {
            return null;
        } else {
            DiskCache diskCache = this.sizedCaches.get(cachePath);
            if (diskCache != null) {
                return diskCache;
            } else {
                String dirPath = getCacheDirectory(cachePath);
                int cacheSize = maxSize == 0 ? 15728640 : maxSize;
                DiskCache cache = new DiskCache(dirPath, cacheSize);
                this.sizedCaches.put(cachePath, cache);
                return cache;
            }
        }
    }

    /**
     * Only forgets the entry; a later getSizedCache for the same key builds a new DiskCache.
     */
    public final void removeSizedCache(String key) {
        this.sizedCaches.remove(key);
    }

    public void clearCaches() {
        this.primaryCache.clear();
        this.secondaryCache.clear();
        System.gc();
    }

    public void trimCaches(int level) {
        // 40 and 20 are ComponentCallbacks2 TRIM_MEMORY_BACKGROUND and TRIM_MEMORY_UI_HIDDEN. At
        // 40 or more everything is dropped. From 20 to 39 each BaseCache in every map is
        // halved, e.g. a 10 MB limit is trimmed to 5 MB. Below 20 nothing happens.
        if (level >= 40) {
            this.clearCaches();
        } else if (level >= 20) {
            // The values of all three maps are copied into one list, and the halving loop walks
            // that list.
            ArrayList<DiskCache> caches = new ArrayList<>(this.primaryCache.values());
            caches.addAll(this.secondaryCache.values());
            caches.addAll(this.sizedCaches.values());
            Iterator<DiskCache> iter = caches.iterator();

            while (iter.hasNext()) {
                BaseCache cache = iter.next().getCache();
                cache.trimToSize(cache.getMaxSize() / 2L);
            }
        }

    }

    /**
     * The directory is resolved against AppUtil's app context, not the context given to init.
     */
    private static String getCacheDirectory(String cachePath) {
        return DeviceUtil.getIndividualCacheDirectory(AppUtil.getAppContext(), cachePath).getAbsolutePath();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onLowMemory() {
        this.clearCaches();
    }

    @Override
    public void onTrimMemory(int level) {
        this.trimCaches(level);
    }

    /**
     * These caches go into secondaryCache with DiskCache's default size, separate from
     * sizedCaches. The same name can therefore map to two different instances, one from each
     * lookup.
     */
    @Override
    public final DiskCache getCache(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        } else {
            DiskCache cache = this.secondaryCache.get(name);
            if (cache != null) {
                return cache;
            } else {
                String dirPath = getCacheDirectory(name);
                DiskCache diskCache = new DiskCache(dirPath);
                this.secondaryCache.put(name, diskCache);
                return diskCache;
            }
        }
    }
}
