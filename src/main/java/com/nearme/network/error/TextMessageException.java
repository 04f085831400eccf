/*
 * A MessageException variant that uses the constructor's string as its message.
 */
package com.nearme.network.error;

public final class TextMessageException extends MessageException {
    public TextMessageException(String errorInfo) {
        super(errorInfo);
    }
}
