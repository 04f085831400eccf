package com.nearme.webplus.net;

/**
 * ResourceLoader finishes its pending response in both methods, so each request should end in
 * exactly one of them.
 */
public interface NetCallback<T> {

    /**
     * When the network request succeeds, the client implements this method to handle the request
     * response result.
     */
    void onSuccess(T result);

    /**
     * When the network request fails, the client implements this method to handle the request
     * response result.
     */
    void onError(String message);
}
