package com.heytap.usercenter.accountsdk.http;

/**
 * Steps of a request: onReqStart and onReqFinish on the main thread, onReqLoading on the worker
 * thread with the raw reply, returning what onReqFinish receives.
 */
public interface UCRequestCallBack<T> extends com.oppo.usercenter.sdk.http.UCRequestCallBack<T> {
}
