package com.nearme.network.exception;

import com.nearme.network.error2.NetworkException;

/**
 * The server answered with a status code that is not a success.
 */
public class HttpStatusException extends NetworkException {

    public HttpStatusException(int statusCode) {
        super("http status " + statusCode, statusCode);
    }

    public int getStatusCode() {
        return getErrorCode();
    }
}
