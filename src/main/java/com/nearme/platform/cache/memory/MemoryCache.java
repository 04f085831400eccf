package com.nearme.platform.cache.memory;

import com.nearme.platform.cache.CacheConfig;
import com.nearme.platform.cache.base.BaseCache;
import com.nearme.platform.cache.base.Converter;
import com.nearme.platform.cache.value.CacheValue;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Size-bounded memory cache. Values are held through soft references, and currentSize counts their
 * data bytes.
 */
public class MemoryCache extends BaseCache {
    private static final String TAG = "com.nearme.platform.a.d.a";

    /**
     * soft references to the cached values, in access order
     */
    private final Map<String, SoftEntry<String, CacheValue>> map = new LinkedHashMap<String, SoftEntry<String, CacheValue>>(
            16, 0.75F, true);
    private ReferenceQueue<CacheValue> queue = new ReferenceQueue<CacheValue>();

    /**
     * weak references to the values that were put
     */
    private WeakValueMap<String, CacheValue> weakMap = new WeakValueMap<String, CacheValue>();

    private long currentSize = 0L;
    /**
     * 5 * 1024 * 1024 = 5,242,880 bytes, used unless the config gives a positive memory max size.
     */
    private long defaultMaxSize = 5 * 1024 * 1024;
    private long maxSize = defaultMaxSize;

    private int getCount = 0;
    private int hitCount = 0;

    public MemoryCache() {
        this(null);
    }

    public MemoryCache(Converter converter) {
        super(converter);
    }

    @Override
    public final void configure(CacheConfig config) {
        super.configure(config);
        if (config.getMemoryMaxSize() > 0) {
            maxSize = config.getMemoryMaxSize();
        }
    }

    @Override
    public final void putEntry(String key, CacheValue value) {
        weakMap.put(key, value);
        removeCollected();

        int cacheSize = value.size();
        removeCollected();
        // For example, with a 5 MB max a put that would reach the limit trims down to 4,718,592
        // bytes, 90% of the max.
        if (currentSize + cacheSize >= maxSize) {
            // 清空到90%
            trimToSize((long) (0.9f * maxSize));
        }

        // if will change ,replace old value
        if (!map.containsKey(key)) {
            currentSize += value.size();
        } else {
            // On replacement the old value's size is subtracted, so a key is counted once.
            SoftEntry<String, CacheValue> old = map.get(key);
            if (old != null) {
                currentSize -= old.size;
            }
            currentSize += value.size();
        }

        // 创建/替换键值对
        SoftEntry<String, CacheValue> newEntry = new SoftEntry<String, CacheValue>(key, value, queue);
        newEntry.size = cacheSize;
        map.put(key, newEntry);

    }

    @Override
    public final CacheValue getEntry(String key) {

        getCount++;
        removeCollected();
        // A value still strongly held elsewhere can be found here even after its soft reference
        // was cleared.
        CacheValue t = weakMap.get(key);
        if (t != null && !t.isExpired()) {
            hitCount++;
            return t;
        }
        // find T object raw cache
        CacheValue e = peek(key);

        if (e == null || !e.isExpired()) {
            hitCount++;
            return e;
        } else {
            removeCollected();
            // remove expired
            e = peek(key);
            if (e != null) {
                currentSize -= e.size();
                map.remove(key);

            }
            return null;
        }
    }

    // checks whether the key is cached and not expired
    public final <K> boolean containsKey(K inkey) {
        String key = keyToString(inkey);
        return containsEntry(key);
    }

    @Override
    protected final boolean containsEntry(String key) {
        // find T object raw cache
        removeCollected();
        // True only if the entry exists, has not been collected and has not expired.
        CacheValue e = peek(key);
        return e != null && !e.isExpired();
    }

    @Override
    public final void clear() {
        // Map, weak map and size are reset together under the lock.
        lock();
        map.clear();
        weakMap.clear();
        currentSize = 0L;
        unlock();
    }

    @Override
    public final long size() {
        return currentSize;
    }

    @Override
    public final void trimToSize(long size) {

        // Nothing is removed if already below the target.
        if (currentSize < size) {
            return;
        }

        Iterator<Map.Entry<String, SoftEntry<String, CacheValue>>> itr = map.entrySet()
                .iterator();
        // Removes least recently used entries first and stops as soon as the size drops below the
        // target. Collected entries subtract the size they were put with.
        while (itr.hasNext()) {
            currentSize -= itr.next().getValue().size;
            itr.remove();

            // LeastRecentlyUsed check if current is less than the allowed
            if (currentSize < size) {
                break;
            }
        }

    }

    // 查找键值对
    private CacheValue peek(String key) {
        removeCollected();
        SoftEntry<String, CacheValue> entry = map.get(key);
        return entry != null ? entry.get() : null;
    }

    // 把被回收的对象从映射表中移除
    private void removeCollected() {
        // Drains references the GC has cleared, so their keys no longer map to empty entries.
        SoftEntry<String, CacheValue> entry = (SoftEntry<String, CacheValue>) queue.poll();

        while (entry != null) {
            if (map.get(entry.key) == entry) {
                map.remove(entry.key);
                currentSize -= entry.size;
            }
            entry = (SoftEntry<String, CacheValue>) queue.poll();
        }
    }

    @Override
    public final void init() {

    }


    // inner class ,support collection possible
    private static final class SoftEntry<K, V> extends SoftReference<V> {
        /**
         * The key is kept so a cleared reference taken from the queue can find its map entry.
         */
        public K key;

        /**
         * Data size of the value when it was put, so it can be subtracted after collection.
         */
        public long size;

        public SoftEntry(K k, V v, ReferenceQueue<V> q) {
            super(v, q);
            key = k;
        }
    }


}
