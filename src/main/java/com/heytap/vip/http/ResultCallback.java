package com.heytap.vip.http;

/**
 * Answer of a VIP server request: the parsed reply, or that the request failed.
 */
public interface ResultCallback<T> {
    void onSuccess(T response);

    void onFailure();
}
