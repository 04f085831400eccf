/*
 * Exposes one factory instance held by a LazyValue, while engine creation itself is static and
 * needs no instance.
 */
package com.nearme.network.engine;

import com.nearme.network.cache.CacheManager;
import com.nearme.network.engine.cache.CacheHttpEngine;
import com.nearme.network.util2.LazyValue;

public final class HttpEngineFactory {
    private static LazyValue<HttpEngineFactory, Void> instanceHolder = new LazyValue<HttpEngineFactory, Void>() {
        @Override
        protected final HttpEngineFactory create() {
            return new HttpEngineFactory();
        }
    };

    public static HttpEngineFactory getInstance() {
        return instanceHolder.get();
    }

    /**
     * Each call builds a new CacheHttpEngine; a null manager makes that constructor throw
     * IllegalArgumentException.
     */
    public static HttpEngine createEngine(CacheManager manager) {
        return new CacheHttpEngine(manager);
    }

}
