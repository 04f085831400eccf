// Stand-in for the phone's payment app (com.nearme.atlas), which the pay SDK (PayTask) opens with the action nearme.pay.request: it takes no payment and answers every request unpaid.
package com.nearme.atlas.standin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.nearme.platform.opensdk.pay.PayResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the request and answers at once, as the payment app's result broadcast to the asking
 * app: not paid (the request's order, no payment taken), and closes.
 */
public class PayActivity extends Activity {

    public static final String PACKAGE = "com.nearme.atlas";
    public static final String ACTION = "nearme.pay.request";
    public static final String NOT_PAID = "未支付";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JSONObject request;
        try {
            request = new JSONObject(String.valueOf(getIntent().getStringExtra("request")));
        } catch (JSONException e) {
            request = new JSONObject();
        }
        PayResponse response = new PayResponse();
        response.mMsg = NOT_PAID;
        response.mOder = request.optString("partnerOrder", null);
        sendBroadcast(new Intent("nearme.pay.response").setPackage(request.optString("packageName", null))
                .putExtra("response", response.toJson())
                .putExtra(PayResponse.RESPONSE_CODE, response.mStatus)
                .putExtra(PayResponse.ERROR_CODE, response.mErrorCode)
                .putExtra(PayResponse.ERROR_MESSAGE, response.mMsg));
        setResult(RESULT_CANCELED);
        finish();
    }
}
