package com.nearme.network.request;

import com.nearme.network.exception.HttpStatusException;
import com.nearme.network.request2.NetworkResponse;

/**
 * A response that could not be used: its status was not a success, or its body could not be
 * parsed (the cause then says why).
 */
public class ResponseException extends HttpStatusException {

    private final NetworkResponse response;

    public ResponseException(NetworkResponse response) {
        super(response == null ? -1 : response.code);
        this.response = response;
    }

    public ResponseException(Throwable cause, NetworkResponse response) {
        this(response);
        this.cause = cause;
    }

    public NetworkResponse getResponse() {
        return response;
    }
}
