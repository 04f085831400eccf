/*
 * Generic key-value cache contract: store, store with an extra int, and fetch.
 */
package com.nearme.cache;

import com.nearme.common.proguard.annotations.DoNotProGuard;

@DoNotProGuard
public interface Cache2 {

  <K, V> void put(K key, V value);

  <K> void putWithLimit(K key, K value, int limit);

  <K, V> V get(K key);
}
