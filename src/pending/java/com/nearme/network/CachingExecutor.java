/*
 * Wraps the base send with a response cache taken from the CacheSource under schema 1. Requests
 * that skip the cache go straight to the network. Others look up a stored response by the
 * request's cache key and send its etag as a conditional header. Fresh 200 responses with a body
 * are stored, and the stored response is returned when the network fails or answers with any other
 * status.
 */
package com.nearme.network;

import android.text.TextUtils;
import android.util.Log;

import com.nearme.network.cache.Cache;
import com.nearme.network.cache.CacheSource;
import com.nearme.network.engine.HttpClient;
import com.nearme.network.exception.HttpException;
import com.nearme.network.request.HttpResponse2;
import com.nearme.network.request.Request;
import com.nearme.network.util.NetLog;

import java.util.Iterator;
import java.util.Map;

/**
 * Executor that falls back to a cached response and sends the cached etag.
 */
public final class CachingExecutor<T> extends BaseExecutor<T>{

    public CachingExecutor(HttpClient client, CacheSource cacheSource) {
        super(client);
        this.cacheSource = cacheSource;
    }

    private CacheSource cacheSource;
    /**
     * Fetched lazily on the first cached send. NetEngine builds a new executor per call, so this
     * lookup repeats for each request.
     */
    private Cache cache;
    @Override
    protected final HttpResponse2 send(Request request) throws HttpException {
        if (NetLog.debug) {
            Log.i("network", "NetRequireCacheStore, execute: " + request.getUrl());
        }
        boolean localCache = false;
        // Cache mode 1, or a cache control saying no-cache or no-store, bypasses both the lookup
        // and the storing.
        if (request.getCacheMode() == 1) {
            localCache = true;
        } else {
            if (request.getCacheControl() != null && (request.getCacheControl().isNoCache() || request.getCacheControl().isNoStore())) {
                localCache = true;
            }
        }

        if (localCache) {
            return super.send(request);
        } else {

            HttpResponse2 cacheResponse = null;
            if (this.cache == null && cacheSource != null) {
                this.cache = cacheSource.getCache(1);
            }
            if (this.cache != null && request.shouldCache()) {
                cacheResponse = (HttpResponse2) this.cache.get(request.getCacheKey(request.getUrl()));

                // Only a cached entry that has headers can supply an etag, and an empty etag adds
                // no header.
                if (cacheResponse != null && cacheResponse.headers != null) {
                    final String etag = extractEtag(cacheResponse.headers);
                    if (!TextUtils.isEmpty(etag)) {
                        request.addHeader("x-if-none-match", etag);
                    }
                }
            }
            HttpException exception = null;
            HttpResponse2 result = null;
            try {
                HttpResponse2 response = super.send(request);
                result = response;

                if (result != null) {
                    final int statusCode = result.statusCode;
                    // Only a 200 returns here; any other status, or a null response, falls through
                    // to the fallback below.
                    if (statusCode == 200) {
                        if (this.cache != null && request.shouldCache()) {
                            try {
                                // Empty or missing bodies are not stored, and a failing put is
                                // only printed, so it cannot fail the request.
                                if (result.body != null && result.body.length > 0) {
                                    this.cache.put(request.getCacheKey(request.getUrl()), response);
                                }

                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }

                        if (NetLog.debug) {
                            Log.i("network", "NetRequireCacheStore, execute end: " + request.getUrl());
                        }

                        return response;
                    }
                }
            } catch (Exception e) {
                if (NetLog.debug) {
                    e.printStackTrace();
                }
                if (e instanceof HttpException) {
                    exception = (HttpException)e;
                } else {
                    exception = new HttpException(e);
                }
            }

            // Fallback order: a cached response wins over both an exception and a non-200 result.
            // Without one, the exception is thrown; otherwise the non-200 or null result goes back
            // to execute, which decides whether it is an error.
            if (cacheResponse != null) {
                return cacheResponse;
            } else if (exception != null) {
                throw exception;
            } else {
                return result;
            }
        }
    }

    /**
     * Scans every header for a key equal to x-etag, ignoring case. If several match, the last one
     * iterated wins; with none, the result stays the empty starting string.
     */
    private static String extractEtag(Map<String, String> headers) {
        String etag = "";
        final Iterator<Map.Entry<String, String>> iterator = headers.entrySet().iterator();
        while (iterator.hasNext()) {
            final Map.Entry<String, String> entry = iterator.next();
            etag = entry.getKey().equalsIgnoreCase("x-etag") ? entry.getValue() : etag;
        }
        return etag;
    }
}
