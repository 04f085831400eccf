/*
 * Serializable pair of response bytes and MIME code that ResponseCache stores per URL and turns
 * back into a WebView response on a cache hit.
 */
package com.nearme.webplus.cache;

import java.io.Serializable;

/**
 * 缓存对象
 *
 */
public final class CacheEntry implements Serializable {
    private byte[] data;

    public final byte[] getData() {
        return data;
    }

    public final void setData(byte[] data) {
        this.data = data;
    }

    private String mimeType;

    public final String getMimeType() {
        return mimeType;
    }

    public final void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }
}
