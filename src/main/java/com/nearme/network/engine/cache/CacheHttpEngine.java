/*
 * Puts a response cache in front of the OkHttp engine it extends. For each request, CacheStrategy
 * is given the current time, the request and any stored response, and decides whether to answer
 * from the cache, from the network, or from the network with the stored copy kept for a 304. Fresh
 * 200 responses with a body are written back to the store, either with the request's fixed expiry
 * or when the response headers carry a positive max-age. The store comes from the CacheManager on
 * the first execute and is reused after that.
 */
package com.nearme.network.engine.cache;

import com.nearme.network.cache.CacheControl;
import com.nearme.network.cache.CacheManager;
import com.nearme.network.cache.CacheStore;
import com.nearme.network.cache.CacheStrategy;
import com.nearme.network.error2.NetworkException;
import com.nearme.network.request2.NetworkRequest;
import com.nearme.network.request2.NetworkResponse;

public final class CacheHttpEngine extends OkHttpEngine {
    private CacheStore cacheImpl;

    public CacheHttpEngine(CacheManager cManager) {
        super(cManager);
        // The manager is required because execute fetches its store from it; a null one fails
        // construction with IllegalArgumentException.
        if (cManager == null) {
            throw new IllegalArgumentException(
                    "initial CacheHttpEngine failed for null cacheManager impl");
        }
        requestConfig = cManager;
    }



    @Override
    public final NetworkResponse execute(NetworkRequest request) throws NetworkException {
        // Store slot 0 is looked up on the first execute and kept; while the manager returns none,
        // every execute throws IllegalArgumentException.
        if (cacheImpl == null) {
            cacheImpl = requestConfig.getCacheStore(0);
            if (cacheImpl == null) {
                throw new IllegalArgumentException("CacheHttpEngine execute failed for null cache impl");
            }
        }
        if (request.getMethod() == 1) {
            // requests of method 1 always bypass the cache
            return super.execute(request);
        } else {
            long now = System.currentTimeMillis();
            // The key is built from the original URL, the same key later used to store the network
            // response.
            NetworkResponse cacheCandidate = (NetworkResponse) cacheImpl.get(request.buildKey(request.getOriginalUrl()));
            CacheStrategy strategy = new CacheStrategy.CacheStrategyBuilder(now, request, cacheCandidate).build();
            NetworkRequest networkRequest = strategy.networkRequest;
            NetworkResponse cacheResponse = strategy.cacheResponse;
            // Neither a network call nor a cached copy is allowed, so a local 504 is returned with
            // request time -1 and response time set to now.
            if (networkRequest == null && cacheResponse == null) {
                NetworkResponse networkResponse = new NetworkResponse();
                networkResponse.code = 504;
                networkResponse.message = "Unsatisfiable Request (only-if-cached)";
                networkResponse.setRequestTime(-1);
                networkResponse.setResponseTime(System.currentTimeMillis());
                return networkResponse;
            }

            // The strategy accepts the cached copy as it is, so no network call happens.
            if (networkRequest == null) {
                return cacheResponse;
            }
            NetworkResponse networkResponse = super.execute(request);

            // A 304 confirms the cached copy; it is returned without being stored again.
            if (cacheResponse != null && networkResponse.code == 304) {
                return cacheResponse;
            }
            if (cacheImpl != null) {
                // Storing needs all four: a response cacheable for the strategy's request, a
                // non-null response, validity under the request's CacheControl, and
                // request.hasError() returning true.
                if (CacheStrategy.isCacheable(networkResponse, networkRequest) && networkResponse != null &&
                        CacheControl.isCacheValid(networkResponse, request.getCacheControl()) && request.hasError()) {
                    try {
                        byte[] body = networkResponse.getBody();
                        if (networkResponse.code == 200 && body != null && body.length != 0) {
                            // A fixed expiry from the request takes precedence over whatever the
                            // response headers say.
                            if (request.getCacheControl().hasFixedExpiry()) {
                                cacheImpl.put(
                                        request.buildKey(request.getOriginalUrl()), networkResponse, request.getCacheControl().getFixedExpiry());
                            } else {

                                CacheControl respCacheControl = CacheControl.parse(networkResponse.headers);
                                // Example: max-age 60 passes both tests; the second test rejects a
                                // max-age whose multiplication by 1000 wraps to a non-positive
                                // value.
                                if (respCacheControl.getMaxAge() > 0 && respCacheControl.getMaxAge() * 1000 > 0) {
                                    cacheImpl.put(request.buildKey(request.getOriginalUrl()), networkResponse);
                                }
                            }
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }

                }
            }

            return networkResponse;
        }

    }
}
