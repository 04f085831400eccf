/*
 * Reports an unexpected response code, optionally with a text. getMessage builds, for example,
 * "response code error:500", or "response code error:500#busy" when the text is "busy"; an empty
 * text is left out.
 */
package com.nearme.network.error;

import android.text.TextUtils;

public final class ResponseCodeException extends NetworkException {
    private int code;
    private String message;

    public ResponseCodeException(int code) {
        this.code = code;
    }

    public ResponseCodeException(int code, String message) {
        this(code);
        this.message = message;
    }

    @Override
    public final String getMessage() {
        StringBuilder messageBuilder = new StringBuilder();
        messageBuilder.append("response code error:");
        messageBuilder.append(code);
        if (!TextUtils.isEmpty(message)) {
            messageBuilder.append("#");
            messageBuilder.append(message);
        }
        return messageBuilder.toString();
    }
}
