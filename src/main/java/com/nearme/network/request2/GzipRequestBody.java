/*
 * Wraps another RequestBody and gzip-compresses its bytes once, when constructed. Later calls
 * return the stored compressed bytes and the wrapped body's content type.
 */
package com.nearme.network.request2;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

/**
 * gzip压缩请求主体
 */
public final class GzipRequestBody implements RequestBody {

    private RequestBody delegate;
    private byte[]      compressed;


    /**
     * Reads delegate.getBytes() once. If anything throws, the stack trace is printed and
     * compressed stays null, so getBytes returns null.
     */
    public GzipRequestBody(RequestBody body) {
        this.delegate = body;
        final ByteArrayOutputStream stream = new ByteArrayOutputStream();
        try {
            final OutputStream gzip = new GZIPOutputStream(stream);
            gzip.write(delegate.getBytes());
            // Closing writes the gzip trailer, so the bytes must be taken from the stream after
            // this call.
            gzip.close();
            compressed = stream.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * RequestBody实现
     */
    @Override
    public final String getContentType() {
        // Content type is passed through unchanged.
        return delegate.getContentType();
    }

    /**
     * RequestBody实现
     */
    @Override
    public final byte[] getBytes() {
        return compressed;
    }
}
