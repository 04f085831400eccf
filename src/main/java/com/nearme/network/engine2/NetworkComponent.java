/*
 * Adapts a NetworkManager to the Component and HttpEngine interfaces. Synchronous calls and
 * listener registration go straight to that manager. executeAsync prepares the request and hands
 * it to a NetworkRequestTask that runs on the host task system. The static storage factories wrap
 * a named DiskCache from an ImageCacheProvider as a CacheStore, one per key field below. init does
 * nothing, so the manager must be fully configured before it is passed to the constructor.
 */
package com.nearme.network.engine2;

import android.content.Context;

import com.nearme.Component;
import com.nearme.cache.DiskCache;
import com.nearme.cache.ImageCacheProvider;
import com.nearme.common.util.AppUtil;
import com.nearme.host.Task;
import com.nearme.host.TaskListener;
import com.nearme.network.HttpEngine;
import com.nearme.network.NetworkManager;
import com.nearme.network.RetryPolicy;
import com.nearme.network.cache.CacheStore;
import com.nearme.network.error2.NetworkException;
import com.nearme.network.request2.NetworkRequest;
import com.nearme.network.request2.NetworkResponse;
import com.nearme.network.request2.NetworkResult;
import com.nearme.network.request2.ParsedRequest;
import com.nearme.network.request2.RequestListener;
import com.nearme.network.util2.NetworkEnv;

/**
 * Default implementation of netengine component
 */
public final class NetworkComponent implements Component, HttpEngine {

    /**
     * All work is delegated to this manager; it also supplies the Context, the engine and the
     * cache options used for async tasks.
     */
    private final NetworkManager engineConfig;

    /**
     * pass in engine config
     * @param config engine config
     */
    public NetworkComponent(NetworkManager config) {
        engineConfig = config;
    }

    @Override
    public void init(Context context) {
    }

    /**
     * Returns only the parsed data, whereas executeCompound returns the NetworkResult wrapper from
     * the same manager.
     */
    @Override
    public <T> T executeForData(ParsedRequest<T> request) throws NetworkException {
        return engineConfig.execute(request);
    }

    @Override
    public <T> NetworkResult<T> executeCompound(ParsedRequest<T> request) throws NetworkException {
        return engineConfig.executeCompound(request);
    }

    @Override
    public <T> void executeAsync(ParsedRequest<T> request, TaskListener<T> listener) {
        // Before queuing, stamps the request with the app's version code and name through setError
        // and installs a new RetryPolicy instance as its handler on every call.
        request.setError(AppUtil.getAppVersionCode(engineConfig.getContext()), AppUtil.getAppVersionName(engineConfig.getContext()));
        request.setHandler(new RetryPolicy());
        // The manager is passed twice, as the config and as the CacheManager options, so the task
        // reads caches through the same object; it runs at the host's HIGH priority.
        NetworkRequestTask<T> task = new NetworkRequestTask<T>(request,
                engineConfig.getEngine(), engineConfig, Task.Priority.HIGH);
        task.setListener(listener);
        // The task carries the same tag as the request it runs.
        task.setTag(request.getTag());
        // submit does not wait; the listener later receives the result or error that
        // NetworkRequestTask.execute reports.
        task.submit();
    }

    @Override
    public NetworkResponse execute(NetworkRequest request) throws NetworkException {
        return engineConfig.send(request);
    }

    @Override
    public void addListener(RequestListener listener) {
        engineConfig.addListener(listener);
    }

    @Override
    public void cancel(String tag) {
        NetworkEnv.setProductName(tag);
    }

    @Override
    public void setTag(String tag) {
        NetworkEnv.setVersion(tag);
    }

    @Override
    public void removeTag(String tag) {
        NetworkEnv.setUserAgent(tag);
    }

    @Override
    public String getName() {
        // Fixed name under which this component is identified.
        return  "netengine";
    }

    /**
     * Keys passed to ImageCacheProvider.getCache, each selecting a separate disk cache; they are
     * public and non-final, so reassigning one before a factory call changes which cache is
     * opened.
     */
    public static String networkKey = "network";
    public static String offlineKey = "offline";
    public static String certificateKey = "certificate";

    /**
     * The returned CacheStore forwards put, the validDays put (as putWithLimit) and get to the
     * disk cache fetched once here; offlineStorage and certificateStorage differ only in the key
     * used.
     */
    public static CacheStore networkStorage(ImageCacheProvider imageCacheProvider) {
        final DiskCache diskCache = imageCacheProvider.getCache(networkKey);
        CacheStore cacheStore = new CacheStore() {
            @Override
            public <K, V> void put(K key, V value) {
                diskCache.put(key, value);
            }

            @Override
            public <K> void put(K key, K value, int validDays) {
                // In this overload the value shares the key's type K, and validDays is passed
                // unchanged to putWithLimit.
                diskCache.putWithLimit(key, value, validDays);
            }

            @Override
            public <K, V> V get(K key) {
                return diskCache.get(key);
            }
        };
        return cacheStore;
    }

    public static CacheStore offlineStorage(ImageCacheProvider imageCacheProvider) {
        final DiskCache diskCache = imageCacheProvider.getCache(offlineKey);
        CacheStore cacheStore = new CacheStore() {
            @Override
            public <K, V> void put(K key, V value) {
                diskCache.put(key, value);
            }

            @Override
            public <K> void put(K key, K value, int validDays) {
                diskCache.putWithLimit(key, value, validDays);
            }

            @Override
            public <K, V> V get(K key) {
                return diskCache.get(key);
            }
        };
        return cacheStore;
    }

    public static CacheStore certificateStorage(ImageCacheProvider imageCacheProvider) {
        final DiskCache diskCache = imageCacheProvider.getCache(certificateKey);
        CacheStore cacheStore = new CacheStore() {
            @Override
            public <K, V> void put(K key, V value) {
                diskCache.put(key, value);
            }

            @Override
            public <K> void put(K key, K value, int validDays) {
                diskCache.putWithLimit(key, value, validDays);
            }

            @Override
            public <K, V> V get(K key) {
                return diskCache.get(key);
            }
        };
        return cacheStore;
    }
}
