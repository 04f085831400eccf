/*
 * Registers under the name "cache" and owns one LRU memory cache, built on the first
 * getMemoryCache call and sized from device memory. clearAll and trimCache also run the superclass
 * versions; before that first call the cache is null, so only the superclass work happens.
 */
package com.nearme.cache;

import android.app.ActivityManager;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.os.Build;

import com.nearme.Component;
import com.nearme.common.util.AppUtil;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;

/**
 * 管理默认的几种不同的Cache实例,以获得缓存信息
 *
 */
public final class MemoryCacheComponent extends CacheManager implements MemoryCacheProvider, Component {

  private MemoryCache cache;
  
  /**
   * -1 means not yet computed; once set, the value is reused by later trims.
   */
  private int cacheSize = -1;// lru cache memory size
  
  @Override
  public final String getName() {
    return "cache";
  }

  @Override
  public final MemoryCache getMemoryCache() {
    if (cache == null) {
      // 1. 内存的Lru缓存
      if (-1 == cacheSize) {
        ActivityManager manager = (ActivityManager) AppUtil.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
        // Starts as low RAM, so a missing ActivityManager gives the smaller 12 percent size.
        boolean isLowRam = true;
        if (manager != null) {
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            isLowRam = manager.isLowRamDevice();
          } else {
            // isLowRamDevice needs KitKat, so older devices count as low RAM only below Honeycomb.
            isLowRam = Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB;
          }
        }
        cacheSize = isLowRam ? AppUtil.getMemoryPercenter(AppUtil.getAppContext(), 12) : AppUtil.getMemoryPercenter(AppUtil.getAppContext(), 25);
      }
      cache = new LruMemoryCache(cacheSize);
    }
    return cache;
  }

  @Override
  public final void clearAll() {
    if (cache != null) {
      cache.clear();
    }
    super.clearAll();
  }

  @Override
  public final void trimCache(int level) {
    super.trimCache(level);
    // Trims at UI_HIDDEN or any higher level to half the size, e.g. a cacheSize of 1000 shrinks
    // the cache to 500.
    if(level >= ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN){
      if(cache != null && cache instanceof LruMemoryCache){
        ((LruMemoryCache) cache).trimToSize(cacheSize/2, false);
      }
    }
  }

}
