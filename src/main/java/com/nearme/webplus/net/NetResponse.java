/*
 * Plain holder for a loaded body, its Content-Type and a timestamp; ResponseCache copies the bytes
 * and the Content-Type, converted to a MIME code, into a CacheEntry on success.
 */
package com.nearme.webplus.net;

/**
 * 封装网络响应对象
 *
 */
public final class NetResponse {
    private byte[] data;

    public final byte[] getData() {
        return data;
    }

    public final void setData(byte[] data) {
        this.data = data;
    }

    private String contentType;

    public final String getContentType() {
        return contentType;
    }

    public final void setContentType(String contentType) {
        this.contentType = contentType;
    }

    private long timestamp;
    public final long getTimestamp() {
        return timestamp;
    }

    public final void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
