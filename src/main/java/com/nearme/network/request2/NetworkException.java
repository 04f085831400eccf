/*
 * Extends the base network exception with an optional response and a single error code. The code
 * comes from the response status when there is a response, otherwise from a wrapped base-class
 * exception, otherwise it stays -1. getMessage adds the response status and the UTF-8 body text
 * when there is no cause.
 */
package com.nearme.network.request2;

import java.io.IOException;

/**
 * 网络请求异常
 */
public final class NetworkException extends com.nearme.network.error2.NetworkException {

    /**
     * Stays -1 unless a response or a wrapped base-class exception provides a code.
     */
    private int accessResponseCode = -1;

    private NetworkResponse  networkResponse;

    /**
     * No cause is passed to super here.
     */
    public NetworkException(NetworkResponse networkResponse) {
        if (networkResponse != null) {
            this.networkResponse = networkResponse;
            this.accessResponseCode = networkResponse.code;
        }
    }

    public NetworkException(Throwable throwable) {
        super(throwable);

        if (throwable instanceof com.nearme.network.error2.NetworkException) {
            accessResponseCode = ((com.nearme.network.error2.NetworkException)throwable).getErrorCode();
        }
    }

    /**
     * A non-null response's code replaces any code taken from the throwable.
     */
    public NetworkException(Throwable throwable, NetworkResponse networkResponse) {
        this(throwable);
        if (networkResponse != null) {
            this.networkResponse = networkResponse;
            this.accessResponseCode = networkResponse.code;
        }
    }


    @Override
    public final int getErrorCode() {
        return accessResponseCode;
    }

    @Override
    public final String getMessage() {
        String errMsg;
        // With no cause and a response body, status 404 and body "not found" give "network
        // error#responseCode:404not found", with nothing between the code and the text.
        if (cause == null) {
            try {
                if (networkResponse != null && networkResponse.getBody() != null) {
                    errMsg = "network error#responseCode:" + networkResponse.code + new String(networkResponse.getBody(), "UTF-8");
                } else {
                    errMsg = super.getMessage();
                }
            } catch (IOException exp) {
                exp.printStackTrace();
                errMsg = super.getMessage();
            }
        } else {
            errMsg = super.getMessage();
        }
        return errMsg;
    }
}
