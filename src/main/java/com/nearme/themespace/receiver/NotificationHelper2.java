/*
 * Looks up the system NotificationManager for a context, returning null for a null context, and
 * posts a notification keyed by both a string tag and an integer id, skipping a null manager.
 */
package com.nearme.themespace.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

/**
 * Desc: 主题空间的Notification作用类
 */
public final class NotificationHelper2 {

    public static NotificationManager getNotificationManager(Context context) {
        if (context != null) {
            return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return null;
    }

    public static void postNotification(NotificationManager nm, int nmTag, String eventId,
            Notification notification) {
        if (nm != null) {
            nm.notify(eventId, nmTag, notification);
        }
    }
}
