/*
 * Layers a MemoryCache in front of the disk store inherited from DiskCache. Writes go to memory
 * then disk, reads try memory first and copy a disk hit into memory, and clear and contains act on
 * both layers; configure and init pass the same config to both.
 */
package com.nearme.platform.cache.disk;

import com.nearme.platform.cache.log.Logger;
import com.nearme.platform.cache.CacheConfig;
import com.nearme.platform.cache.base.Converter;
import com.nearme.platform.cache.memory.MemoryCache;
import com.nearme.platform.cache.value.CacheValue;

public final class HybridCache extends DiskCache {

    private MemoryCache memoryCache;
    private int requestCount;
    private int memoryHitCount;

    public HybridCache(Converter converter) {
        super(converter);
        memoryCache = new MemoryCache(converter);
    }

    @Override
    public final void configure(CacheConfig config) {
        memoryCache.configure(config);
        super.configure(config);
    }

    @Override
    public final void init() {
        memoryCache.init();
        super.init();
    }

    @Override
    public final void putEntry(String key, CacheValue value) {
        memoryCache.putEntry(key, value);
        super.putEntry(key, value);
    }

    @Override
    protected final CacheValue getEntry(String key) {

        requestCount++;

        CacheValue memEntry = memoryCache.getEntry(key);
        // A miss or an expired entry in memory falls back to disk; a disk hit is put into memory
        // so the next read of the key is served from memory.
        if (memEntry == null) {
            Logger.debug("get cache from disk : " + key);
            CacheValue ce = super.getEntry(key);
            if (ce != null) {
                memoryCache.putEntry(key, ce);
            }
            return ce;
        } else {
            memoryHitCount++;
            Logger.debug("get cache from memory : " + key);
            return memEntry;
        }
    }

    @Override
    public final void trimToSize(long size) {
        // Holds the inherited lock while trimming; only the memory layer is trimmed to the given
        // size.
        lock();
        memoryCache.trimToSize(size);
        unlock();
    }

    @Override
    public final void clear() {
        memoryCache.clear();
        super.clear();
    }

    @Override
    protected final boolean containsEntry(String key) {
        return memoryCache.containsKey(key) || super.containsEntry(key);
    }
}
