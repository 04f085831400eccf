/*
 * Notified when an HttpTask request starts and when it returns its body string.
 */
package com.oppo.uccreditlib.http;

public interface onRequestCallBack {

    public void onReqStart();

    public void onReqFinish(CustomHttpResult customHttpResult, String body);

    public void onReqLoading();

}
