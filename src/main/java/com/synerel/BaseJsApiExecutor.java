/*
 * Gates each JS API call on the WebView's current URL. execute reads the URL from the fragment's
 * WebView, asks the DomainWhitelistManager singleton whether it is whitelisted, and only then
 * hands the same arguments to the subclass's call. A rejected URL, or any exception while
 * checking, reports failure through VipExecutorResponse.invokeFail and skips call.
 */
package com.synerel;

import android.webkit.WebView;

import com.heytap.vip.webview.VipExecutorResponse;
import com.heytap.webview.extension.jsapi.IJsApiCallback;
import com.heytap.webview.extension.jsapi.IJsApiExecutor;
import com.heytap.webview.extension.jsapi.IJsApiFragmentInterface;
import com.heytap.webview.extension.jsapi.JsApiObject;
import com.platform.usercenter.common.lib.utils.UCLogUtil;

/**
 * Runs the api only when the current page url passes the js domain whitelist.
 */
public abstract class BaseJsApiExecutor implements IJsApiExecutor {
    @Override
    public void execute(IJsApiFragmentInterface fragment, JsApiObject apiObject, IJsApiCallback callback) {
        try {
            WebView webview = fragment.getWebView(WebView.class);
            String curUrl = webview.getUrl();
            UCLogUtil.e("GetTokenExecutor cur WebView url:" + curUrl);
            // The application context is passed to the whitelist check. A null activity or WebView
            // throws here and lands in the catch, which reports failure.
            if (!DomainWhitelistManager.Holder.INSTANCE.isUrlInWhitelist(fragment.getActivity().getApplicationContext(), curUrl)) {
                VipExecutorResponse.invokeFail(callback);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            VipExecutorResponse.invokeFail(callback);
            return;
        }

        call(fragment, apiObject, callback);
    }

    /**
     * Subclasses do the real API work here. It runs only after the whitelist check has passed.
     */
    public abstract void call(IJsApiFragmentInterface fragment, JsApiObject apiObject, IJsApiCallback callback);
}
