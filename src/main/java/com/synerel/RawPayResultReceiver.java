/*
 * Receives one payment result broadcast, passes the raw response JSON to a PayTaskCallback and
 * then unregisters itself. PayResponse.parse serves only as a check that the extra is usable. On
 * success the callback gets the response text parsed into a JSONObject, not the PayResponse
 * fields.
 */
package com.synerel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.heytap.vip.common.PayTaskCallback;
import com.nearme.platform.opensdk.pay.PayResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class RawPayResultReceiver extends BroadcastReceiver {
    public final PayTaskCallback callback;

    public RawPayResultReceiver(PayTaskCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String response = intent.getStringExtra("response");
        PayResponse payResponse = PayResponse.parse(response);
        // An unparsable response reports failure with the raw text, unregisters and
        // returns.
        if (payResponse == null) {
            if (callback != null) {
                callback.onPayTaskReusult(false, (JSONObject) null, response);
            }
            try {
                context.unregisterReceiver(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        // If the text parses as a PayResponse but not as a JSONObject, the callback still gets
        // true, paired with a null object.
        JSONObject resultObj = null;
        try {
            resultObj = new JSONObject(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (callback != null) {
            // The message is null here, whereas PayResponseReceiver passes an empty string.
            callback.onPayTaskReusult(true, resultObj, null);
        }

        try {
            context.unregisterReceiver(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
