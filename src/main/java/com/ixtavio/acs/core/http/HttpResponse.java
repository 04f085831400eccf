/*
 * Mutable holder for one HTTP result: status code, message, body stream, length and headers,
 * filled through setters and read back through getters.
 */
package com.ixtavio.acs.core.http;

import java.io.InputStream;
import java.util.Map;

public class HttpResponse {
    /**
     * -1 marks a code that was never set.
     */
    private int code = -1;
    private String message;
    private InputStream content = null;
    /**
     * -1 means the length is unknown or was never set.
     */
    private long contentLength = -1;
    private Map<String, String> headers;

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setContent(InputStream content) {
        this.content = content;
    }

    public void setContentLength(long contentLength) {
        this.contentLength = contentLength;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public InputStream getContent() {
        return content;
    }

    public long getContentLength() {
        return contentLength;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }
}
