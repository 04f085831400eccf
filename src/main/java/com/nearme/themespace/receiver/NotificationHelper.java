/*
 * Posts and cancels app notifications through the platform NotificationManager, which is looked up
 * from the given Context on every call. Each public method does nothing when the context is null.
 * showNotification and cancelNotification both use id 1, so a cancel removes the notification that
 * was last shown.
 */
package com.nearme.themespace.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import com.nearme.themespace.R;
import com.nearme.themespace.upgrade.support.AppInfoHelper;

public final class NotificationHelper {

    /**
     * Returns null for a null context, and each caller then skips its work.
     */
    private static NotificationManager getNotificationManager(Context context) {
        NotificationManager notificationManager = null;
        if (context != null) {
            Object service = context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager = (NotificationManager) service;
        }
        return notificationManager;
    }

    public static void notify(Context context, int id, Notification notification) {
        NotificationManager notificationManager = getNotificationManager(context);
        if (notificationManager != null) {
            // With a null tag, only the id identifies the notification, so a later post with the
            // same id replaces this one.
            notificationManager.notify(null, id, notification);
        }
    }

    public static void cancelNotification(Context context) {
        NotificationManager notificationManager = getNotificationManager(context);
        if (notificationManager != null) {
            // A null tag with id 1 matches what showNotification posts, because notify(int,
            // Notification) uses a null tag.
            notificationManager.cancel(null, 1);
        }
    }

    public static void showNotification(Context context, PendingIntent pendingIntent,
            String title, String content) {
        NotificationManager notificationManager = getNotificationManager(context);
        if (notificationManager != null) {
            // On tap, auto-cancel dismisses the notification and the content intent fires.
            // DEFAULT_ALL asks for the default sound, vibration and lights.
            Notification notification = new Notification.Builder(context)
                    .setWhen(System.currentTimeMillis())
                    .setLargeIcon(((BitmapDrawable)AppInfoHelper.getAppIcon(context)).getBitmap())
                    .setContentTitle(title)
                    .setContentText(content)
                    .setAutoCancel(true)
                    .setOngoing(false)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setContentIntent(pendingIntent)
                    .build();
            // The small icon is set on the public field after build(), because the builder chain
            // above never sets one.
            notification.icon = R.drawable.small_notify_icon;
            notificationManager.notify(1, notification);
        }
    }

}
