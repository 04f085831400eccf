package com.nearme.themespace.net;

/**
 * The answer to a request of the app's server: the parsed response, or the network state that
 * made it fail.
 */
public interface NetCallback<T> {

    void onSuccess(T result);

    /**
     * @param netState why the request failed: the code of the network state or of the server error
     */
    void onFailed(int netState);
}
