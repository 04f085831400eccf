/*
 * JS API "isSupportAccountCountry" reports a boolean under the key support_route_switch. It runs
 * only after the inherited URL check, and answers the callback with the JSON object or with a
 * failure.
 */
package com.heytap.vip.webview.Executor;

import android.text.TextUtils;

import com.heytap.usercenter.accountsdk.AccountAgent;
import com.heytap.vip.webview.VipExecutorResponse;
import com.heytap.webview.extension.jsapi.IJsApiCallback;
import com.heytap.webview.extension.jsapi.IJsApiFragmentInterface;
import com.heytap.webview.extension.jsapi.JsApi;
import com.heytap.webview.extension.jsapi.JsApiObject;
import com.platform.usercenter.annotation.Keep;
import com.platform.usercenter.common.lib.BaseApp;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
@JsApi(method = "isSupportAccountCountry", product = "vip")
public class SupportAccountCountryExecutor extends JsApiSecurityVerificationExecutor {

    @Override
    public void call(IJsApiFragmentInterface jsApiFragmentInterface, JsApiObject jsApiObject, IJsApiCallback iJsApiCallback) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            // AccountAgent is asked using the application-wide context from BaseApp, not the
            // fragment's activity.
            boolean isSupport = AccountAgent.isSupportAccountCountry(BaseApp.mContext);
            // The route config is empty, so the switch is reported as unsupported
            String route = "";
            // The chained ternary gives false for an empty route string and false when the parsed
            // route has no "route" object. Otherwise it gives the AccountAgent result. A non-empty
            // string that is not valid JSON throws JSONException, and the callback gets a failure
            // instead.
            jsonObject.put("support_route_switch", TextUtils.isEmpty(route) ? false : new JSONObject(route).optJSONObject("route") == null ? false : isSupport);
        } catch (JSONException e) {
            e.printStackTrace();
            VipExecutorResponse.invokeFail(iJsApiCallback);
            return;
        }
        // Success is sent only after the put succeeded, because the catch returns early.
        VipExecutorResponse.invokeSuccess(iJsApiCallback, jsonObject);
    }
}
