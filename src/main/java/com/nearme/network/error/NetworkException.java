/*
 * Root of this package's errors, optionally carrying the HttpResponse and the underlying cause. A
 * non-empty message set through setCustomMessage takes priority over the standard message, which
 * is the cause's toString when a cause was given. Subclasses that override getMessage skip both.
 */
package com.nearme.network.error;

import android.text.TextUtils;

import com.nearme.network.transport.HttpResponse;

public class NetworkException extends Exception {
    private HttpResponse response;
    private String customMessage;

    public NetworkException() {

    }

    private NetworkException(Throwable cause) {
        super(cause);
    }

    public NetworkException(HttpResponse response, Throwable processedException) {
        this(processedException);
        this.response = response;
    }

    public HttpResponse getResponse() {
        return response;
    }

    @Override
    public String getMessage() {
        if (!TextUtils.isEmpty(customMessage)) {
            return customMessage;
        }
        return super.getMessage();
    }

    public void setCustomMessage(String message) {
        this.customMessage = message;
    }

}
