package com.nearme.common.http;

import java.io.InputStream;

/**
 * A response body to be read as a stream, with the length the server gave (-1 when unknown).
 */
public class ResponseStream {
    private final InputStream baseStream;
    private final long contentLength;

    public ResponseStream(InputStream baseStream, long contentLength) {
        this.baseStream = baseStream;
        this.contentLength = contentLength;
    }

    public InputStream getBaseStream() {
        return baseStream;
    }

    public long getContentLength() {
        return contentLength;
    }
}
