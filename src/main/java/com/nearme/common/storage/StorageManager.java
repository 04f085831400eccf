/*
 * Wraps another IStorage and adds copying and change notification. Each value written is built by
 * the subclass's getClone, which receives the currently stored value (or null) so it can merge old
 * and new. Values read back are clones, and listeners get a clone of what was stored for inserts
 * and changes. After a write, the inner mStatusListener forwards the event to operator. operator
 * prunes collected weak references, snapshots the registry under its lock, and calls each live
 * listener from that snapshot. Listeners are held weakly and keyed by hashCode, so registering
 * does not keep them alive.
 */
package com.nearme.common.storage;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public abstract class StorageManager<K, V> implements IStorage<K, V> {

	protected IStorage<K, V> mStorage = null;

	/**
	 * Keyed by listener hashCode: two distinct listeners with equal hash codes share one slot.
	 */
	private Map<Integer, WeakReference<IStatusListener<K, V>>> mListeners = new HashMap<Integer, WeakReference<IStatusListener<K, V>>>();

	/**
	 * Called only after the backing storage has changed; it maps each callback to a type code for
	 * operator.
	 */
	protected IStatusListener<K, V> mStatusListener = new IStatusListener<K, V>() {

		@Override
		public void onInsert(K k, V v) {
			operator(k, v, TYPE_INSERT);
		}

		@Override
		public void onInsert(Map<K, V> ks) {
			operator(ks, TYPE_INSERT_BATCH);
		}

		@Override
		public void onChange(K k, V v) {
			operator(k, v, TYPE_CHANGE);
		}

		@Override
		public void onChange(Map<K, V> ks) {
			operator(ks, TYPE_CHANGE_BATCH);
		}

		@Override
		public void onDelete(K k, V v) {
			operator(k, v, TYPE_DELETE);
		}

		@Override
		public void onDelete(Map<K, V> ks) {
			operator(ks, TYPE_DELETE_BATCH);
		}
	};

	public StorageManager(IStorage<K, V> storage) {
		mStorage = storage;
	}

	@Override
	public void insert(K key, V v) {
		// Insert and update share insertOrUpdate, so inserting an existing key reports onChange,
		// not onInsert.
		insertOrUpdate(key, v);
	}

	@Override
	public V delete(K key) {
		if (key == null) {
			return null;
		}
		V v = mStorage.delete(key);
		// A null result means the key was absent, so no event fires; listeners receive the removed
		// value itself, not a clone.
		if (v != null) {
			mStatusListener.onDelete(key, v);
		}
		return v;
	}

	@Override
	public V query(K key) {
		V v = mStorage.query(key);
		if (v == null) {
			return null;
		}
		return getClone(null, v);
	}

	@Override
	public void update(K key, V v) {
		insertOrUpdate(key, v);
	}

	@Override
	public void insert(Map<K, V> ks) {
		if (ks == null || ks.isEmpty()) {
			return;
		}
		// The current map is read first so getClone can merge with old values. temp[0] is what
		// gets stored; temp[1] holds plain clones of it for listeners.
		Map<K, V>[] temp = cloneMap(ks, mStorage.query());
		mStorage.insert(temp[0]);
		mStatusListener.onInsert(temp[1]);
	}

	@Override
	public Map<K, V> delete(K... ks) {
		if (ks == null || ks.length == 0) {
			return new HashMap<K, V>();
		}
		Map<K, V> tempMap = mStorage.delete(ks);
		// Listeners hear of a batch delete only when something was actually removed; callers
		// always get a non-null map here.
		if (tempMap != null && !tempMap.isEmpty()) {
			mStatusListener.onDelete(tempMap);
			return tempMap;
		} else {
			return new HashMap<K, V>();
		}
	}

	@Override
	public Map<K, V> query(K... ks) {
		// A null from the backing storage, such as for an empty key list, becomes an empty map
		// through cloneMap.
		Map<K, V> map = mStorage.query(ks);
		return cloneMap(map);
	}

	@Override
	public void update(Map<K, V> ks) {
		if (ks == null || ks.isEmpty()) {
			return;
		}
		Map<K, V>[] temp = cloneMap(ks, mStorage.query());
		mStorage.update(temp[0]);
		mStatusListener.onChange(temp[1]);
	}

	@Override
	public Map<K, V> query() {
		Map<K, V> map = mStorage.query();
		return cloneMap(map);
	}

	public boolean contains(K key) {
		return mStorage.query(key) != null;
	}

	/**
	 * Null keys or values are dropped silently. The old value is read first so getClone can merge
	 * with it. Listeners get a further clone of the stored target, so changing it does not alter
	 * storage. Example: a key already stored leads to update plus onChange; an absent key leads to
	 * insert plus onInsert.
	 */
	protected void insertOrUpdate(K key, V v) {
		if (key == null || v == null) {
			return;
		}
		V tempV = mStorage.query(key);
		V target = getClone(tempV, v);
		if (tempV != null) {
			mStorage.update(key, target);
			mStatusListener.onChange(key, getClone(null, target));
		} else {
			mStorage.insert(key, target);
			mStatusListener.onInsert(key, getClone(null, target));
		}
	}

	/**
	 * Always returns a new HashMap, empty for null or empty input, and skips entries whose value
	 * is null.
	 */
	private Map<K, V> cloneMap(Map<K, V> src) {
		Map<K, V> tempMap = new HashMap<K, V>();
		if (src == null || src.isEmpty()) {
			return tempMap;
		}
		Set<K> keys = src.keySet();
		for (K k : keys) {
			V v = src.get(k);
			if (v != null) {
				tempMap.put(k, getClone(null, v));
			}
		}
		return tempMap;
	}

	@SuppressWarnings("unchecked")
	private Map<K, V>[] cloneMap(Map<K, V> src, Map<K, V> target) {
		Map<K, V>[] result = new HashMap[2];
		Map<K, V> tempResult = new HashMap<K, V>();
		Map<K, V> noTempResult = new HashMap<K, V>();
		result[0] = tempResult;
		result[1] = noTempResult;

		if (src == null || src.isEmpty()) {
			return result;
		}
		Set<K> keys = src.keySet();
		for (K k : keys) {
			V old = target.get(k);
			V v = src.get(k);
			if (v != null) {
				tempResult.put(k, getClone(old, v));
				noTempResult.put(k, getClone(null, tempResult.get(k)));
			}
		}

		return result;
	}

	public void register(IStatusListener<K, V> listener) {
		synchronized (mListeners) {
			int hash = listener.hashCode();
			WeakReference<IStatusListener<K, V>> ref;
			// If the slot holds a live reference, the existing listener is kept even when it is a
			// different object with the same hash; only a cleared reference is replaced.
			if (!mListeners.containsKey(hash)) {
				ref = new WeakReference<IStatusListener<K, V>>(listener);
				mListeners.put(hash, ref);
			} else {
				ref = mListeners.get(hash);
				if (ref == null || ref.get() == null) {
					ref = new WeakReference<IStatusListener<K, V>>(listener);
					mListeners.put(hash, ref);
				}
			}
		}
	}

	public synchronized void unRegister(IStatusListener<K, V> listener) {
		synchronized (mListeners) {
			// Removal is by hash, so whatever listener occupies that slot is removed.
			int hash = listener.hashCode();
			if (mListeners.containsKey(hash)) {
				mListeners.remove(hash);
			}
		}
	}

	/**
	 * Called with old set to null for a plain copy, and with the stored value when writing; its
	 * result is what gets stored or handed out.
	 */
	protected abstract V getClone(V old, V v);

	/**
	 * Codes 1 to 3 are handled only by the single-key operator and 4 to 6 only by the batch one; a
	 * code sent to the other overload matches no case, so nothing is called.
	 */
	private final int TYPE_INSERT = 1;
	private final int TYPE_CHANGE = 2;
	private final int TYPE_DELETE = 3;
	private final int TYPE_INSERT_BATCH = 4;
	private final int TYPE_CHANGE_BATCH = 5;
	private final int TYPE_DELETE_BATCH = 6;

	public void operator(final Map<K, V> map, final int type) {
		if (map == null) {
			return;
		}
		// Listeners are called on this snapshot outside the lock, so a callback may register or
		// unregister without disturbing the iteration.
		Map<Integer, WeakReference<IStatusListener<K, V>>> temp = new HashMap<Integer, WeakReference<IStatusListener<K, V>>>();
		synchronized (mListeners) {
			Iterator<Map.Entry<Integer, WeakReference<IStatusListener<K, V>>>> iter = mListeners
					.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<Integer, WeakReference<IStatusListener<K, V>>> entry = iter
						.next();
				if (entry.getValue().get() == null) {
					iter.remove();
				}
			}
			temp.putAll(mListeners);
		}
		for (Map.Entry<Integer, WeakReference<IStatusListener<K, V>>> entry : temp
				.entrySet()) {
			IStatusListener<K, V> listener = entry.getValue().get();
			if (listener == null || listener == null) {
				continue;
			}
			try {
				switch (type) {
				case TYPE_INSERT_BATCH:
					listener.onInsert(map);
					break;
				case TYPE_CHANGE_BATCH:
					listener.onChange(map);
					break;
				case TYPE_DELETE_BATCH:
					listener.onDelete(map);
					break;
				}
			} catch (Throwable ex) {
				// a failing listener must not stop the others
			}
		}
	}

	@SuppressWarnings("unchecked")
	public void operator(final K key, final Object value, final int type) {
		// A null value, such as nothing having been removed, means no listener is called.
		if (value == null) {
			return;
		}
		Map<Integer, WeakReference<IStatusListener<K, V>>> temp = new HashMap<Integer, WeakReference<IStatusListener<K, V>>>();
		synchronized (mListeners) {
			Iterator<Map.Entry<Integer, WeakReference<IStatusListener<K, V>>>> iter = mListeners
					.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<Integer, WeakReference<IStatusListener<K, V>>> entry = iter
						.next();
				if (entry.getValue().get() == null) {
					iter.remove();
				}
			}
			temp.putAll(mListeners);
		}
		for (Map.Entry<Integer, WeakReference<IStatusListener<K, V>>> entry : temp
				.entrySet()) {
			IStatusListener<K, V> listener = entry.getValue().get();
			if (listener == null || listener == null) {
				continue;
			}
			try {
				switch (type) {
				case TYPE_INSERT:
					listener.onInsert(key, (V) value);
					break;
				case TYPE_CHANGE:
					listener.onChange(key, (V) value);
					break;
				case TYPE_DELETE:
					listener.onDelete(key, (V) value);
					break;
				}
			} catch (Throwable ex) {
				// a failing listener must not stop the others
			}
		}
	}
}
