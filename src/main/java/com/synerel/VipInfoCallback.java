/*
 * Bridges OKHttpUtils callbacks to a ResultCallback. parseNetworkResponse reads the body as text
 * and hands it to VipInfoResponse, whose data becomes a VIPInfo. onResponse forwards the whole
 * response to onSuccess without checking its success flag. onError calls onFailure without the
 * exception; a null listener ignores both.
 */
package com.synerel;

import com.heytap.accountsdk.net.security.callback.Callback;
import com.heytap.usercenter.accountsdk.http.UCCommonResponse;
import com.heytap.vip.http.ResultCallback;

import okhttp3.Call;
import okhttp3.Response;

public final class VipInfoCallback extends Callback {
    public final ResultCallback listener;

    public VipInfoCallback(final ResultCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(final Object object, final String id) {
        final UCCommonResponse response = (UCCommonResponse) object;
        if (listener != null) {
            listener.onSuccess(response);
        }
    }

    @Override
    public void onError(final Call call, final Exception e, final String id) {
        if (listener != null) {
            listener.onFailure();
        }
    }

    @Override
    public Object parseNetworkResponse(final Response response, final String id) throws Exception {
        return new VipInfoResponse().parseNetworkResponse(response.body().string());
    }
}
