/*
 * Answers the getClientContext JsApi with a flat JSON object about the host app and device:
 * package name, version name, app code, model, brand, Android release, region and default locale.
 */
package com.heytap.vip.webview.Executor;

import android.content.Context;
import android.os.Build;

import com.heytap.vip.webview.VipExecutorResponse;
import com.heytap.webview.extension.jsapi.IJsApiCallback;
import com.heytap.webview.extension.jsapi.IJsApiFragmentInterface;
import com.heytap.webview.extension.jsapi.JsApi;
import com.heytap.webview.extension.jsapi.JsApiObject;
import com.platform.usercenter.annotation.Keep;
import com.synerel.BaseJsApiExecutor;
import com.platform.usercenter.common.helper.ApkInfoHelper;
import com.platform.usercenter.common.util.UCDeviceInfoUtil;
import com.synerel.SecurityUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

/**
 * The app and device the page runs in.
 */
@JsApi(method = "getClientContext", product = "vip")
@Keep
public class GetClientContextExecutor extends BaseJsApiExecutor {

    @Override
    public void call(IJsApiFragmentInterface fragment, JsApiObject args, IJsApiCallback callback) {
        // The activity serves as the context for the package and version lookups.
        Context context = fragment.getActivity();
        JSONObject result = new JSONObject();
        try {
            result.put("packageName", context.getPackageName());
            result.put("appVersion", ApkInfoHelper.getVersionName(context));
            result.put("appCode", SecurityUtil.MARK);
            // Build fields are static values read from the system and need no permission.
            result.put("model", Build.MODEL);
            result.put("brand", Build.BRAND);
            result.put("androidVersion", Build.VERSION.RELEASE);
            result.put("region", UCDeviceInfoUtil.getCurRegion());
            // Locale.toString gives forms such as en_US, with an underscore rather than a
            // language-tag hyphen.
            result.put("language", Locale.getDefault().toString());
        } catch (JSONException e) {
            // A failed put fails the whole call, so no partial object is sent.
            VipExecutorResponse.invokeFail(callback);
            return;
        }
        VipExecutorResponse.invokeSuccess(callback, result);
    }
}
