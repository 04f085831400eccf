package com.nearme.network.cache;

import android.text.TextUtils;

import com.nearme.network.request2.NetworkRequest;
import com.nearme.network.request2.NetworkResponse;

import java.util.Map;

/**
 * Decides, for a request and the response cached for it, whether to answer from the cache, ask
 * the network (conditionally, when the cached copy carries a validator) or both. A null
 * networkRequest means the cache answers; a null cacheResponse means the network does; both null
 * means neither may (only the cache was allowed and it has nothing).
 */
public final class CacheStrategy {

    public final NetworkRequest networkRequest;
    public final NetworkResponse cacheResponse;

    private CacheStrategy(NetworkRequest networkRequest, NetworkResponse cacheResponse) {
        this.networkRequest = networkRequest;
        this.cacheResponse = cacheResponse;
    }

    /**
     * Whether a response to this request may be stored: a status whose response is cacheable by
     * default, and neither side says no-store.
     */
    public static boolean isCacheable(NetworkResponse response, NetworkRequest request) {
        if (response == null) {
            return false;
        }
        switch (response.code) {
            case 200:
            case 203:
            case 204:
            case 300:
            case 301:
            case 308:
            case 404:
            case 405:
            case 410:
            case 414:
            case 501:
                break;
            default:
                return false;
        }
        if (response.getCacheControl().isNoStore()) {
            return false;
        }
        CacheControl requestControl = request == null ? null : request.getCacheControl();
        return requestControl == null || !requestControl.isNoStore();
    }

    private static String header(Map<String, String> headers, String name) {
        if (headers == null) {
            return null;
        }
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            if (name.equalsIgnoreCase(entry.getKey())) {
                return entry.getValue();
            }
        }
        return null;
    }

    public static final class CacheStrategyBuilder {
        private final long now;
        private final NetworkRequest request;
        private final NetworkResponse cacheCandidate;

        public CacheStrategyBuilder(long now, NetworkRequest request, NetworkResponse cacheCandidate) {
            this.now = now;
            this.request = request;
            this.cacheCandidate = cacheCandidate;
        }

        public CacheStrategy build() {
            CacheControl requestControl = request.getCacheControl();
            boolean onlyCache = requestControl != null && requestControl.isForceUseOfflineCache();
            if (cacheCandidate == null) {
                return onlyCache ? new CacheStrategy(null, null) : new CacheStrategy(request, null);
            }
            if (onlyCache) {
                return new CacheStrategy(null, cacheCandidate);
            }
            if (requestControl != null && requestControl.isNoCache()) {
                return new CacheStrategy(request, null);
            }
            long age = Math.max(0, now - cacheCandidate.getResponseTime());
            int maxAge = cacheCandidate.getCacheControl().getMaxAge();
            if (!cacheCandidate.getCacheControl().isNoCache() && maxAge > 0 && age < maxAge * 1000L) {
                return new CacheStrategy(null, cacheCandidate);
            }
            // Stale: ask the server whether the cached copy still holds.
            String etag = header(cacheCandidate.headers, "ETag");
            String lastModified = header(cacheCandidate.headers, "Last-Modified");
            if (!TextUtils.isEmpty(etag)) {
                request.putHeader("If-None-Match", etag);
            } else if (!TextUtils.isEmpty(lastModified)) {
                request.putHeader("If-Modified-Since", lastModified);
            } else {
                return new CacheStrategy(request, null);
            }
            return new CacheStrategy(request, cacheCandidate);
        }
    }
}
