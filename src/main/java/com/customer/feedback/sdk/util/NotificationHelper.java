/*
 * Asks the feedback server how many new replies there are, stores the count, and notifies the
 * user. query starts a background thread that calls request (a GET with the SDK headers) and
 * parses the body with JsonParser into a ReplyModel. It then saves the count under the app code
 * with NewReplyUtil, shows a notification when the count is positive, and reports the count to the
 * NewReplyCallback set beforehand. hideNotification cancels the notification by the same fixed id,
 * so a later notification replaces an earlier one.
 */
package com.customer.feedback.sdk.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.customer.feedback.sdk.FeedbackHelper;
import com.customer.feedback.sdk.R;
import com.customer.feedback.sdk.activity.FeedbackActivity;
import com.customer.feedback.sdk.model.ReplyModel;
import com.customer.feedback.sdk.parser.JsonParser;
import com.customer.feedback.sdk.provider.UrlProvider;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Asks the feedback server for new replies to the user's feedback, keeps their number, shows a
 * notification that opens the feedback page, and tells a callback.
 */
public class NotificationHelper {
    private static final String TAG = "NotificationHelper";
    /**
     * Shared by notify and cancel, so hideNotification removes whatever showNotification posted.
     */
    private static final int NOTIFICATION_ID = 0x0feed;
    /**
     * The Android 8+ channel that the reply notification goes to.
     */
    private static final String CHANNEL_ID = "feedback_reply";

    private final Context mContext;
    private NewReplyCallback mCallback;

    public NotificationHelper(Context context) {
        mContext = context.getApplicationContext();
    }

    public void setNewReplyCallback(NewReplyCallback callback) {
        mCallback = callback;
    }

    public void hideNotification() {
        NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(NOTIFICATION_ID);
        }
    }

    /**
     * Runs the query in the background; the count is saved under the app code.
     */
    public void query(final String appCode) {
        // Each call starts its own thread, and the callback runs on that thread, not on the main
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ReplyModel model = JsonParser.getReplyModel(request());
                int count;
                try {
                    // A reply_num that is null or not a number counts as 0; for example "3" gives
                    // 3 and "" gives 0.
                    count = Integer.parseInt(model.reply_num);
                } catch (NumberFormatException e) {
                    count = 0;
                }
                LogUtil.d(TAG, "new reply count=" + count + ", app=" + appCode);
                // Saved before the notification and the callback, even when the count is 0.
                NewReplyUtil.saveCount(mContext, count, appCode);
                if (count > 0) {
                    showNotification(count, model.url);
                }
                if (mCallback != null) {
                    // The third argument is true only for a positive count.
                    mCallback.onNewReplyCallback(appCode, count, count > 0);
                }
            }
        }).start();
    }

    /**
     * Returns the body as UTF-8 text, read whole into memory, or null when the status is not 200
     * or anything throws.
     */
    private String request() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(UrlProvider.getRequestUrl()).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // Every header from HeaderInfoHelper goes on the request, and the URL comes from
            // UrlProvider.
            for (Map.Entry<String, String> header : HeaderInfoHelper.getHeader(mContext).entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (Exception e) {
            LogUtil.e(TAG, "query new reply error " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * With the direct flag set and a reply link, the notification opens that reply; otherwise the
     * feedback page.
     */
    private void showNotification(int count, String url) {
        NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        Intent intent = new Intent(mContext, FeedbackActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The reply link is used only when the app's notify-direct setting is on and the link is
        // neither empty nor the literal text "null"; otherwise the activity opens with no data.
        if (FeedbackHelper.getIntentNotifyDirect(mContext) && !TextUtils.isEmpty(url) && !"null".equals(url)) {
            intent.setData(Uri.parse(url));
        }
        // Android 12 and later require a mutability flag; FLAG_UPDATE_CURRENT makes a matching
        // pending intent carry the newest intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification.Builder builder;
        // Android 8 and later need a channel; creating one with an existing id does not make a
        // second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    mContext.getString(R.string.feedback_app_name), NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(mContext, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(mContext);
        }
        // For a count of 2 the text is the new-reply string followed by " (2)", and auto-cancel
        // removes the notification once it is tapped.
        builder.setSmallIcon(R.drawable.feedback_notify_icon)
                .setContentTitle(mContext.getString(R.string.feedback_app_name))
                .setContentText(mContext.getString(R.string.feedback_new_reply) + " (" + count + ")")
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        manager.notify(NOTIFICATION_ID, builder.build());
    }

    public interface NewReplyCallback {
        void onNewReplyCallback(String packageName, int replyCount, boolean needCallBack);
    }
}
