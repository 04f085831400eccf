package com.nearme.themespace.network;

/**
 * Receives an integer progress value and an untyped result from work.
 */
public interface TaskCallback {
    void onProgress(int progress);

    void onResult(Object result);
}
