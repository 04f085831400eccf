package com.nearme.themespace.network;

/**
 * Told once a request has ended, with its result (null when it failed).
 */
public interface ResponseCallback {

    void finish(Object result);
}
