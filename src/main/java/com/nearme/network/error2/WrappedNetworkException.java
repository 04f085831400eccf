/*
 * Wraps any Throwable with a description; the error code is copied when the cause is a
 * NetworkException and otherwise stays -1.
 */
package com.nearme.network.error2;

/**
 * 异常的包装
 */
public final class WrappedNetworkException extends NetworkException {
    private String description;
    public WrappedNetworkException(String description, Throwable cause) {
        super(cause);
        this.description = description;
    }
}
