package com.heytap.usercenter.accountsdk;

import android.content.Context;

import com.heytap.usercenter.accountsdk.http.UCRequestCallBack;

/**
 * The host app's network, which then sends the libraries' requests in place of their own.
 */
public interface UCINetworkDispatcher {
    void post(Context context, String url, String body, UCRequestCallBack callback);
}
