package com.nearme.network.request;

import com.nearme.network.error2.NetworkException;

/**
 * The failure of an asynchronous request as its listener receives it; the cause is the error the
 * request ran into (its error code is kept when it has one).
 */
public class RequestException extends NetworkException {

    public RequestException(Throwable cause) {
        super(cause);
    }
}
