/*
 * Serves the page's startActivity call by building an ACTION_VIEW intent from the url argument,
 * optionally limited to one package, and starting it from the fragment's activity. The page hears
 * success once startActivity returns. It hears fail when the url is missing or empty, or when the
 * launch throws.
 */
package com.heytap.vip.webview.Executor;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.heytap.vip.webview.VipExecutorResponse;
import com.heytap.webview.extension.jsapi.IJsApiCallback;
import com.heytap.webview.extension.jsapi.IJsApiFragmentInterface;
import com.heytap.webview.extension.jsapi.JsApi;
import com.heytap.webview.extension.jsapi.JsApiObject;
import com.platform.usercenter.annotation.Keep;
import com.synerel.BaseJsApiExecutor;

/**
 * Opens the link the page gives (an app deep link) in the app that handles it.
 */
@JsApi(method = "startActivity", product = "vip")
@Keep
public class OpenActivityExecutor extends BaseJsApiExecutor {

    @Override
    public void call(IJsApiFragmentInterface fragment, JsApiObject args, IJsApiCallback callback) {
        String url = args.getString("url", null);
        // A null url (key absent or JSON null) and an empty one both end the call with fail before
        // any intent is built.
        if (TextUtils.isEmpty(url)) {
            VipExecutorResponse.invokeFail(callback);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        String packageName = args.getString("packageName", null);
        // With a package name, only that app may handle the intent; without one, the system
        // chooses the handler.
        if (!TextUtils.isEmpty(packageName)) {
            intent.setPackage(packageName);
        }
        try {
            fragment.getActivity().startActivity(intent);
            VipExecutorResponse.invokeSuccess(callback);
        } catch (Exception e) {
            VipExecutorResponse.invokeFail(callback);
        }
    }
}
