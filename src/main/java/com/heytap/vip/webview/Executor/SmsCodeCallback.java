/*
 * Gets SMS codes from DeviceStatusDispatcher and sends a matching non-empty code to the page as
 * {"smsCode": code}. A code counts only when the hash passed in equals the hashCode of the
 * fragment this callback was built for. On a match, the fragment's registration is removed before
 * the reply is sent. If building the JSON fails, the page gets a plain failure.
 */
package com.heytap.vip.webview.Executor;

import android.text.TextUtils;

import com.heytap.vip.webview.DeviceStatusDispatcher;
import com.heytap.vip.webview.VipExecutorResponse;
import com.heytap.webview.extension.jsapi.IJsApiCallback;
import com.heytap.webview.extension.jsapi.IJsApiFragmentInterface;

import org.json.JSONException;
import org.json.JSONObject;

public final class SmsCodeCallback implements DeviceStatusDispatcher.SmsStatusListener {
    public final IJsApiCallback callback;
    public final IJsApiFragmentInterface jsApiFragment;

    public SmsCodeCallback(IJsApiFragmentInterface jsApiFragment, IJsApiCallback callback) {
        this.jsApiFragment = jsApiFragment;
        this.callback = callback;
    }

    @Override
    public final void onSmsCodeReceived(int hashCode, String smsCode) {
        if (!TextUtils.isEmpty(smsCode) && jsApiFragment.hashCode() == hashCode) {
            DeviceStatusDispatcher.getInstance(jsApiFragment.getActivity()).unRegitserSms(jsApiFragment.hashCode());
            JSONObject result = new JSONObject();
            try {
                result.put("smsCode", smsCode);
                VipExecutorResponse.invokeSuccess(callback, result);
            } catch (JSONException e) {
                e.printStackTrace();
                VipExecutorResponse.invokeFail(callback);
            }
        }
    }
}
