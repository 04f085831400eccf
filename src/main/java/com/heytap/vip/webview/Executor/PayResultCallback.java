/*
 * Passes a pay task result to the JS callback. A true flag reports success and false reports
 * failure, and both pass the message string and JSON payload on to VipExecutorResponse.
 */
package com.heytap.vip.webview.Executor;

import com.heytap.vip.common.PayTaskCallback;
import com.heytap.vip.webview.VipExecutorResponse;
import com.heytap.webview.extension.jsapi.IJsApiCallback;

import org.json.JSONObject;

public final class PayResultCallback implements PayTaskCallback {
    public final IJsApiCallback callback;

    public PayResultCallback(IJsApiCallback iJsApiCallback) {
        this.callback = iJsApiCallback;
    }

    @Override
    public final void onPayTaskReusult(boolean z, JSONObject jSONObject, String str) {
        if (z) {
            VipExecutorResponse.invokeSuccess(this.callback, str, jSONObject);
        } else {
            VipExecutorResponse.invokeFail(this.callback, str, jSONObject);
        }
    }
}
