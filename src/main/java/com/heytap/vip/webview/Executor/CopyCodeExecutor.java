/*
 * Answers the copyCode JsApi by putting the page's code on the system clipboard as plain text
 * labeled code. It fails when the code is empty or no clipboard service is available.
 */
package com.heytap.vip.webview.Executor;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.heytap.vip.webview.VipExecutorResponse;
import com.heytap.webview.extension.jsapi.IJsApiCallback;
import com.heytap.webview.extension.jsapi.IJsApiFragmentInterface;
import com.heytap.webview.extension.jsapi.JsApi;
import com.heytap.webview.extension.jsapi.JsApiObject;
import com.platform.usercenter.annotation.Keep;
import com.synerel.BaseJsApiExecutor;

/**
 * Puts the code the page gives (a coupon or exchange code) on the clipboard.
 */
@JsApi(method = "copyCode", product = "vip")
@Keep
public class CopyCodeExecutor extends BaseJsApiExecutor {

    @Override
    public void call(IJsApiFragmentInterface fragment, JsApiObject args, IJsApiCallback callback) {
        String code = args.getString("code", null);
        // The clipboard is looked up before the empty check, so getActivity must return non-null
        // even for a call with no code.
        ClipboardManager clipboard = (ClipboardManager) fragment.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        if (TextUtils.isEmpty(code) || clipboard == null) {
            VipExecutorResponse.invokeFail(callback);
            return;
        }
        clipboard.setPrimaryClip(ClipData.newPlainText("code", code));
        // Success carries no data.
        VipExecutorResponse.invokeSuccess(callback);
    }
}
