/*
 * Returns the whole response body as a string, read on the background thread before onResponse
 * runs.
 */
package com.heytap.accountsdk.net.security.callback;

import com.platform.usercenter.annotation.Keep;

import okhttp3.Response;

/**
 * 默认String类型的CallBack
 */
@Keep
public abstract class StringCallback extends Callback<String> {
    @Override
    public String parseNetworkResponse(Response response, String serviceTag) throws Exception {
        return response.body().string();
    }
}
