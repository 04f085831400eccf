/*
 * Turns one payment result broadcast into a JSON report. onReceive parses the response extra into
 * a PayResponse and copies its error code, message, order, raw message and channel into a new
 * JSONObject. It passes that object to the PayTaskCallback with the flag true, then unregisters
 * itself, so each instance handles a single broadcast.
 */
package com.synerel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.heytap.vip.common.PayTaskCallback;
import com.nearme.platform.opensdk.pay.PayResponse;

import org.json.JSONObject;

/**
 * @description json格式的支付回调广播
 */
public final class PayResponseReceiver extends BroadcastReceiver {
    /**
     * May be null; both paths then skip the report but still unregister.
     */
    public final PayTaskCallback callback;

    public PayResponseReceiver(PayTaskCallback callback) {
        this.callback = callback;
    }

    public void onReceive(Context context, Intent intent) {
        String str = intent.getStringExtra("response");
        PayResponse payResponse = PayResponse.parse(str);
        // An unparsable response reports failure with the raw extra in the message, removes the
        // receiver and returns.
        if (payResponse == null) {
            if (this.callback != null)
                this.callback.onPayTaskReusult(false, (JSONObject) null, "get null response :" + str);
            try {
                context.unregisterReceiver(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        JSONObject jsonObj = new JSONObject();
        try {
            // putOpt skips null values, so a missing field is left out of the JSON rather than
            // stored as null.
            jsonObj.putOpt("errCode", payResponse.mErrorCode);
            jsonObj.putOpt("msg", payResponse.mMsg);
            jsonObj.putOpt("oder", payResponse.mOder);
            jsonObj.putOpt("rawMsg", payResponse.mRawMsg);
            jsonObj.putOpt("payChannel", payResponse.mPayChannel);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // true here only means the broadcast was parsed; the payment outcome travels in errCode.
        if (callback != null)
            callback.onPayTaskReusult(true, jsonObj, "");

        try {
            context.unregisterReceiver(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
