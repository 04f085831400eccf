package com.nearme.network.cache;

import com.nearme.network.request2.NetworkResponse;

import java.util.Locale;
import java.util.Map;

/**
 * Cache policy of a request, or the one a response's Cache-Control / Pragma headers declare.
 */
public final class CacheControl {

    /** Use the cache as the response headers allow. */
    public static final CacheControl DEFAULT = new CacheControl(false, false, -1, false, -1);

    /** Neither read from nor write to the cache. */
    public static final CacheControl NO_CACHE = new CacheControl(true, true, -1, false, -1);

    private final boolean noCache;
    private final boolean noStore;
    private final int maxAgeSeconds;
    private final boolean forceUseOfflineCache;
    private final int fixedExpiry;

    private CacheControl(boolean noCache, boolean noStore, int maxAgeSeconds, boolean forceUseOfflineCache,
            int fixedExpiry) {
        this.noCache = noCache;
        this.noStore = noStore;
        this.maxAgeSeconds = maxAgeSeconds;
        this.forceUseOfflineCache = forceUseOfflineCache;
        this.fixedExpiry = fixedExpiry;
    }

    public boolean isNoCache() {
        return noCache;
    }

    public boolean isNoStore() {
        return noStore;
    }

    /** max-age in seconds, -1 when not given. */
    public int getMaxAge() {
        return maxAgeSeconds;
    }

    /** Whether a cached copy is to be used even when it is stale (e.g. "only-if-cached"). */
    public boolean isForceUseOfflineCache() {
        return forceUseOfflineCache;
    }

    public boolean hasFixedExpiry() {
        return fixedExpiry > 0;
    }

    /** The expiry the request fixes for the stored copy, overriding the response headers. */
    public int getFixedExpiry() {
        return fixedExpiry;
    }

    /**
     * Reads the Cache-Control and Pragma headers (names in any case). Without them the result
     * allows caching with no max-age.
     */
    public static CacheControl parse(Map<String, String> headers) {
        boolean noCache = false;
        boolean noStore = false;
        boolean onlyIfCached = false;
        int maxAge = -1;
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                String name = header.getKey();
                String value = header.getValue();
                if (name == null || value == null) {
                    continue;
                }
                if ("Pragma".equalsIgnoreCase(name)) {
                    if (value.toLowerCase(Locale.US).contains("no-cache")) {
                        noCache = true;
                    }
                } else if ("Cache-Control".equalsIgnoreCase(name)) {
                    for (String directive : value.split(",")) {
                        String d = directive.trim().toLowerCase(Locale.US);
                        if (d.equals("no-cache")) {
                            noCache = true;
                        } else if (d.equals("no-store")) {
                            noStore = true;
                        } else if (d.equals("only-if-cached")) {
                            onlyIfCached = true;
                        } else if (d.startsWith("max-age=")) {
                            maxAge = parseSeconds(d.substring("max-age=".length()), maxAge);
                        }
                    }
                }
            }
        }
        return new CacheControl(noCache, noStore, maxAge, onlyIfCached, -1);
    }

    private static int parseSeconds(String value, int defaultValue) {
        String v = value.trim();
        if (v.startsWith("\"") && v.endsWith("\"") && v.length() >= 2) {
            v = v.substring(1, v.length() - 1);
        }
        try {
            long seconds = Long.parseLong(v);
            return seconds > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) Math.max(seconds, 0);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * Whether the response may be stored: neither the request nor the response forbids storing,
     * and either the request fixes an expiry or the response gives a max-age.
     */
    public static boolean isCacheValid(NetworkResponse response, CacheControl requestCacheControl) {
        if (response == null) {
            return false;
        }
        if (requestCacheControl != null && requestCacheControl.isNoStore()) {
            return false;
        }
        CacheControl responseCacheControl = response.getCacheControl();
        if (responseCacheControl.isNoStore()) {
            return false;
        }
        return (requestCacheControl != null && requestCacheControl.hasFixedExpiry())
                || responseCacheControl.getMaxAge() > 0;
    }
}
