/*
 * Application-wide disk cache that the web layer uses through CacheStore. The DiskCache is created
 * on the first put or get, not in the constructor. It is a 20 MB cache (20 * 1024 * 1024 =
 * 20971520 bytes) named "webview".
 */
package com.nearme.themespace.web;

import android.content.Context;

import com.nearme.cache.CacheManager;
import com.nearme.cache.DiskCache;
import com.nearme.webplus.cache.CacheStore;

public class WebCacheManager implements CacheStore {

    private static WebCacheManager instance;
    private final Context context;
    private volatile DiskCache cache = null;

    private WebCacheManager(Context context) {
        // Keeping the application context means the singleton never holds on to an activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Only the first caller's context is used; later ones are ignored.
     */
    public static WebCacheManager getInstance(Context context) {
        if (instance == null) {
            synchronized (WebCacheManager.class) {
                if (instance == null) {
                    instance = new WebCacheManager(context);
                }
            }
        }
        return instance;
    }

    @Override
    public <K> void put(K k, K v) {
        initCache();
        cache.putWithLimit(k, v, Integer.MAX_VALUE);
    }

    @Override
    public <K, V> V get(K k) {
        initCache();
        return cache.get(k);
    }

    /**
     * Double-checked lazy creation. cache is volatile, so other threads see the finished object.
     */
    private void initCache() {
        if (cache == null) {
            synchronized (this) {
                if (cache == null) {
                    cache = new CacheManager().getSizedCache("webview", 20 * 1024 * 1024);
                }
            }
        }
    }

}
