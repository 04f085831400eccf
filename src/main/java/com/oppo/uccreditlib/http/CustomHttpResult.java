/*
 * Carries one request's operation id, request parameter object and HTTP status code.
 */
package com.oppo.uccreditlib.http;

public class CustomHttpResult {

    public int mOpId = 0;

    public Object param = null;

    public int mHttpCode = 408;

    public CustomHttpResult(int opId) {
        mOpId = opId;
    }

}
