/*
 * Owns the HttpClient and the three caches, and serves the caches as a CacheSource. The
 * constructor initialises support components, creates the client, adds its interceptors and
 * registers the engine with the cache registry and the network monitor. Typed requests then go
 * through a fresh CachingExecutor with a retry policy, while SimpleRequest calls go straight to
 * the client. Caches are either passed in directly or pulled lazily from a CacheProvider on first
 * use.
 */
package com.nearme.network;

import android.content.Context;

import com.nearme.common.util.AppUtil;
import com.nearme.network.boot.Bootstrap;
import com.nearme.network.cache.Cache;
import com.nearme.network.cache.CacheSource;
import com.nearme.network.dispatch.NetworkMonitor;
import com.nearme.network.dispatch.RequestDispatcher;
import com.nearme.network.dispatch.StatusInterceptor;
import com.nearme.network.engine.EngineFactory;
import com.nearme.network.engine.HttpClient;
import com.nearme.network.exception.HttpException;
import com.nearme.network.interceptor.HeaderInterceptor;
import com.nearme.network.interceptor.RequestListenerWrapper;
import com.nearme.network.request.HttpResponse2;
import com.nearme.network.request.Request;
import com.nearme.network.request.RequestListener;
import com.nearme.network.request.SimpleRequest;
import com.nearme.network.store.CacheRegistry;
import com.nearme.network.task.TaskScheduler;
import com.nearme.network.util.Diagnostics;

import javax.net.ssl.HostnameVerifier;

/**
 * the net engine
 */
public final class NetEngine implements  CacheSource {

    /**
     * to provider cache.
     */
    public static interface CacheProvider {
        /**
         * Called from the lazy getters below; once a getter returns a non-null cache it is not
         * asked again, while a null result is asked for again on the next lookup.
         */
        Cache getPrimaryCache();
        Cache getSecondaryCache();
        Cache getTertiaryCache();
    }

    /**
     * the http engine to be implements the request.
     */
    private final HttpClient engine;

    /**
     * the application context to initial the engine.
     */
    private final Context context;

    /** Caches returned by getCache for schema 0, 1 and 2. */
    private volatile Cache primaryCache;
    private volatile Cache secondaryCache;
    private volatile Cache tertiaryCache;
    /**
     * Null when caches were passed directly; in that case a missing cache stays null.
     */
    private CacheProvider provider;

    private RequestDispatcher dispatcher;

    /**
     * Caches start null here and are filled from the provider on demand.
     */
    public NetEngine(Context context, CacheProvider provider) throws Exception {
        this(context, provider, null, null, null);
    }

    /**
     * create the net engine.
     * @throws Exception  context can not be empty.
     */
    public NetEngine(Context context, Cache primaryCache, Cache secondaryCache, Cache tertiaryCache) throws Exception {
        this(context, null, primaryCache, secondaryCache, tertiaryCache);
    }

    private NetEngine(Context context, CacheProvider provider, Cache primaryCache, Cache secondaryCache, Cache tertiaryCache) throws Exception {
        if (context == null) {
            throw new Exception("context cannot be null");
        }
        this.context = context;
        Diagnostics.init(context);
        Bootstrap.get(context).init();

        EngineFactory.init();

        engine = EngineFactory.create(this);
        // Interceptors are added in this order: header, status, then the dispatcher, which
        // setRequestListener also wraps.
        engine.addInterceptor(new HeaderInterceptor());

        /**
         * cache system
         */
        this.primaryCache = primaryCache;
        this.secondaryCache = secondaryCache;
        this.tertiaryCache = tertiaryCache;
        this.provider = provider;

        dispatcher = new RequestDispatcher();
        engine.addInterceptor(new StatusInterceptor());
        engine.addInterceptor(dispatcher);

        // Registration comes last, after the caches, provider and dispatcher are assigned.
        CacheRegistry.register(this);
        NetworkMonitor.get().register(this);
        TaskScheduler.get().start();
    }

    public final HttpClient getEngine() {
        return engine;
    }

    public final Context getContext() {
        return context;
    }

    public final <T> T execute(Request<T> request) throws HttpException {
        // A new executor and a new RetryHandler are made per call, so retry counts and the
        // executor's fetched cache are never shared between requests.
        request.setAppVersion(AppUtil.getAppVersionCode(context), AppUtil.getAppVersionName(context));
        Converter converter = new CachingExecutor<T>(engine, this);

        request.setRetryPolicy(new RetryHandler());
        return (T) converter.convert(request);
    }

    /**
     * Bypasses caching, status checking and parsing, and sets no retry policy; the raw response is
     * returned.
     */
    public final HttpResponse2 execute(SimpleRequest request) throws HttpException {
        return engine.execute(request);
    }

    public final void setRequestListener(RequestListener listener) {
        engine.setRequestListener(new RequestListenerWrapper(listener, dispatcher));
    }

    public final void setHostnameVerifier(HostnameVerifier hostnameVerifier) {
        engine.setHostnameVerifier(hostnameVerifier);
    }

    private Cache getPrimaryCache() {
        // Double-checked lazy load. The volatile field lets the unsynchronised first read see a
        // cache set by another thread, and the second check inside the lock stops two threads
        // calling the provider together.
        if (primaryCache == null) {
            synchronized (this) {
                if (primaryCache == null && provider != null) {
                    primaryCache = provider.getPrimaryCache();
                }
            }
        }
        return primaryCache;
    }

    private Cache getSecondaryCache() {
        if (secondaryCache == null) {
            synchronized (this) {
                if (secondaryCache == null && provider != null) {
                    secondaryCache = provider.getSecondaryCache();
                }
            }

        }
        return secondaryCache;
    }

    private Cache getTertiaryCache() {
        if (tertiaryCache == null) {
            synchronized (this) {
                if (tertiaryCache == null && provider != null) {
                    tertiaryCache = provider.getTertiaryCache();
                }
            }
        }
        return tertiaryCache;
    }

    @Override
    public final Cache getCache(int schema) {
        Cache selected = null;
        switch (schema) {
            case 0:
                selected = getPrimaryCache();
                break;
            case 1:
                selected = getSecondaryCache();
                break;
            case 2:
                selected = getTertiaryCache();
                break;
            // Any schema other than 0, 1 or 2 yields null, as does a known schema whose cache is
            // unset and has no provider.
            default:

        };
        return selected;
    }
}
