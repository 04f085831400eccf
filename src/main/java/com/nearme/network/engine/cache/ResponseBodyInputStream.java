/*
 * Adapts an OkHttp ResponseBody to the InputStream the library hands out, so closing the stream
 * also closes the body.
 */
package com.nearme.network.engine.cache;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

public final class ResponseBodyInputStream extends InputStream {
    private ResponseBody responseBody;

    public ResponseBodyInputStream(ResponseBody body) {
        this.responseBody = body;
    }

    @Override
    public final int read() throws IOException {
        // Every read goes through the body's byte stream over one shared source, so reads continue
        // in order.
        return responseBody.byteStream().read();
    }

    @Override
    public final int read(byte[] buf) throws IOException {
        return responseBody.byteStream().read(buf);
    }

    @Override
    public final int read(byte[] buf, int off, int len) throws IOException {
        return responseBody.byteStream().read(buf, off, len);
    }

    @Override
    public final void close() throws IOException {
        super.close();
        responseBody.close();
    }
}
