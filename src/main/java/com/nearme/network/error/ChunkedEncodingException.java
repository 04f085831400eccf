/*
 * Signals a chunked-encoding failure on a response. It keeps the response but no cause, and its
 * message is always the fixed class name.
 */
package com.nearme.network.error;

import com.nearme.network.transport.HttpResponse;

public final class ChunkedEncodingException extends NetworkException {
    public ChunkedEncodingException(HttpResponse response) {
        super(response, null);
    }

    @Override
    public final String getMessage() {
        return "ChunkedEncodingException";
    }
}
