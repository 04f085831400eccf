/*
 * Builds and holds a NetEngine configured from a fluent Builder. The Builder constructor creates
 * and initialises a CacheManager. If no cache provider was set, build fills any missing network,
 * offline and certificate caches with adapters over that manager's named caches. The private
 * constructor then publishes the logger, debug switch, stats, debug flag and serializer to static
 * state and creates the engine.
 */
package com.nearme.network;

import android.content.Context;

import com.nearme.cache.Cache2;
import com.nearme.cache.CacheManager;
import com.nearme.network.cache.Cache;
import com.nearme.network.util.DebugUtil;
import com.nearme.network.util.LogConfig;

/**
 * Entry point that configures and holds the net engine.
 */
public final class NetClient {

    /**
     * Callbacks for log output, handed to LogConfig when the client is built.
     */
    public static interface Logger {
        void info(String tag, String message);
        void debug(String tag, String message);
        void warn(String tag, String message);
        void error(String tag, String message);
    }

    /**
     * Switch object handed to DebugUtil, separate from the boolean flag that enableDebug sets.
     */
    public static interface Toggle {
        boolean isEnabled();
    }

    /**
     * Stored statically by the client and exposed through getSerializer.
     */
    public static interface Serializer {
        <T> T deserialize(byte[] bytes, Class<T> clazz, T fail);
        <T> byte[] serialize(T object);
    }

    public static final class Builder {
        Logger logger;
        Toggle debugSwitch;
        boolean debug;
        Context context;
        Cache networkCache;
        Cache offlineCache;
        Cache certificateCache;
        Serializer serializer;
        NetEngine.CacheProvider cacheProvider;

        CacheManager stats;


        /**
         * A null context is rejected before the CacheManager is created, because init needs the
         * context; this is why constructing a Builder can throw.
         */
        public Builder(Context context) throws Exception {
            if (context == null) {
                throw new Exception("context cannot be null");
            }
            this.context = context;


            stats = new CacheManager();
            stats.init(this.context);
        }

        public final Builder setLogger(Logger logger) {
            this.logger = logger;
            return this;
        }

        public final Builder setDebugSwitch(Toggle toggle) {
            this.debugSwitch = toggle;
            return this;
        }

        public final Builder enableDebug() {
            this.debug = true;
            return this;
        }

        public final Builder setSerializer(Serializer serializer) {
            this.serializer = serializer;
            return this;
        }

        public final Builder setCacheProvider(NetEngine.CacheProvider provider) {
            this.cacheProvider = provider;
            return this;
        }

        public final NetClient build() throws Exception {

            // With a provider set, the three cache fields are left as they are, and the engine
            // takes its caches from the provider instead.
            if (this.cacheProvider == null) {
                if (networkCache == null || offlineCache == null || certificateCache == null) {
                    if (networkCache == null) {
                        final Cache2 innerCache = stats.getCache("network");
                        // Each adapter forwards put, putWithLimit and get unchanged to the named
                        // Cache2, casting get's result to the caller's type.
                        networkCache = new Cache() {
                            @Override
                            public <K, V> void put(K key, V v) {
                                innerCache.put(key, v);
                            }

                            @Override
                            public <K> void putWithLimit(K key, K v, int cacheDurationLimit) {
                                innerCache.putWithLimit(key, v, cacheDurationLimit);
                            }

                            @Override
                            public <K, V> V get(K key) {
                                return (V) innerCache.get(key);
                            }
                        };
                    }

                    if (offlineCache == null) {
                        final Cache2 innerCache = stats.getCache("offline");
                        offlineCache = new Cache() {
                            @Override
                            public <K, V> void put(K key, V v) {
                                innerCache.put(key, v);
                            }

                            @Override
                            public <K> void putWithLimit(K key, K v, int cacheDurationLimit) {
                                innerCache.putWithLimit(key, v, cacheDurationLimit);
                            }

                            @Override
                            public <K, V> V get(K key) {
                                return (V) innerCache.get(key);
                            }
                        };
                    }

                    if (certificateCache == null) {
                        final Cache2 innerCache = stats.getCache("certificate");
                        certificateCache = new Cache() {
                            @Override
                            public <K, V> void put(K key, V v) {
                                innerCache.put(key, v);
                            }

                            @Override
                            public <K> void putWithLimit(K key, K v, int cacheDurationLimit) {
                                innerCache.putWithLimit(key, v, cacheDurationLimit);
                            }

                            @Override
                            public <K, V> V get(K key) {
                                return (V) innerCache.get(key);
                            }
                        };
                    }
                }
            }

            return new NetClient(this);
        }
    }

    private NetEngine engine;

    /**
     * These statics are overwritten by every NetClient built, so the last one built decides what
     * the static getters return.
     */
    private static boolean debugEnabled;
    private static Serializer serializer;
    private static CacheManager stats;

    private NetClient(Builder builder) throws Exception {
        if (builder != null) {

            LogConfig.setLogger(builder.logger);
            DebugUtil.setDebugSwitch(builder.debugSwitch);
            stats = builder.stats;
            debugEnabled = builder.debug;
            serializer = builder.serializer;

            // The network, offline and certificate caches become the engine's primary, secondary
            // and tertiary caches, which are schemas 0, 1 and 2. CachingExecutor asks for schema
            // 1, so its responses go to the offline cache.
            if (builder.cacheProvider != null) {
                engine = new NetEngine(builder.context, builder.cacheProvider);
            } else {
                engine = new NetEngine(builder.context, builder.networkCache, builder.offlineCache, builder.certificateCache);
            }
        }
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    public static Serializer getSerializer() {
        return serializer;
    }

    /**
     * Null only if the constructor received a null builder, which build never passes.
     */
    public final NetEngine getEngine() {
        return engine;
    }

    public static CacheManager getStats() {
        return stats;
    }
}
