/*
 * Handles onStartSmsCode by registering the calling fragment, keyed by its hashCode, to receive
 * SMS codes of the requested length. The answer comes later through SmsCodeCallback.
 */
package com.heytap.vip.webview.Executor;

import com.heytap.vip.webview.DeviceStatusDispatcher;
import com.heytap.webview.extension.jsapi.IJsApiCallback;
import com.heytap.webview.extension.jsapi.IJsApiExecutor;
import com.heytap.webview.extension.jsapi.IJsApiFragmentInterface;
import com.heytap.webview.extension.jsapi.JsApi;
import com.heytap.webview.extension.jsapi.JsApiObject;
import com.platform.usercenter.annotation.Keep;

@JsApi(method = "onStartSmsCode", product = "vip")
@Keep
public class StartSmsCodeExecutor implements IJsApiExecutor {

    @Override
    public void execute(IJsApiFragmentInterface jsApiFragment, JsApiObject args, final IJsApiCallback callback) {
        int smsLength = args.getInt("smsLenght", 0);
        // A missing or non-positive smsLenght leaves the call with no reply at all. Otherwise any
        // earlier registration for this fragment is removed before it registers again.
        if (smsLength > 0) {
            DeviceStatusDispatcher.getInstance(jsApiFragment.getActivity()).unRegitserSms(jsApiFragment.hashCode());
            DeviceStatusDispatcher.getInstance(jsApiFragment.getActivity()).regitserSms(jsApiFragment.hashCode(), smsLength, new SmsCodeCallback(jsApiFragment, callback));
        }
    }
}
