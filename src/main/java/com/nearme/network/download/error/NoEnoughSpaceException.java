package com.nearme.network.download.error;

import com.nearme.network.error.NetworkException;

/**
 * The storage has less free space than the rest of the download needs.
 */
public final class NoEnoughSpaceException extends NetworkException {

    public NoEnoughSpaceException(String message) {
        setCustomMessage(message);
    }
}
