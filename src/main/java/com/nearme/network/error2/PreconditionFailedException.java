/*
 * Reports a failed precondition with error code 412, the HTTP Precondition Failed status.
 */
package com.nearme.network.error2;

public final class PreconditionFailedException extends NetworkException {
    public PreconditionFailedException(String detailMessage) {
        super(detailMessage, 412);
    }
}
