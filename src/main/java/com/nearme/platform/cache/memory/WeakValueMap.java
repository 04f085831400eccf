package com.nearme.platform.cache.memory;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 
 * <p>
 * this class support tempory save a object ,when it is gc collected,this
 * reference will be removed 
 * </p>
 * 
 */

public final class WeakValueMap<K, V> {
	// 保存实际的键值对
	private Map<K, WeakEntry<K, V>> map = new LinkedHashMap<K, WeakEntry<K, V>>();
	// 弱引用回收队列
	private ReferenceQueue<V> queue = new ReferenceQueue<V>();

	/**
	 * Runs on every put and get, so keys whose values were collected are dropped before lookups.
	 */
	private void expungeStaleEntries() {
		WeakEntry<K, V> entry = (WeakEntry<K, V>) queue.poll();
		while (entry != null) {
			if (map.get(entry.key) == entry)
				map.remove(entry.key);
			entry = (WeakEntry<K, V>) queue.poll();
		}

	}

	// 刷新回收队列，添加键值对
	public synchronized V put(K key, V value) {
		expungeStaleEntries();
		WeakEntry<K, V> old = map
				.put(key, new WeakEntry<K, V>(key, value, queue));
		// returns the previous value, if any
		return old == null ? null : old.get();
	}

	// 刷新回收队列，获取键值对
	public synchronized V get(K key) {
		expungeStaleEntries();
		WeakEntry<K, V> entry = map.get(key);
		if (entry == null)
			return null;
		return entry.get();
	}

	// 采用清空队列的方式清空映射表
	public synchronized void clear() {
		map.clear();
		// A fresh queue ensures references from cleared entries are never polled later, where they
		// would remove new entries with the same key.
		queue = new ReferenceQueue<V>();
	}

	// 内部类
	private static final class WeakEntry<K, V> extends WeakReference<V> {
		/**
		 * Stored so the entry can be removed from the map once its referent is collected.
		 */
		K key;

		public WeakEntry(K k, V v, ReferenceQueue<V> q) {
			super(v, q);
			key = k;
		}
	}

}
