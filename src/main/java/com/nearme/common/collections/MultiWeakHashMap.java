package com.nearme.common.collections;

import java.util.Collection;
import java.util.HashMap;
import java.util.WeakHashMap;

/**
 * 使用WeakReference的Map，可用于缓存
 */
public class MultiWeakHashMap<K, V> {

    /** map */
    private HashMap<K, WeakHashMap<V, Object>> map;

    /**
     * 构造
     */
    public MultiWeakHashMap() {
        map = new HashMap<K, WeakHashMap<V, Object>>();
    }

    /**
     * 构造
     * 
     * @param size 大小
     */
    public MultiWeakHashMap(int size) {
        map = new HashMap<K, WeakHashMap<V, Object>>(size);
    }

    /**
     * 清空所有内容
     */
    public void clear() {
        map.clear();
    }

    /**
     * 获取关键词下的缓存
     * 
     * @param key 关键词
     * @return 缓存
     */
    public Collection<V> get(K key) {
        WeakHashMap<V, Object> subMap = map.get(key);
        if (subMap == null) {
            return null;
        }
        // Returns the live key-set view, not a copy; it shrinks as values are collected or
        // removed.
        return subMap.keySet();
    }

    /**
     * 获取所有关键字
     * 
     * @return 所有关键字
     */
    public Collection<K> keySet() {
        return map.keySet();
    }

    /**
     * 放置缓存
     * 
     * @param key 关键字
     * @param value 缓存
     */
    public void put(K key, V value) {
        if (value == null) {
            return;
        }
        WeakHashMap<V, Object> subMap = map.get(key);
        if (subMap == null) {
            subMap = new WeakHashMap<V, Object>();
            map.put(key, subMap);
        }
        // The map value is only a non-null placeholder; only the weakly held key matters.
        subMap.put(value, this);
    }

    /**
     * 删除指定关键字下的所有缓存
     * 
     * @param key 关键字
     */
    public void remove(K key) {
        map.remove(key);
    }

    /**
     * 删除关键字下的某一缓存
     * 
     * @param key 关键字
     * @param value 指定缓存
     */
    public void remove(K key, V value) {
        WeakHashMap<V, Object> subMap = map.get(key);
        if (subMap != null) {
            subMap.remove(value);
        }
    }

    /**
     * 获取关键字数量
     * 
     * @return 关键字数量
     */
    public int size() {
        // Counts keys, including keys whose values have all been collected or removed.
        return map.size();
    }

    /**
     * 获取关键字下的缓存数
     * 
     * @param key 关键字
     * @return 关键字下的缓存数
     */
    public int size(K key) {
        WeakHashMap<V, Object> subMap = map.get(key);
        if (subMap != null) {
            return subMap.size();
        }
        return 0;
    }

}
