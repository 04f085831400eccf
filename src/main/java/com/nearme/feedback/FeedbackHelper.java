/*
 * Static entry points that open the feedback screen, start the network diagnosis service, turn on
 * reply notifications and read the new-reply count. Each openFeedback variant first hides the
 * pending notification. It then builds an Intent for FeedbackActivity, optionally adds screenshot
 * settings, merges any FeedBackBundle extras and starts the activity.
 */
package com.nearme.feedback;

import android.content.Context;
import android.content.Intent;

import com.customer.feedback.sdk.activity.FeedbackActivity;
import com.customer.feedback.sdk.service.NetLogService;
import com.customer.feedback.sdk.util.HeaderInfoHelper;
import com.customer.feedback.sdk.util.NewReplyUtil;
import com.customer.feedback.sdk.util.NotificationHelper;

public class FeedbackHelper {
    public static void openFeedback(Context context) {
        // With no bundle, the activity starts without user extras.
        openFeedback(context, null);
    }

    public static void openFeedback(Context context, FeedBackBundle bundle) {
        new NotificationHelper(context).hideNotification();
        Intent intent = new Intent(context, FeedbackActivity.class);
        if (!(bundle == null || bundle.getBundle() == null)) {
            intent.putExtras(bundle.getBundle());
        }
        context.startActivity(intent);
    }

    public static void openFeedback(Context context, int screenshotBrightness, boolean isOpen) {
        openFeedback(context, screenshotBrightness, isOpen, null);
    }

    public static void openFeedback(Context context, int screenshotBrightness, boolean isOpen, FeedBackBundle bundle) {
        new NotificationHelper(context).hideNotification();
        Intent intent = new Intent(context, FeedbackActivity.class);
        intent.putExtra("bright", screenshotBrightness);
        intent.putExtra("isOpen", isOpen);
        // Bundle extras are merged after bright and isOpen, so a bundle entry with either key
        // overrides the arguments.
        if (!(bundle == null || bundle.getBundle() == null)) {
            intent.putExtras(bundle.getBundle());
        }
        context.startActivity(intent);
    }

    public static void enableNotify(Context context) {
        // The app code from HeaderInfoHelper is the query key.
        new NotificationHelper(context).query(HeaderInfoHelper.getAppCode(context));
    }

    public static void netDiag(Context context, String ip) {
        Intent intent = new Intent(context, NetLogService.class);
        // The ip string goes in under the "address" extra.
        intent.putExtra("address", ip);
        context.startService(intent);
    }

    public static int getNewReplyCount(Context context) {
        // The count is looked up by the same app code that enableNotify queries with.
        return NewReplyUtil.getCount(context, HeaderInfoHelper.getAppCode(context));
    }
}
