/*
 * Network failure with no more specific type, always carrying error code 1000.
 */
package com.nearme.network.error2;

public final class GeneralNetworkException extends NetworkException {

    public GeneralNetworkException(String detailMessage) {
        super(detailMessage, 1000);
    }
}
