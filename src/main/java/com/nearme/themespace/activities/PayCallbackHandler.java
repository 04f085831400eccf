package com.nearme.themespace.activities;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.nearme.platform.opensdk.pay.PayResponse;
import com.nearme.themespace.util.TSpaceLog;
import com.nearme.themespace.util.ToastUtil2;

/**
 * Hands the pay app's answer on to the screen that started the payment.
 */
public final class PayCallbackHandler {
    private static final String TAG = "PayCallbackHandler";

    private PayCallbackHandler() {
    }

    /**
     * Only a response the pay app delivered (status {@link PayResponse#STATUS_SUCCESS}) goes to the
     * listener, and only while the screen is alive; with showLoading the screen's loading dialog
     * shows while the listener settles the purchase. A response that was not delivered is logged,
     * and its message is shown when toastOnFailure is set.
     */
    public static void handleWhenReceivedSuccessPayResponse(Context context, Activity activity,
            PayResponse response, IShowLoadingProgressListener listener, boolean showLoading,
            boolean toastOnFailure) {
        if (response == null || listener == null || activity == null || activity.isFinishing()) {
            TSpaceLog.logToFile(TAG, "pay response not handled, response = " + response);
            return;
        }
        if (response.mStatus != PayResponse.STATUS_SUCCESS) {
            TSpaceLog.logToFile(TAG, "pay response failed, errorCode = " + response.mErrorCode
                    + ", msg = " + response.mMsg);
            if (toastOnFailure && !TextUtils.isEmpty(response.mMsg)) {
                ToastUtil2.showToast(response.mMsg);
            }
            return;
        }
        if (showLoading) {
            listener.showLoadingProgressDialog();
        }
        try {
            listener.onSuccess(response);
        } finally {
            if (showLoading) {
                listener.dismissLoadingProgressDialog();
            }
        }
    }
}
