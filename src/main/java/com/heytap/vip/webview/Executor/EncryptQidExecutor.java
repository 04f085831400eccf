/*
 * Answers the encryptQid JsApi by encrypting the page's qid with the public key the page supplies,
 * through SecurityUtil.encryptRsaHex, and returning the hex text as encryptQid.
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
import com.synerel.SecurityUtil;

import org.json.JSONObject;

/**
 * Encrypts the id the page gives with the public key it gives (RSA, blocks joined as hex).
 */
@JsApi(method = "encryptQid", product = "vip")
@Keep
public class EncryptQidExecutor extends BaseJsApiExecutor {

    @Override
    public void call(IJsApiFragmentInterface fragment, JsApiObject args, IJsApiCallback callback) {
        String qid = args.getString("qid", null);
        String publicKey = args.getString("publicKey", null);
        // Both inputs are required; an empty one fails before any key is parsed.
        if (TextUtils.isEmpty(qid) || TextUtils.isEmpty(publicKey)) {
            VipExecutorResponse.invokeFail(callback);
            return;
        }
        try {
            JSONObject result = new JSONObject();
            result.put("encryptQid", SecurityUtil.encryptRsaHex(qid, publicKey));
            VipExecutorResponse.invokeSuccess(callback, result);
        } catch (Exception e) {
            VipExecutorResponse.invokeFail(callback);
        }
    }
}
