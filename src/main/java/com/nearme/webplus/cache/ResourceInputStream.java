/*
 * Serves a response body to WebView whose bytes arrive later: each read first blocks on the
 * PendingResponse until the loader finishes it, then reads from the byte buffer that setData
 * filled. The loader has to call setData before finishing the pending response, because reads use
 * the buffer as soon as waitReady returns. A status other than 0 makes every read report end of
 * stream.
 */
package com.nearme.webplus.cache;

import com.nearme.webplus.util.PendingResponse;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * resource input stream when handling shouldInterceptRequest of WebViewClient
 */

public final class ResourceInputStream extends InputStream {

    private PendingResponse source;
    private ByteArrayInputStream buffer;


    public ResourceInputStream(PendingResponse source) {
        this.source = source;
    }

    public final void setData(byte[] data) {
        buffer = new ByteArrayInputStream(data);
    }

    @Override
    public final int read() throws IOException {
        if (source != null) {
            source.waitReady();
        }
        // Without a source there is nothing to wait for, and the read reports end of stream at
        // once.
        return source != null && source.status == 0 ? buffer.read() : -1;
    }

    @Override
    public final int read(byte[] buffer) throws IOException {
        return read(buffer, 0, buffer.length);
    }

    @Override
    public final int read(byte[] buffer, int offset, int length) throws IOException {
        int count = -1;

        // blocks until the pending response has been finished
        if (source != null) {
            source.waitReady();
        }

        if (source != null && source.status == 0) {
            count = this.buffer.read(buffer, offset, length);
        }
        return count;
    }

    @Override
    public final void close() throws IOException {
        if (buffer != null) {
            try {
                buffer.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Nulling the buffer lets close run a second time without closing it again.
                buffer = null;
            }
        }
        super.close();
    }
}
