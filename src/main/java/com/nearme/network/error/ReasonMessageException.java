/*
 * A MessageException variant whose message is exactly the constructor's string.
 */
package com.nearme.network.error;

public final class ReasonMessageException extends MessageException {
    public ReasonMessageException(String errorInfo) {
        super(errorInfo);
    }
}
