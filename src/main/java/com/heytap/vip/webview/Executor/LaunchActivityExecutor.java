/*
 * Answers the launchActivity JsApi by starting an activity from an implicit intent built from the
 * page's action, limited to one package when packageName is given.
 */
package com.heytap.vip.webview.Executor;

import android.content.Intent;
import android.text.TextUtils;

import com.heytap.vip.webview.VipExecutorResponse;
import com.heytap.webview.extension.jsapi.IJsApiCallback;
import com.heytap.webview.extension.jsapi.IJsApiFragmentInterface;
import com.heytap.webview.extension.jsapi.JsApi;
import com.heytap.webview.extension.jsapi.JsApiObject;
import com.platform.usercenter.annotation.Keep;
import com.synerel.BaseJsApiExecutor;

/**
 * Starts the activity the page names by action, and by package when it gives one.
 */
@JsApi(method = "launchActivity", product = "vip")
@Keep
public class LaunchActivityExecutor extends BaseJsApiExecutor {

    @Override
    public void call(IJsApiFragmentInterface fragment, JsApiObject args, IJsApiCallback callback) {
        String action = args.getString("action", null);
        if (TextUtils.isEmpty(action)) {
            VipExecutorResponse.invokeFail(callback);
            return;
        }
        Intent intent = new Intent(action);
        String packageName = args.getString("packageName", null);
        if (!TextUtils.isEmpty(packageName)) {
            // Setting the package limits resolution to that app's activities; without it, any app
            // that handles the action may be chosen.
            intent.setPackage(packageName);
        }
        // Success is reported only after startActivity returns. Any exception, such as no matching
        // activity, becomes a failure.
        try {
            fragment.getActivity().startActivity(intent);
            VipExecutorResponse.invokeSuccess(callback);
        } catch (Exception e) {
            VipExecutorResponse.invokeFail(callback);
        }
    }
}
