/*
 * Key-value cache contract shared by the memory store, the database store and the wrapper that
 * combines them.
 */
package com.nearme.themespace.cache.base;

import java.util.Map;

public interface Cache<K,V> {

    public V remove(K key);

    public void put(K key, V value);

    public void putAll(Map<K, V> map);

    public V get(K key);

    public void replace(K key, V value);
}
