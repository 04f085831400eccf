package com.nearme.download;

/**
 * A RandomAccessStore operation failed; the cause, when there is one, is the underlying I/O error.
 */
public class StoreException extends Exception {

    public StoreException(String message) {
        super(message);
    }

    public StoreException(String message, Throwable cause) {
        super(message, cause);
    }
}
