/*
 * Holds one OKHttpRequest and, once executed, the OkHttp Request and Call made from it on the
 * client that OKHttpUtils shares.
 */
package com.heytap.accountsdk.net.security.request;

import com.heytap.accountsdk.net.security.OKHttpUtils;
import com.heytap.accountsdk.net.security.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A built request, run on the shared client: execute(callback) in the background with the
 * result on the main thread, execute() on the calling thread.
 */
public class OKHttpRequestCall {
    private final OKHttpRequest okHttpRequest;
    private Request request;
    private Call call;

    public OKHttpRequestCall(OKHttpRequest request) {
        this.okHttpRequest = request;
    }

    /**
     * Generates a fresh Request on every execute and replaces the stored request and call, so
     * getCall, getRequest and cancel refer to the latest run only.
     */
    private Call buildCall() {
        request = okHttpRequest.generateRequest();
        call = OKHttpUtils.getInstance().getOkHttpClient().newCall(request);
        return call;
    }

    public void execute(Callback callback) {
        buildCall();
        if (callback != null) {
            // onBefore sees the built request before OKHttpUtils dispatches it.
            callback.onBefore(request, okHttpRequest.getUrl());
        }
        OKHttpUtils.getInstance().request(this, callback);
    }

    public Response execute() throws IOException {
        return buildCall().execute();
    }

    public Call getCall() {
        return call;
    }

    public Request getRequest() {
        return request;
    }

    public OKHttpRequest getOkHttpRequest() {
        return okHttpRequest;
    }

    /**
     * Before any execute there is no call, so cancel does nothing.
     */
    public void cancel() {
        if (call != null) {
            call.cancel();
        }
    }
}
