/*
 * Signals that no network is usable; its error code is always 1001.
 */
package com.nearme.network.error2;

public final class NetworkUnavailableException extends NetworkException {

    public NetworkUnavailableException(String detailMessage) {
        super(detailMessage, 1001);
    }
}
