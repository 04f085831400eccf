/*
 * Wraps a failure while closing a response stream, keeping both the response and the cause. The
 * message ends with the response code, or with nothing when there is no response.
 */
package com.nearme.network.error;

import com.nearme.network.transport.HttpResponse;

public final class InputStreamCloseException extends NetworkException {
    public InputStreamCloseException(HttpResponse response, Throwable throwable) {
        super(response, throwable);
    }

    @Override
    public final String getMessage() {
        return "InputStreamCloseException ："
                + (getResponse() != null ? getResponse().getResponseCode() : "");
    }
}
