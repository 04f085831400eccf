/*
 * Base for JS API executors that checks the calling page before any request runs. execute reads
 * the current URL of the hosting WebView and asks DomainWhitelistManager whether it is allowed.
 * Only if it is does the request go to the subclass's call. A rejected URL, or any exception
 * during the check such as a null WebView or activity, answers the callback with a failure and
 * skips call.
 */
package com.heytap.vip.webview.Executor;

import android.webkit.WebView;

import com.heytap.vip.webview.VipExecutorResponse;
import com.heytap.webview.extension.jsapi.IJsApiCallback;
import com.heytap.webview.extension.jsapi.IJsApiExecutor;
import com.heytap.webview.extension.jsapi.IJsApiFragmentInterface;
import com.heytap.webview.extension.jsapi.JsApiObject;
import com.platform.usercenter.annotation.Keep;
import com.platform.usercenter.common.lib.utils.UCLogUtil;
import com.synerel.DomainWhitelistManager;

@Keep
public abstract class JsApiSecurityVerificationExecutor implements IJsApiExecutor {
    @Override
    public void execute(IJsApiFragmentInterface jsApiFragmentInterface, JsApiObject jsApiObject, IJsApiCallback iJsApiCallback) {
        String currentUrl = null;
        try {
            WebView webView = jsApiFragmentInterface.getWebView(WebView.class);

            currentUrl = webView.getUrl();
            UCLogUtil.e("GetTokenExecutor cur WebView url:" + currentUrl);
            // Only pages whose URL passes the verifier may use the JS API
            if (!DomainWhitelistManager.Holder.INSTANCE.isUrlInWhitelist(jsApiFragmentInterface.getActivity().getApplicationContext(), currentUrl)) {
                VipExecutorResponse.invokeFail(iJsApiCallback);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            VipExecutorResponse.invokeFail(iJsApiCallback);
            return;
        }

        // This runs outside the try, so an exception thrown by a subclass is not turned into a
        // failure response here.
        call(jsApiFragmentInterface, jsApiObject, iJsApiCallback);
    }


    /**
     * This is reached only after the URL check passes, and each implementation must answer the
     * callback itself.
     */
    public abstract void call(IJsApiFragmentInterface jsApiFragmentInterface, JsApiObject jsApiObject, IJsApiCallback iJsApiCallback);
}
