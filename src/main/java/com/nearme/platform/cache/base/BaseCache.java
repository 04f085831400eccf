package com.nearme.platform.cache.base;

import com.nearme.platform.cache.CacheConfig;
import com.nearme.platform.cache.value.CacheValue;

import java.util.concurrent.locks.ReentrantLock;

/**
 * A cache of byte entries keyed by strings. The converter turns keys into strings and values into
 * entries and back; subclasses store the entries (memory, disk or both).
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class BaseCache {

    /** ttl for values put without one: as long as an int of milliseconds allows. */
    private static final int NO_EXPIRY = Integer.MAX_VALUE;

    private final Converter converter;

    private final ReentrantLock lock = new ReentrantLock();

    private long maxSize;

    protected BaseCache(Converter converter) {
        this.converter = converter;
    }

    public void configure(CacheConfig config) {
        if (config.getMaxSize() > 0) {
            maxSize = config.getMaxSize();
        }
    }

    public abstract void init();

    public abstract void putEntry(String key, CacheValue value);

    protected abstract CacheValue getEntry(String key);

    protected abstract boolean containsEntry(String key);

    public abstract void clear();

    public abstract long size();

    public abstract void trimToSize(long size);

    /** The size limit from the configuration, 0 when none was given. */
    public long getMaxSize() {
        return maxSize;
    }

    protected final void lock() {
        lock.lock();
    }

    protected final void unlock() {
        lock.unlock();
    }

    protected final <K> String keyToString(K key) {
        return converter.keyToString(key);
    }

    public final <K, V> void put(K key, V value) {
        put(key, value, NO_EXPIRY);
    }

    /**
     * Stores the value for ttl milliseconds.
     */
    public final <K, V> void put(K key, V value, int ttl) {
        if (key == null || value == null) {
            return;
        }
        CacheValue entry = converter.toEntry(value, ttl);
        if (entry != null) {
            putEntry(keyToString(key), entry);
        }
    }

    /**
     * The value stored under the key, or null when there is none or it has expired.
     */
    public final <K, V> V get(K key) {
        if (key == null) {
            return null;
        }
        CacheValue entry = getEntry(keyToString(key));
        if (entry == null || entry.isExpired()) {
            return null;
        }
        return (V) converter.fromEntry(entry);
    }
}
