package com.oppo.usercenter.sdk.http;

/**
 * Steps of a request: onReqStart and onReqFinish on the main thread, onReqLoading on the worker
 * thread with the raw reply (null on failure), returning what onReqFinish receives.
 */
public interface UCRequestCallBack<T> {

    void onReqStart();

    Object onReqLoading(byte[] bytes);

    void onReqFinish(T result);
}
