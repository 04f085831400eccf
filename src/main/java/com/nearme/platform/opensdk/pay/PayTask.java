/*
 * Sends a payment request to the payment app by an explicit intent. When no app handles it, a
 * failed PayResponse is broadcast to the app's own package instead. The context passed in decides
 * how the result comes back: an Activity uses startActivityForResult with the request code, and
 * any other context starts a new task. showOptionalUpdateDialog stands apart and offers the store
 * page for a given package.
 */
package com.nearme.platform.opensdk.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Hands a {@link PayRequest} to the payment app. The payment app answers with the broadcast
 * {@link #ACTION_PAY_RESPONSE} carrying the {@link PayResponse} as JSON under "response"; without a
 * payment app the same broadcast answers at once that nothing was paid.
 */
public class PayTask {

    public static final String PAY_PACKAGE = "com.nearme.atlas";
    public static final String ACTION_PAY = "nearme.pay.request";
    public static final String ACTION_PAY_RESPONSE = "nearme.pay.response";
    public static final String EXTRA_REQUEST = "request";
    public static final String EXTRA_RESPONSE = "response";

    /** What the update dialog offers the newer payment app for. */
    public enum UpdateDialogType {
        DISCOUNT_COUPON
    }

    public interface CancelListener {
        void onCancel();
    }

    /**
     * Starts the payment app, sends the fallback broadcast, and names the package that broadcast
     * is limited to.
     */
    private final Context mContext;
    private final PayRequest mRequest;
    /**
     * Only used when mContext is an Activity.
     */
    private final int mRequestCode;

    public PayTask(Context context, PayRequest request, int requestCode) {
        mContext = context;
        mRequest = request;
        mRequestCode = requestCode;
    }

    public void pay() {
        Intent intent = new Intent(ACTION_PAY);
        // The intent names the payment package, so only that app may handle it. If the app is
        // absent, the start throws ActivityNotFoundException.
        intent.setPackage(PAY_PACKAGE);
        intent.putExtra(EXTRA_REQUEST, mRequest.toJson());
        try {
            if (mContext instanceof Activity) {
                ((Activity) mContext).startActivityForResult(intent, mRequestCode);
            } else {
                // Starting an activity from a context that is not an Activity requires a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        } catch (ActivityNotFoundException e) {
            // mStatus keeps its default STATUS_FAILED, so the broadcast carries status 1 and error
            // code 1010.
            PayResponse response = new PayResponse();
            response.mErrorCode = PayResponse.CODE_NO_PAY_APP;
            response.mMsg = "no payment app";
            // Echoes the partner order so the receiver can match this answer to its request.
            response.mOder = mRequest.mPartnerOrder;
            sendResponse(response);
        }
    }

    private void sendResponse(PayResponse response) {
        Intent broadcast = new Intent(ACTION_PAY_RESPONSE);
        // Limits delivery to receivers in the calling app.
        broadcast.setPackage(mContext.getPackageName());
        broadcast.putExtra(EXTRA_RESPONSE, response.toJson());
        // Status, error code and message are also put as plain extras, so a receiver can read them
        // without parsing the JSON.
        broadcast.putExtra(PayResponse.RESPONSE_CODE, response.mStatus);
        broadcast.putExtra(PayResponse.ERROR_CODE, response.mErrorCode);
        broadcast.putExtra(PayResponse.ERROR_MESSAGE, response.mMsg);
        mContext.sendBroadcast(broadcast);
    }

    /**
     * Asks whether to get the newer payment app from the store; cancelling tells the listener.
     */
    public void showOptionalUpdateDialog(final Activity activity, final String packageName,
            final CancelListener cancelListener, String title, String cancelText, String sureText,
            UpdateDialogType type) {
        // A dialog cannot be shown on a missing or finishing activity, so nothing is shown and the
        // listener is not called.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (cancelListener != null) {
                            cancelListener.onCancel();
                        }
                    }
                })
                .setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (cancelListener != null) {
                            cancelListener.onCancel();
                        }
                    }
                })
                .setPositiveButton(sureText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + packageName)));
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                })
                .show();
    }
}
