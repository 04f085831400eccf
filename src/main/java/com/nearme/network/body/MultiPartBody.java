package com.nearme.network.body;

import com.nearme.network.request2.RequestBody;

import java.io.File;

/**
 * A request body sent either from bytes in memory or straight from a file (when there are no
 * bytes), so large uploads need not be read into memory.
 */
public class MultiPartBody implements RequestBody {

    private final String contentType;
    private final byte[] bytes;
    private final File file;

    public MultiPartBody(String contentType, File file) {
        this.contentType = contentType;
        this.bytes = null;
        this.file = file;
    }

    public MultiPartBody(String contentType, byte[] bytes) {
        this.contentType = contentType;
        this.bytes = bytes;
        this.file = null;
    }

    @Override
    public String getContentType() {
        return contentType;
    }

    /** The bytes to send, null when the body is a file. */
    @Override
    public byte[] getBytes() {
        return bytes;
    }

    /** The file to send, null when the body is bytes. */
    public File getFile() {
        return file;
    }
}
