/*
 * Carries a status code for callers through getCode. Its message is inherited, so it stays null
 * unless setCustomMessage is used.
 */
package com.nearme.network.error;

public final class StatusCodeException extends NetworkException {
    private int code;

    public StatusCodeException(int statusCode) {
        code = statusCode;
    }

    public final int getCode() {
        return code;
    }
}
