/*
 * Answers the decryptTicketNo JsApi. It takes ticketNo from the page, decrypts it with the keys
 * held by SecurityProtocolManager and returns the plain text.
 */
package com.heytap.vip.webview.Executor;

import android.text.TextUtils;

import com.heytap.vip.webview.VipExecutorResponse;
import com.heytap.webview.extension.jsapi.IJsApiCallback;
import com.heytap.webview.extension.jsapi.IJsApiFragmentInterface;
import com.heytap.webview.extension.jsapi.JsApi;
import com.heytap.webview.extension.jsapi.JsApiObject;
import com.platform.usercenter.annotation.Keep;
import com.synerel.BaseJsApiExecutor;
import com.platform.usercenter.common.security.SecurityProtocolManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Decrypts a ticket number the account server sent encrypted with the session key of its
 * encrypted protocol.
 */
@JsApi(method = "decryptTicketNo", product = "vip")
@Keep
public class DecryptTicketNoExecutor extends BaseJsApiExecutor {

    @Override
    public void call(IJsApiFragmentInterface fragment, JsApiObject args, IJsApiCallback callback) {
        String ticketNo = args.getString("ticketNo", null);
        SecurityProtocolManager.SecurityKeys keys = SecurityProtocolManager.getInstance().getSecurityKeys();
        // Missing keys, an empty ticketNo and a decrypt that returns null all end the same way, as
        // one failure, so the page cannot tell them apart.
        String decrypted = keys != null && !TextUtils.isEmpty(ticketNo) ? keys.decrypt(ticketNo) : null;
        if (decrypted == null) {
            VipExecutorResponse.invokeFail(callback);
            return;
        }
        JSONObject result = new JSONObject();
        try {
            // The plain text goes back under the same ticketNo key the page used for the encrypted
            // value.
            result.put("ticketNo", decrypted);
        } catch (JSONException e) {
            VipExecutorResponse.invokeFail(callback);
            return;
        }
        VipExecutorResponse.invokeSuccess(callback, result);
    }
}
