/*
 * Sets up the shared HTTP engine and acts as the CacheManager it hands to that engine and to each
 * per-call CacheAwareExecutor. Construction stores a context, starts status tracking, creates the
 * engine and installs interceptors and a host-name verifier. It then registers itself with remote
 * config and HTTP DNS. Three cache stores are passed in directly or fetched lazily from a
 * CacheProvider, and are exposed by level 0, 1 and 2. execute and executeCompound run parsed
 * requests through cache and retry handling, while send goes straight to the engine.
 */
package com.nearme.network;

import android.content.Context;

import com.nearme.common.util.AppUtil;
import com.nearme.network.config.RemoteConfig;
import com.nearme.network.engine.HttpEngine;
import com.nearme.network.engine.HttpEngineFactory;
import com.nearme.network.error2.NetworkException;
import com.nearme.network.gateway.DnsGatewayManager;
import com.nearme.network.httpdns.HttpDnsHostnameVerifier;
import com.nearme.network.httpdns.HttpDnsInterceptor;
import com.nearme.network.httpdns.HttpDnsManager;
import com.nearme.network.request2.NetworkRequest;
import com.nearme.network.request2.NetworkResponse;
import com.nearme.network.request2.NetworkResult;
import com.nearme.network.request2.ParsedRequest;
import com.nearme.network.request2.RequestListener;
import com.nearme.network.status.StatusManager;
import com.nearme.network.cache.CacheManager;
import com.nearme.network.cache.CacheStore;
import com.nearme.network.support.DefaultInterceptor;
import com.nearme.network.support.ListenerWrapper;
import com.nearme.network.util2.NetworkEnv;

public final class NetworkManager implements CacheManager {
	
	private final Context context;
	private CacheProvider cacheProvider;
	/**
	 * Volatile so that a store filled under the lock in the getters below is visible to threads
	 * that read it without the lock.
	 */
	private volatile CacheStore primaryCache;
    private volatile CacheStore secondaryCache;
    private volatile CacheStore tertiaryCache;
	private HttpEngine engine;
    private HttpDnsInterceptor statistics;

    public NetworkManager(Context context, CacheProvider cacheProvider) throws Exception {
    	this(context, cacheProvider, null, null, null);
    }
    
    public NetworkManager(Context context, CacheStore networkCache, CacheStore offlineCache, CacheStore certificateCache) throws Exception {
    	this(context, null, networkCache, offlineCache, certificateCache);
    }
	
	/**
	 * The public constructors pass either a provider with null stores, or stores with a null
	 * provider.
	 */
	private NetworkManager(Context context, CacheProvider cacheProvider, CacheStore primaryCache, CacheStore secondaryCache, CacheStore tertiaryCache) throws Exception {

        if (context == null) {
            throw new Exception("context cannot be null");
        }

        this.context = context;
        // NetworkEnv and StatusManager are set up before the engine is created. RemoteConfig and
        // HTTP DNS are registered last, after the engine and stores are assigned, because they
        // receive this manager.
        NetworkEnv.setContext(context);
        // status init
    	StatusManager.getInstance(context).init();
        HttpEngineFactory.getInstance();
        engine = HttpEngineFactory.createEngine(this);
    	
    	engine.setInterceptor(new DefaultInterceptor());
        this.primaryCache = primaryCache;
        this.secondaryCache = secondaryCache;
        this.tertiaryCache = tertiaryCache;
        this.cacheProvider = cacheProvider;
        statistics = new HttpDnsInterceptor();
        engine.setHostnameVerifier(new HttpDnsHostnameVerifier());
        engine.setInterceptor(new HttpDnsInterceptor());

        RemoteConfig.init(this);
        HttpDnsManager.getInstance().setEngine(this);
        DnsGatewayManager.getInstance().init();
    }
    
    public final HttpEngine getEngine() {
    	return engine;
    }
    
    public final Context getContext() {
		return context;
	}


	public final <T> T execute(ParsedRequest<T> request) throws NetworkException {
		// Each call stamps the request with the app version code and name and builds a new
		// executor and RetryPolicy. As a result, the retry budget and the executor's store
		// reference start fresh for every request.
		request.setError(AppUtil.getAppVersionCode(context), AppUtil.getAppVersionName(context));
		CacheAwareExecutor<T> executor = new CacheAwareExecutor<T>(engine, this);
		RetryPolicy handler = new RetryPolicy();
		request.setHandler(handler);
		return executor.fetchData(request);
	}

	public final <T> NetworkResult<T> executeCompound(ParsedRequest<T> request) throws NetworkException {
		request.setError(AppUtil.getAppVersionCode(context), AppUtil.getAppVersionName(context));
		CacheAwareExecutor<T> executor = new CacheAwareExecutor<T>(engine, this);
		RetryPolicy handler = new RetryPolicy();
		request.setHandler(handler);
		return executor.fetchCompound(request);
	}

	/**
	 * Skips both the cache executor and the retry policy.
	 */
	public final NetworkResponse send(NetworkRequest request) throws NetworkException {
		return engine.execute(request);
	}
	
	public final void addListener(RequestListener listener) {
		// The listener is wrapped together with the HttpDnsInterceptor held in statistics.
		engine.setInterceptor(new ListenerWrapper(listener, statistics));
	}
	
	private CacheStore getPrimaryCache() {
        // The unlocked check skips the lock once the store is set. The locked check stops two
        // threads from both asking the provider. With no provider, a null store stays null and
        // null is returned.
        if (primaryCache == null) {
        	synchronized (this) {
        		if (primaryCache == null && cacheProvider != null) {
        			primaryCache = cacheProvider.getPrimaryCache();
        		}
			}
        }
        return primaryCache;
    }

    private CacheStore getSecondaryCache() {
        if (secondaryCache == null) {
        	synchronized (this) {
        		if (secondaryCache == null && cacheProvider != null) {
        			secondaryCache = cacheProvider.getSecondaryCache();
        		}
			}
        }
        return secondaryCache;
    }

    private CacheStore getTertiaryCache() {
        if (tertiaryCache == null) {
        	synchronized (this) {
        		if (tertiaryCache == null && cacheProvider != null) {
        			tertiaryCache = cacheProvider.getTertiaryCache();
        		}
			}
        }
        return tertiaryCache;
    }

    @Override
	public final CacheStore getCacheStore(int level) {
		// Level 1 is the store CacheAwareExecutor asks for. Any level other than 0, 1 or 2 gives
		// null, which leaves that caller without a cache.
		switch (level) {
		case 0:
			return getPrimaryCache();
		case 1:
			return getSecondaryCache();
		case 2:
			return getTertiaryCache();
		}
		return null;
	}
    
    public interface CacheProvider {
    	CacheStore getPrimaryCache();
    	
    	CacheStore getSecondaryCache();
    	
    	CacheStore getTertiaryCache();
    }
}
