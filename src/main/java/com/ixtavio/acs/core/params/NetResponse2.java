/*
 * Holds one network answer in final fields that are filled once from a Builder; the private
 * constructor means every instance comes from Builder.build(). Fields left unset on the builder
 * come out as code -1, contentLength -1 and a null message, headers map and stream. The headers
 * map and the stream are held by reference, not copied.
 */
package com.ixtavio.acs.core.params;

import java.io.InputStream;
import java.util.Map;

/**
 * What a network executor answers: the HTTP status (-1 when none came), its message, the body
 * length (-1 when unknown), the response headers and the still open body stream, which the reader
 * closes.
 */
public final class NetResponse2 {
    public final int code;
    public final String message;
    public final long contentLength;
    public final Map<String, String> headers;
    public final InputStream inputStream;

    private NetResponse2(Builder builder) {
        this.code = builder.code;
        this.message = builder.message;
        this.contentLength = builder.contentLength;
        this.headers = builder.headers;
        this.inputStream = builder.inputStream;
    }

    @Override
    public String toString() {
        // The body stream is left out, so logging a response never touches or reads it.
        return "NetResponse{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", contentLength=" + contentLength +
                ", headers=" + headers +
                '}';
    }

    /**
     * Each build() call makes a new response, but repeated calls share the same headers map and
     * the same stream.
     */
    public static class Builder {
        private int code = -1;
        private String message;
        private long contentLength = -1;
        private Map<String, String> headers;
        private InputStream inputStream;

        public Builder setCode(int code) {
            this.code = code;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setContentLength(long contentLength) {
            this.contentLength = contentLength;
            return this;
        }

        public Builder setHeaders(Map<String, String> headers) {
            this.headers = headers;
            return this;
        }

        public Builder setContent(InputStream inputStream) {
            this.inputStream = inputStream;
            return this;
        }

        public NetResponse2 build() {
            return new NetResponse2(this);
        }
    }
}
