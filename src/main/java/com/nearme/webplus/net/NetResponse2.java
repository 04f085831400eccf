/*
 * A mutable holder filled only through setters; each field stays null, or 0 for expires, until it
 * is set. getData returns the stored array itself rather than a copy, so changes to that array
 * show through every later read.
 */
package com.nearme.webplus.net;

/**
 * A loaded web resource: its bytes, mime type, encoding and expiry time.
 */
public final class NetResponse2 {
    private byte[] data;
    private String mimeType;
    private String encoding;
    private long expires;

    public final byte[] getData() {
        return data;
    }

    public final void setData(byte[] data) {
        this.data = data;
    }

    public final String getMimeType() {
        return mimeType;
    }

    public final void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public final String getEncoding() {
        return encoding;
    }

    public final void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    public final long getExpires() {
        return expires;
    }

    public final void setExpires(long expires) {
        this.expires = expires;
    }
}
