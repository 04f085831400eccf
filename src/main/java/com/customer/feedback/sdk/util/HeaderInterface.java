package com.customer.feedback.sdk.util;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.customer.feedback.sdk.FeedbackHelper;
import com.customer.feedback.sdk.log.FbUploadLogTask;

import org.json.JSONObject;

import java.util.Map;

/**
 * What the feedback page asks the app through its script bridge: who asks (the headers and the
 * signed-in account), and the upload of the SDK's log, which the app's upload listener hears of.
 */
public class HeaderInterface {
    private static UploadListener sUploadListener;
    private final Context mContext;

    public HeaderInterface(Context context) {
        mContext = context.getApplicationContext();
    }

    public static void setUploadListener(UploadListener listener) {
        sUploadListener = listener;
    }

    @JavascriptInterface
    public String getHeader() {
        Map<String, String> header = HeaderInfoHelper.getHeader(mContext);
        header.put("account_name", FeedbackHelper.getUserAccountName());
        header.put("account_id", FeedbackHelper.getUserAccountID());
        return new JSONObject(header).toString();
    }

    /**
     * Uploads the log of the time range the page gives (FbLogJsJson), and tells the app's
     * listener whether an upload was started.
     */
    @JavascriptInterface
    public void uploadLog(String json) {
        boolean started = !TextUtils.isEmpty(json);
        if (started) {
            new FbUploadLogTask(mContext).startUpload(json);
        }
        if (sUploadListener != null) {
            sUploadListener.onUploaded(started);
        }
    }
}
