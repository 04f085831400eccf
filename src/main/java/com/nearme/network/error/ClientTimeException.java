/*
 * Reports a wrong client clock with a fixed message and no response or cause.
 */
package com.nearme.network.error;

public final class ClientTimeException extends NetworkException {
    @Override
    public final String getMessage() {
        return "Client time is wrong !";
    }
}
