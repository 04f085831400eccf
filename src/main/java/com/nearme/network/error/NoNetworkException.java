/*
 * Reports missing connectivity; getMessage returns a fixed text held in a field.
 */
package com.nearme.network.error;

public class NoNetworkException extends NetworkException {

    private String message = "No Net Work Exception";

    @Override
    public String getMessage() {
        return this.message;
    }

}
