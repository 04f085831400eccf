package com.nearme.common.exception;

/**
 * A request that could not be sent, or that the server answered with a failure status.
 */
public class HttpException extends Exception {
    private final int statusCode;

    public HttpException(int statusCode, String message) {
        super(message);
        this.statusCode = statusCode;
    }

    public HttpException(String message, Throwable cause) {
        super(message, cause);
        this.statusCode = 0;
    }

    /** The server's status code; 0 when no answer came. */
    public int getStatusCode() {
        return statusCode;
    }
}
