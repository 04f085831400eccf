/*
 * A MessageException whose message is exactly the string passed to the constructor.
 */
package com.nearme.network.error;

public final class DetailMessageException extends MessageException {
    public DetailMessageException(String errorInfo) {
        super(errorInfo);
    }
}
