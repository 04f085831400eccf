/*
 * Wraps the plain network call with a read-through store: a cacheable request may be answered
 * from, checked against, or saved to the store the CacheManager returns for level 1.
 * executeRequest first decides whether the request is cacheable. It then loads any stored response
 * and sends its x-etag back as x-if-none-match. After that it either returns the stored copy
 * offline or calls the engine through HttpExecutor. A 200 with a body is stored and returned, and
 * a failed or non-200 call falls back to the stored copy when one was found.
 */
package com.nearme.network;

import android.text.TextUtils;
import android.util.Log;

import com.nearme.network.engine.HttpEngine;
import com.nearme.network.error2.NetworkException;
import com.nearme.network.request2.NetworkResponse;
import com.nearme.network.request2.ParsedRequest;
import com.nearme.network.cache.CacheManager;
import com.nearme.network.cache.CacheStore;
import com.nearme.network.util2.NetworkConfig;

import java.util.Map;

/**
 * An implement of {@link DataFetcher}, providing cache-aware data requests.
 * 
 */
public final class CacheAwareExecutor<T> extends HttpExecutor<T> {
    /**
     * Fetched from cacheFactory on the first cacheable request and kept for the life of this
     * executor. It stays null when there is no factory or the factory has no store.
     */
    private CacheStore cache;

    private CacheManager cacheFactory;

    public CacheAwareExecutor(HttpEngine engine, CacheManager cacheFactory) {
        super(engine);

        this.cacheFactory = cacheFactory;
    }

    @Override
    protected final NetworkResponse executeRequest(
            ParsedRequest<T> request) throws NetworkException {
        if (NetworkConfig.debuggable) {
			Log.i("network", "NetRequireCacheStore, execute: " + request.getOriginalUrl());
		}
        
        // requests with method 1 always bypass the cache
        boolean canBeCached = request.getMethod() != 1
        		&& (request.getCacheControl() == null
				|| (!request.getCacheControl().isNoCache() && !request.getCacheControl().isNoStore()));
        
        if (!canBeCached) {
        	return super.executeRequest(request);
        }

        // or get cache
        if (cache == null && cacheFactory != null) {
            cache = cacheFactory.getCacheStore(1);
        }
        NetworkException exException = null;

        NetworkResponse cacheResp = null;
        NetworkResponse response = null;
        
        // The stored copy is looked up only when request.hasError() is true. The same check
        // controls saving below, and both use the key built from the original URL.
        if (cache != null && request.hasError()) {
            String key = request.buildKey(request.getOriginalUrl());
            cacheResp = cache.get(key);

            if (null != cacheResp && null != cacheResp.headers) {
                String etag = extractEtag(cacheResp.headers);
                if (!TextUtils.isEmpty(etag)) {
                    request.putHeader("x-if-none-match",etag);
                }
            }
        }

        // Offline-only mode never reaches the network. With no stored copy it answers with a built
        // 504 whose request time is -1.
        if (request.getCacheControl() != null && request.getCacheControl().isForceUseOfflineCache()) {
        	if (cacheResp == null) {
        		cacheResp = new NetworkResponse();
        		cacheResp.code = 504;
        		cacheResp.message = "Unsatisfiable Request forceUseOfflineCache";
        		cacheResp.setRequestTime(-1);
        		cacheResp.setResponseTime(System.currentTimeMillis());
        	}
        	
        	return cacheResp;
        }
        
        try {
        	response = super.executeRequest(request);
        	
        	// Only a 200 counts as success; any other code falls through to the fallback below.
        	// Errors while storing are printed and dropped, so they cannot fail the request.
        	if (response != null && response.code == 200) {
            	if (cache != null && request.hasError()) {
    	        	try {
						if (response.body != null && response.body.length > 0) {
							cache.put(request.buildKey(request.getOriginalUrl()), response);
						}
					} catch (Throwable th) {
						th.printStackTrace();
					}
    	        }
    			
    			if (NetworkConfig.debuggable) {
    				Log.i("network", "NetRequireCacheStore, execute end: " + request.getOriginalUrl());
    			}
    			return response;
    		}
        } catch (Exception e) {
        	if (NetworkConfig.debuggable) {
				e.printStackTrace();
			}
        	
        	if (e instanceof NetworkException) {
        		exException = (NetworkException) e;
        	} else {
        		exException = new NetworkException(e);
        	}
        }

        // The stored copy takes priority over both a caught exception and a non-200 response. For
        // example, a 500 from the server still returns the cached response when one was loaded.
        if (cacheResp != null) {
        	return cacheResp;
        }

        if (exException != null) {
        	throw exException;
        }
        
        return response;
    }


    /**
     * Scans every header name for x-etag, ignoring case. When several keys match, the last one
     * visited wins, and an empty string means none was found.
     */
    private static String extractEtag(Map<String, String> headers) {
        String etag = "";
        for (Map.Entry<String, String> tmp : headers.entrySet()) {
            if (tmp.getKey().equalsIgnoreCase(
                    "x-etag")) {
                etag = tmp.getValue();
            }
        }
        return etag;
    }
}
