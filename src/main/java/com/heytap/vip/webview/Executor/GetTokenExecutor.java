/*
 * Answers the getToken JsApi with the signed-in account's token and ssoid, read through
 * AccountHelper. It gives a no-login answer when there is no account or its token is empty.
 */
package com.heytap.vip.webview.Executor;

import android.text.TextUtils;

import com.heytap.usercenter.accountsdk.helper.AccountHelper;
import com.heytap.usercenter.accountsdk.model.AccountEntity;
import com.heytap.vip.webview.VipExecutorResponse;
import com.heytap.webview.extension.jsapi.IJsApiCallback;
import com.heytap.webview.extension.jsapi.IJsApiFragmentInterface;
import com.heytap.webview.extension.jsapi.JsApi;
import com.heytap.webview.extension.jsapi.JsApiObject;
import com.platform.usercenter.annotation.Keep;
import com.synerel.BaseJsApiExecutor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in account's token; no-login when nobody is signed in.
 */
@JsApi(method = "getToken", product = "vip")
@Keep
public class GetTokenExecutor extends BaseJsApiExecutor {

    @Override
    public void call(IJsApiFragmentInterface fragment, JsApiObject args, IJsApiCallback callback) {
        AccountEntity accountEntity = AccountHelper.getAccountEntity(fragment.getActivity());
        // An account with an empty token counts as signed out, so the page gets the no-login
        // answer rather than a blank token.
        if (accountEntity == null || TextUtils.isEmpty(accountEntity.authToken)) {
            VipExecutorResponse.invokeNoLogin(callback);
            return;
        }
        JSONObject result = new JSONObject();
        try {
            result.put("token", accountEntity.authToken);
            // A null ssoid is left out of the result, so only the token is sure to be present.
            result.put("ssoid", accountEntity.ssoid);
        } catch (JSONException e) {
            VipExecutorResponse.invokeFail(callback);
            return;
        }
        VipExecutorResponse.invokeSuccess(callback, result);
    }
}
