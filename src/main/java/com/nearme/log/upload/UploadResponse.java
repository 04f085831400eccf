/*
 * Holds the result of one upload request: status code, headers, body stream and message, all fixed
 * at construction; only the status code is readable, and LogUploader treats 200 as success.
 */
package com.nearme.log.upload;

import java.io.InputStream;
import java.util.Map;

/**
 * 请求响应
 * 
 */
public final class UploadResponse {

    private int statusCode;
    private Map<String, String> headers;
    private InputStream body;
    private String message;

    public UploadResponse(int statusCode, Map<String, String> headers,
            InputStream body, String message) {
        super();
        this.statusCode = statusCode;
        this.headers = headers;
        this.body = body;
        this.message = message;
    }

    public final int getStatusCode() {
        return statusCode;
    }

}
