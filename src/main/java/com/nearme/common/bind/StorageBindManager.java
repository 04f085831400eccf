/*
 * Connects a StorageManager to the BindManager refresh calls. The constructor registers one
 * listener, and that listener forwards every insert, change and delete event to refresh, either
 * per key or as a whole map.
 */
package com.nearme.common.bind;

import com.nearme.common.storage.IStatusListener;
import com.nearme.common.storage.StorageManager;

import java.util.Map;

/**
 * 通过存储管理器对象进行绑定管理
 */
public abstract class StorageBindManager<K, V, T> extends BindManager<K, V, T> {
    /**
     * A field initializer runs before the constructor body, so this listener already exists when
     * register is called.
     */
    private IStatusListener<K, V> mStatusListener = new IStatusListener<K, V>() {

        @Override
        public void onInsert(K key, V value) {
            refresh(key, value);
        }

        @Override
        public void onInsert(Map<K, V> map) {
            refresh(map);
        }

        @Override
        public void onChange(K key, V value) {
            refresh(key, value);
        }

        @Override
        public void onChange(Map<K, V> map) {
            refresh(map);
        }

        @Override
        public void onDelete(K key, V value) {
            refresh(key, value);
        }

        // For a bulk delete, each removed key is refreshed with a null value; a single delete
        // instead passes the removed value along.
        @Override
        public void onDelete(Map<K, V> map) {
            // A null or empty map triggers no refresh at all.
            if (map == null || map.isEmpty()) {
                return;
            }
            for (K key : map.keySet()) {
                refresh(key, null);
            }
        }
    };

    public StorageBindManager(StorageManager<K, V> storageManager) {
        storageManager.register(mStatusListener);
    }
}
