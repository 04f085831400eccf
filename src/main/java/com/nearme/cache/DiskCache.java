/*
 * Adapts a platform BaseCache to the Cache2 contract; the cache is built once in a constructor
 * with the default serializer, and each operation forwards to it. A custom directory is used only
 * when its path is non-empty and already exists; otherwise the builder keeps its own default
 * location.
 */
package com.nearme.cache;

import android.text.TextUtils;

import com.nearme.common.proguard.annotations.DoNotProGuard;
import com.nearme.common.util.FileUtil;
import com.nearme.platform.cache.Caches;
import com.nearme.platform.cache.base.BaseCache;
import com.nearme.platform.cache.serialize.DefaultSerializer;

import java.io.File;

public final class DiskCache implements Cache2 {

  private BaseCache cache;

  public DiskCache(String customDir){
    // Hybrid type with a fixed 15 * 1024 * 1024 (15,728,640) value passed to withExpiry.
    Caches.CacheBuilder builder = new Caches.CacheBuilder(Caches.CacheType.HYBRID)
        .withConverter(new DefaultSerializer())
        .withExpiry(15 * 1024 * 1024);
    if (!TextUtils.isEmpty(customDir) && FileUtil.isFileExists(customDir)) {
      builder.withDirectory(new File(customDir));
    }

    cache = builder.build();
  }

  public DiskCache(String customDir, long limitSize){
    DefaultSerializer serializer = new DefaultSerializer();
    // Disk-only type; limitSize goes to withExpiry unchanged.
    Caches.CacheBuilder builder = new Caches.CacheBuilder(Caches.CacheType.DISK)
        .withConverter(serializer)
        .withExpiry(limitSize);
    if (!TextUtils.isEmpty(customDir) && FileUtil.isFileExists(customDir)) {
      builder.withDirectory(new File(customDir));
    }
    cache = builder.build();
  }
  
  @Override
  public final <K, V> void put(K key, V value) {
    cache.put(key, value);
  }

  @Override
  public final <K> void putWithLimit(K key, K value, int dataTag) {
    // The int argument is passed on as the third argument of BaseCache.put and is not checked
    // here.
    cache.put(key, value, dataTag);
  }

  @Override
  public final <K, V> V get(K key) {
    return cache.get(key);
  }
  
  @DoNotProGuard
  public final BaseCache getCache(){
    return cache;
  }
}
