/*
 * Keeps key-value pairs in a ConcurrentHashMap. Single and batch insert and update are all plain
 * puts, so they behave the same. Batch delete and query copy only the keys present into a new
 * HashMap, while the no-argument query hands back the live map.
 */
package com.nearme.common.storage;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MemoryStorage<K, V> implements IStorage<K, V> {

	private Map<K, V> mMap = new ConcurrentHashMap<K, V>();

	@Override
	public void insert(K key, V v) {
		mMap.put(key, v);
	}

	@Override
	public V delete(K key) {
		return mMap.remove(key);
	}

	@Override
	public V query(K key) {
		if (key == null) {
			return null;
		}
		return mMap.get(key);
	}

	@Override
	public void update(K key, V v) {
		mMap.put(key, v);
	}

	@Override
	public void insert(Map<K, V> ks) {
		if (ks == null || ks.isEmpty()) {
			return;
		}
		mMap.putAll(ks);
	}

	@Override
	public Map<K, V> delete(K... ks) {
		if (ks == null || ks.length == 0) {
			return null;
		}
		// Keys not currently stored are left out of the result, so it can be smaller than the
		// argument list; a null or empty argument gives null rather than an empty map.
		Map<K, V> tempMap = new HashMap<K, V>();
		for (K k : ks) {
			if (contain(k)) {
				tempMap.put(k, mMap.remove(k));
			}
		}
		return tempMap;
	}

	@Override
	public Map<K, V> query(K... ks) {
		if (ks == null || ks.length == 0) {
			return null;
		}
		Map<K, V> tempMap = new HashMap<K, V>();
		for (K k : ks) {
			if (contain(k)) {
				tempMap.put(k, mMap.get(k));
			}
		}
		return tempMap;
	}

	@Override
	public void update(Map<K, V> ks) {
		if (ks == null || ks.isEmpty()) {
			return;
		}
		mMap.putAll(ks);
	}

	@Override
	public Map<K, V> query() {
		// This is the backing map itself, not a copy, so callers see later changes and can modify
		// stored entries directly.
		return mMap;
	}

	private boolean contain(K key) {
		return mMap.containsKey(key);
	}
}
