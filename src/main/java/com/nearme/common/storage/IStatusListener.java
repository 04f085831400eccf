package com.nearme.common.storage;

import java.util.Map;

/**
 * Told of each insert, change and delete in a StorageManager, singly or in batches.
 */
public interface IStatusListener<K, V> {

    void onInsert(K key, V value);

    void onInsert(Map<K, V> values);

    void onChange(K key, V value);

    void onChange(Map<K, V> values);

    void onDelete(K key, V value);

    void onDelete(Map<K, V> values);
}
