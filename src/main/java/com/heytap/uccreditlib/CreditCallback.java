package com.heytap.uccreditlib;

/**
 * Answer of a credits request: onSuccess with the server's result code and the data as JSON,
 * onFailed with the code and message of the failure.
 */
public interface CreditCallback {

    void onSuccess(int code, String resultMsg);

    void onFailed(int code, String resultMsg);
}
