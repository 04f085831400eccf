/*
 * Base for exceptions whose getMessage returns the text given at construction, which bypasses any
 * custom message.
 */
package com.nearme.network.error;

public abstract class MessageException extends NetworkException {
    String message;

    public MessageException(String errorMessage) {
        message = errorMessage;
    }

    @Override
    public String getMessage() {
        return this.message;
    }
}
