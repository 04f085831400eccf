/*
 * Base for database-backed caches: it holds a content URI and the application's ContentResolver, a
 * guard that rejects main-thread calls, and an abstract query that returns rows as a key-to-value
 * map.
 */
package com.nearme.themespace.cache.base.impl;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Looper;

import com.nearme.common.util.AppUtil;
import com.nearme.themespace.cache.base.Cache;

import java.util.Map;

public abstract class DatabaseCache<K,V> implements Cache<K,V> {

    protected final Uri uri;
    protected final ContentResolver resolver;

    public DatabaseCache(Uri uri) {
        this.uri = uri;

        resolver = AppUtil.getAppContext().getContentResolver();
    }

    /**
     * Throws IllegalArgumentException when the current thread's Looper is the main Looper; threads
     * without a Looper pass.
     */
    protected static void checkNotMainThread() {
        boolean mainThread = Looper.getMainLooper().equals(Looper.myLooper());
        if(mainThread) {
            throw new IllegalArgumentException("Method can not been called in main thread");
        }
    }

    protected abstract Map<K,V> queryMap(String selection);
}
