package com.nearme.network;

/**
 * Result of an asynchronous request: the data on success, the reason on failure, with the
 * request's status, event and error code.
 */
public interface RequestCallback<T> {

    void onSuccess(int status, int event, int errorCode, T result);

    void onFailure(int status, int event, int errorCode, Object reason);
}
