/*
 * Broadcast receiver that turns a logout broadcast into a success Response, with code 0 and data
 * "true", for the callback registered through setCallback.
 */
package com.heytap.msp.account.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.heytap.msp.account.AccountConstant;
import com.heytap.msp.bean.Response;
import com.heytap.msp.sdk.base.callback.InternalCallback;
import com.heytap.msp.sdk.base.common.log.MspLog;

public class AccountReceiver extends BroadcastReceiver {

    private static final String TAG = "AccountReceiver";

    /**
     * Raw-typed so that setCallback can store a listener for any Response subtype; null means no
     * listener is waiting.
     */
    private InternalCallback callback;

    public final <T extends Response> void setCallback(InternalCallback<T> listener) {
        this.callback = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Two action strings are accepted, the constant and a second literal, and a broadcast with
        // either one gets the same handling.
        if (AccountConstant.Reciver.LOGOUT_ACTION.equals(action) || "com.heytap.usercenter.account_logout".equals(action)) {
            MspLog.d(TAG, "account logout success");
            if (callback != null) {
                Response response = new Response();
                response.setCode(0);
                response.setMessage("account logout success");
                response.setData("true");

                // 回调只通知一次
                callback.callback(response);
                // Clearing the field makes a second logout broadcast a no-op until setCallback is
                // called again.
                callback = null;
            }
        }
    }
}
