/*
 * Wraps the system NotificationManager for posting and cancelling local notifications. Every
 * public method gets the manager through getNotificationManager, which returns null for a null
 * context, so the call then does nothing instead of failing. showNotification builds its
 * notification with getNotification, while postNotify posts one the caller has already built.
 * Notifications are identified by an ID and an optional tag.
 */
package com.nearme.themespace.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import com.nearme.themespace.R;
import com.nearme.themespace.upgrade.util.Utilities;

/**
 * 本地通知辅助类
 * 
 */
public class NotificationManagerHelper
{
    /**
     * 广告推广
     */
    public static final int ID_NOTIFICATION_PROMOTION = 1;

    /**
     * 取消所有通知
     * 
     * @param context
     */
    public static void cancelAllNotify(Context context)
    {
        // cancelAll removes every notification this app has posted, whatever its ID or tag.
        NotificationManager nm = getNotificationManager(context);
        if (nm != null)
        {
            nm.cancelAll();
        }
    }

    /**
     * 取消通知
     * 
     * @param context
     * @param notifyID
     *            通知ID
     * @param notifyTag
     *            通知标签，不指定传<code>null</code>
     */
    public static void cancelNotify(Context context, int notifyID, String notifyTag)
    {
        NotificationManager nm = getNotificationManager(context);
        if (nm != null)
        {
            // A notification is matched by both tag and ID, so one posted with a tag is not
            // removed by passing null here.
            nm.cancel(notifyTag, notifyID);
        }
    }
    private static Notification getNotification(Context context, PendingIntent pi, String title,
            String body)
    {
        // DEFAULT_ALL turns on the default sound, vibration and lights. Auto-cancel removes the
        // notification once the user taps it and fires pi.
        Notification notification = new Notification.Builder(context)
        .setWhen(System.currentTimeMillis())
        .setLargeIcon(((BitmapDrawable)Utilities.getAppIcon(context)).getBitmap())
        .setContentTitle(title)
        .setContentText(body)
        .setAutoCancel(true)
        .setOngoing(false)
        .setDefaults(Notification.DEFAULT_ALL)
        .setContentIntent(pi)
        .build();
        // The small status-bar icon is set through the public field after build, not on the
        // builder.
        notification.icon = R.drawable.small_notify_icon;
        return notification;
    }

    /**
     * 获取系统通知管理器
     * 
     * @param context
     * @return <code>NotificationManager<code> 或 <code>null</code>（context为空时）
     */
    private static NotificationManager getNotificationManager(Context context)
    {
        NotificationManager notificationManager = null;
        if (context != null)
        {
            notificationManager = (NotificationManager)context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }

    /**
     * 发布指定ID的消息
     * 
     * @param notificationID
     *            消息ID
     */
    public static void postNotify(Context context, int notificationID, String tag,
            Notification notification)
    {
        NotificationManager nm = getNotificationManager(context);
        if (nm != null)
        {
            // Posting again with the same tag and ID replaces the earlier notification instead of
            // adding another.
            nm.notify(tag, notificationID, notification);
        }
    }

    /**
     * 显示消息.
     * 
     * @param context
     * @param resTitle
     *            通知ID
     * @param resAppTitle
     *            通知标题
     * @param msg
     *            通知内容
     * @param pi
     *            <code>PendingIntent<code> 对象
     */
    public static void showNotification(Context context, int resTitle, PendingIntent pi, String resAppTitle,
            String msg)
    {
        NotificationManager nm = getNotificationManager(context);
        if (nm != null)
        {
            // resTitle is used as the notification ID with no tag, so a later call with the same
            // value replaces this notification.
            nm.notify(resTitle, getNotification(context, pi, resAppTitle, msg));
        }
    }
}
