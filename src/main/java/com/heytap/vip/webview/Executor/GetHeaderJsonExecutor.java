/*
 * Answers the getHeaderJson JsApi with the account client's request headers as one JSON object, so
 * the page's own requests can carry the same headers.
 */
package com.heytap.vip.webview.Executor;

import android.content.Context;

import com.heytap.vip.webview.VipExecutorResponse;
import com.heytap.webview.extension.jsapi.IJsApiCallback;
import com.heytap.webview.extension.jsapi.IJsApiFragmentInterface;
import com.heytap.webview.extension.jsapi.JsApi;
import com.heytap.webview.extension.jsapi.JsApiObject;
import com.platform.usercenter.annotation.Keep;
import com.synerel.BaseJsApiExecutor;
import com.platform.usercenter.common.security.UCHeaderHelperV1;
import com.platform.usercenter.common.security.UCHeaderHelperV2;

import org.json.JSONObject;

import java.util.Map;

/**
 * The headers the account client sends, for the page's own requests.
 */
@JsApi(method = "getHeaderJson", product = "vip")
@Keep
public class GetHeaderJsonExecutor extends BaseJsApiExecutor {

    @Override
    public void call(IJsApiFragmentInterface fragment, JsApiObject args, IJsApiCallback callback) {
        Context context = fragment.getActivity();
        Map<String, String> headers = UCHeaderHelperV1.buildHeader(context, null);
        // The V2 headers are added after the V1 headers, so a key that both builders produce takes
        // the V2 value.
        headers.putAll(UCHeaderHelperV2.buildHeader(context, null));
        // The map becomes a flat JSON object of string keys and values, and this call never
        // reports failure.
        VipExecutorResponse.invokeSuccess(callback, new JSONObject(headers));
    }
}
