/*
 * Answers the isPackageInstalled JsApi. An empty or missing packageName fails; otherwise the
 * package manager lookup sets isInstalled, which is sent back in a JSON object.
 */
package com.heytap.vip.webview.Executor;

import android.content.pm.PackageManager;
import android.text.TextUtils;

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
 * Tells the page whether the package it names is installed.
 */
@JsApi(method = "isPackageInstalled", product = "vip")
@Keep
public class AppInstalledExecutor extends BaseJsApiExecutor {

    @Override
    public void call(IJsApiFragmentInterface fragment, JsApiObject args, IJsApiCallback callback) {
        String packageName = args.getString("packageName", null);
        if (TextUtils.isEmpty(packageName)) {
            VipExecutorResponse.invokeFail(callback);
            return;
        }
        // getPackageInfo throws NameNotFoundException for an unknown package, so reaching the next
        // line means the package is present. Other exceptions are not caught here.
        boolean installed;
        try {
            fragment.getActivity().getPackageManager().getPackageInfo(packageName, 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        JSONObject result = new JSONObject();
        try {
            // E.g. an installed package gives {"isInstalled":true}. A package that is not
            // installed still succeeds, with false, rather than failing.
            result.put("isInstalled", installed);
        } catch (JSONException e) {
            VipExecutorResponse.invokeFail(callback);
            return;
        }
        VipExecutorResponse.invokeSuccess(callback, result);
    }
}
