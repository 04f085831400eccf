package com.nearme.common.storage;

import java.util.Map;

/**
 * A key-value store: single and batch insert, delete, query and update.
 */
public interface IStorage<K, V> {

    void insert(K key, V value);

    V delete(K key);

    V query(K key);

    void update(K key, V value);

    void insert(Map<K, V> values);

    /** Removes the keys and returns what they held. */
    Map<K, V> delete(K... keys);

    Map<K, V> query(K... keys);

    void update(Map<K, V> values);

    /** Everything stored. */
    Map<K, V> query();
}
