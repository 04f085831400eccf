/*
 * Reports a content length problem with its own response and length fields; getResponse returns
 * this class's field, so the parent's response stays null. The message adds the response info, if
 * there is a response, then the length: a null response and length 100 give
 * "ContentLengthException:100".
 */
package com.nearme.network.error;

import com.nearme.network.transport.HttpResponse;

public final class ContentLengthException extends NetworkException {
    private HttpResponse response;
    private long length;

    public ContentLengthException(HttpResponse response, long length) {
        this.length = length;
        this.response = response;
    }

    @Override
    public final HttpResponse getResponse() {
        return response;
    }

    @Override
    public final String getMessage() {
        return "ContentLengthException:" + (this.response != null ? this.response.getInfo() : "") + this.length;
    }
}
