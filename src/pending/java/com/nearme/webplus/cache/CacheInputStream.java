/*
 * InputStream whose reads are held behind a Gate. Each read first calls await on the gate and
 * returns bytes from the buffer set by setData only when the gate's status is 0, otherwise -1 as
 * end of stream. ResponseCache hands it to a WebView response before the body has arrived, passing
 * it and its gate to the loader.
 */
package com.nearme.webplus.cache;

import com.nearme.webplus.util.Gate;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 缓存的输入流
 *
 */
public final class CacheInputStream extends InputStream {
    private ByteArrayInputStream data;
    private Gate context;

    public CacheInputStream(Gate context) {
        this.context = context;
    }

    public final void setData(byte[] data) {
        this.data = new ByteArrayInputStream(data);
    }

    @Override
    public final int read() throws IOException {
        if (context != null) {
            context.await();
        }
        // With a null gate every read returns -1; setData must have been called before a read sees
        // status 0.
        return context != null && context.status == 0 ? data.read() : -1;
    }

    @Override
    public final int read(byte[] buffer) throws IOException {
        return read(buffer, 0, buffer.length);
    }

    @Override
    public final int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
        if (context != null) {
            context.await();
        }
        return context != null && context.status == 0 ? data.read(buffer, byteOffset, byteCount) : -1;
    }

    @Override
    public final void close() throws IOException {
        if (data != null) {
            try {
                data.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                data = null;
            }
        }
        super.close();
    }
}
