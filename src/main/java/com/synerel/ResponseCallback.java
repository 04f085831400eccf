/*
 * Adapts a network callback to a ResultCallback: the response body is parsed by
 * VipCardOperationResponse, the result goes to onSuccess, and transport errors go to onFailure. A
 * null wrapped callback makes both outcomes no-ops.
 */
package com.synerel;

import com.heytap.accountsdk.net.security.callback.Callback;
import com.heytap.usercenter.accountsdk.http.UCCommonResponse;
import com.heytap.vip.http.ResultCallback;

import okhttp3.Call;
import okhttp3.Response;

public final class ResponseCallback extends Callback {
    public final ResultCallback callback;

    public ResponseCallback(ResultCallback resultCallback) {
        this.callback = resultCallback;
    }

    @Override
    public final void onError(Call call, Exception exc, String str) {
        ResultCallback resultCallback = this.callback;
        if (resultCallback != null) {
            resultCallback.onFailure();
        }
    }

    @Override
    public final void onResponse(Object obj, String str) {
        // Relies on parseNetworkResponse having produced a UCCommonResponse or null; any other
        // type throws ClassCastException here.
        UCCommonResponse commonResponse = (UCCommonResponse) obj;
        ResultCallback resultCallback = this.callback;
        if (resultCallback != null) {
            resultCallback.onSuccess(commonResponse);
        }
    }

    @Override
    public final Object parseNetworkResponse(Response response, String str) {
        try {
            // Any failure reading or parsing the body is rethrown unchanged, checked exceptions
            // included, rather than wrapped.
            return new VipCardOperationResponse().parseNetworkResponse(response.body().string());
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable, including checked ones, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
