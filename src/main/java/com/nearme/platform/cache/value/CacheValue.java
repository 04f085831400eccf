package com.nearme.platform.cache.value;

/**
 * implement for cache entry
 * <p>
 * it include a ttl and data value ,provide a method to detect cache is
 * expired,
 * </p>
 */
public final class CacheValue {
    private long expiryTime;
    private byte[] data;

    public CacheValue() {

    }

    /**
     * ttl is in milliseconds from now. It is stored as an absolute expiry time.
     */
    public CacheValue(byte[] data, int ttl) {
        this.data = data;
        this.setTtl(ttl);
    }

    public final byte[] getData() {
        return data;
    }

    public final void setData(byte[] data) {
        this.data = data;
    }

    public final long getExpiryTime() {
        return expiryTime;
    }

    public final void setTtl(long ttl) {
        // For example, ttl 60000 set at time T gives expiry T + 60000.
        this.expiryTime = ttl + System.currentTimeMillis();
    }

    public final boolean isExpired() {
        // Strict comparison: at exactly the expiry millisecond the value is still live.
        return expiryTime < System.currentTimeMillis();
    }

    /**
     * check cache value size
     */
    public final int size() {
        // data must be set first, or this throws NullPointerException.
        return data.length;
    }
}
