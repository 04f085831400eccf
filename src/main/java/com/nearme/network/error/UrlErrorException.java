/*
 * Reports a bad URL; the message is "url is error:" followed by the URL exactly as given.
 */
package com.nearme.network.error;

public final class UrlErrorException extends NetworkException {
    private String url;

    public UrlErrorException(String url) {
        this.url = url;
    }

    @Override
    public final String getMessage() {
        return "url is error:" + url;
    }
}
