/*
 * Forwards each cache operation to a CacheWrapper held in the protected delegate field, so
 * subclasses reach storage only through that wrapper. Every forwarding method except get is final,
 * which leaves get as the only one a subclass can override.
 */
package com.nearme.themespace.cache.base.impl;

import java.util.List;
import java.util.Map;

public abstract class AbstractCacheWrapper<K,V> {

    protected CacheWrapper<K, V> delegate;

    public AbstractCacheWrapper(CacheWrapper<K, V> cacheWrapper) {
        delegate = cacheWrapper;
    }

    public final void put(K key, V value) {

        delegate.put(key, value);

    }

    public final void replace(K key, V value) {

        delegate.replace(key, value);
    }

    public final V remove(K key) {

        return delegate.remove(key);
    }

    public V get(K key) {

        return delegate.get(key);
    }

    public final List<V> getAll() {

        return delegate.getAll();
    }

    /**
     * Presence is judged by a non-null get, so it goes through the wrapper's lazy load and reports
     * false for a null key.
     */
    public final boolean contains(K key) {

        return delegate.get(key) != null;
    }

    public final List<V> listBySelection(String selection) {
        return delegate.listBySelection(selection);
    }

    public final void putAll(Map<K, V> map) {

        delegate.putAll(map);
    }
}
