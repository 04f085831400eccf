/*
 * Mutable MIME type and body stream that ResponseCache fills from a cache hit or a pending network
 * load before wrapping it in a WebResourceResponse.
 */
package com.nearme.webplus.cache;

import java.io.InputStream;

public final class CachedResponse {
    private String mimeType;

    public final void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public final String getMimeType() {
        return mimeType;
    }

    private InputStream stream;

    public final void setStream(InputStream stream) {
        this.stream = stream;
    }

    public final InputStream getStream() {
        return stream;
    }
}
