package com.heytap.usercenter.accountsdk.http;

/**
 * Holds the callback of an account details request.
 */
public class AccountNameTask {

    /**
     * onReqStart and onReqFinish run on the main thread, onReqLoading on the worker thread.
     */
    public interface onReqAccountCallback<T> {
        void onReqStart();

        void onReqLoading();

        void onReqFinish(T result);
    }
}
