/*
 * Builds caches: a CacheBuilder takes a CacheType code, withConverter creates the matching cache,
 * the setters gather settings in one CacheConfig, and build configures and initialises that cache.
 * withConverter must come before build, which uses the cache it made.
 */
package com.nearme.platform.cache;

import com.nearme.platform.cache.base.BaseCache;
import com.nearme.platform.cache.base.Converter;
import com.nearme.platform.cache.disk.DiskCache;
import com.nearme.platform.cache.disk.HybridCache;
import com.nearme.platform.cache.memory.MemoryCache;

import java.io.File;

public final class Caches {
    public final static class CacheBuilder {
        private int type = CacheType.DISK;
        private CacheConfig config = new CacheConfig();
        private BaseCache cache = null;

        public CacheBuilder(int type) {
            this.type = type;
        }

        public final CacheBuilder withConverter(Converter<?, ?> converter) {
            // An unknown type code leaves cache as it was, which is null if no earlier call
            // matched.
            switch (type) {
                case CacheType.HYBRID:
                    cache = new HybridCache(converter);
                    break;
                case CacheType.MEMORY:
                    cache = new MemoryCache(converter);
                    break;
                case CacheType.DISK:
                    cache = new DiskCache(converter);
                    break;
                default:
                    break;
            }
            return this;
        }

        public final CacheBuilder resetConfig() {
            config.reset();
            return this;
        }

        public final CacheBuilder withExpiry(long expiry) {
            config.setMaxSize(expiry);
            return this;
        }

        public final CacheBuilder useDefaults() {
            config.applyDefaults();
            return this;
        }

        public final CacheBuilder withDirectory(File cacheDirectory) {
            config.setCacheDir(cacheDirectory);
            return this;
        }

        /**
         * configure runs first because the caches read directory and size settings there and use
         * them in init.
         */
        public final BaseCache build() {
            cache.configure(config);
            cache.init();
            return cache;
        }

    }

    public final static class CacheType {
        public final static int HYBRID = 1;
        /**
         * Evaluates to 2, so the codes are 1, 2 and 3 and stay distinct.
         */
        public final static int MEMORY = HYBRID << 1;
        public final static int DISK = 3;

        private final static int[] VALUES = new int[] {
                HYBRID, MEMORY, DISK
        };

        protected CacheType() {
        }

        public static int[] values() {
            // Returns a copy, so callers cannot change the shared array.
            return VALUES.clone();
        }
    }
}
