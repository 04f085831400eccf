/*
 * Always builds a new DefaultCacheStore for the given context.
 */
package com.nearme.cache.store;

import android.content.Context;

public final class CacheStoreFactory {

    public static CacheStore create(Context context) {
        return new DefaultCacheStore(context);
    }
}
