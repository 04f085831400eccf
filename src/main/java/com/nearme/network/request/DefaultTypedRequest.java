package com.nearme.network.request;

/**
 * The type Default typed request.
 *
 * @param <T> the type parameter
 */
public class DefaultTypedRequest<T> extends TypedRequest<T> {

    /**
     * Instantiates a new Default typed request.
     *
     * @param url the url
     */
    public DefaultTypedRequest(String url) {
        // This adds nothing to TypedRequest, so the caller must still call setClazz.
        super(url);
    }

    /**
     * Instantiates a new Default typed request.
     *
     * @param method the method
     * @param url    the url
     */
    public DefaultTypedRequest(int method, String url) {
        super(method, url);
    }
}
