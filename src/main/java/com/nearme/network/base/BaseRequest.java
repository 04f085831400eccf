package com.nearme.network.base;

import com.nearme.network.request2.ParsedRequest;

/**
 * The type Base request.
 *
 * @param <T> the type parameter
 */
public abstract class BaseRequest<T> extends ParsedRequest<T> {

    /**
     * Instantiates a new Base request.
     *
     * @param url the url
     */
    public BaseRequest(String url) {
        // Always passes method 0. This constructor offers no way to choose another.
        super(0, url);
    }
}
