/*
 * Serves the page's printLog call by writing the message to the app log at info level, then
 * answering success. A missing tag falls back to "VipWeb" and a missing message to an empty
 * string.
 */
package com.heytap.vip.webview.Executor;

import com.heytap.vip.webview.VipExecutorResponse;
import com.heytap.webview.extension.jsapi.IJsApiCallback;
import com.heytap.webview.extension.jsapi.IJsApiFragmentInterface;
import com.heytap.webview.extension.jsapi.JsApi;
import com.heytap.webview.extension.jsapi.JsApiObject;
import com.platform.usercenter.annotation.Keep;
import com.synerel.BaseJsApiExecutor;
import com.platform.usercenter.common.lib.utils.UCLogUtil;

/**
 * Writes the page's log line to the SDK log.
 */
@JsApi(method = "printLog", product = "vip")
@Keep
public class LogExecutor extends BaseJsApiExecutor {

    @Override
    public void call(IJsApiFragmentInterface fragment, JsApiObject args, IJsApiCallback callback) {
        // getString returns its default when the key is absent or JSON null. For example,
        // {"msg":"hi"} logs "hi" under the tag VipWeb.
        UCLogUtil.i(args.getString("tag", "VipWeb"), args.getString("msg", ""));
        VipExecutorResponse.invokeSuccess(callback);
    }
}
