package com.nearme.network.exception;

import com.nearme.network.error2.NetworkException;

/**
 * A request that failed: the cause is the error from sending it or from reading its result.
 */
public class HttpException extends NetworkException {

    public HttpException(Throwable cause) {
        super(cause);
    }
}
