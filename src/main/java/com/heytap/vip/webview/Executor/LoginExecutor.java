/*
 * Serves the page's showLogin call by asking AccountAgent for a token and answering once a message
 * reaches the main-thread handler. The answer comes from a fresh sign-in check, not from the
 * message contents: signed in gives success, anything else gives the no-login code 3001.
 */
package com.heytap.vip.webview.Executor;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.heytap.usercenter.accountsdk.AccountAgent;
import com.heytap.vip.webview.VipExecutorResponse;
import com.heytap.webview.extension.jsapi.IJsApiCallback;
import com.heytap.webview.extension.jsapi.IJsApiFragmentInterface;
import com.heytap.webview.extension.jsapi.JsApi;
import com.heytap.webview.extension.jsapi.JsApiObject;
import com.platform.usercenter.annotation.Keep;
import com.synerel.BaseJsApiExecutor;
import com.synerel.SecurityUtil;

/**
 * Asks the account service to sign in; the page hears success once a token comes back, no-login
 * otherwise.
 */
@JsApi(method = "showLogin", product = "vip")
@Keep
public class LoginExecutor extends BaseJsApiExecutor {

    @Override
    public void call(final IJsApiFragmentInterface fragment, JsApiObject args, final IJsApiCallback callback) {
        // Bound to the main looper, so handleMessage, and with it the page's callback, runs on the
        // main thread whichever thread posts to it.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Uses the same SecurityUtil.MARK that is passed to reqToken below, and reads
                // nothing from msg.
                if (AccountAgent.isLogin(fragment.getActivity(), SecurityUtil.MARK)) {
                    VipExecutorResponse.invokeSuccess(callback);
                } else {
                    VipExecutorResponse.invokeNoLogin(callback);
                }
            }
        };
        // The handler is the only path to the callback, so the page hears nothing until a message
        // is posted to it.
        AccountAgent.reqToken(fragment.getActivity(), handler, SecurityUtil.MARK);
    }
}
