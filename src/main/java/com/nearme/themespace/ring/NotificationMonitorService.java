/*
 * Listens for status-bar notifications. For each one posted, it sends a local in-app broadcast
 * with the action "Msg". Connect and remove events are logged and handed to superclass methods.
 */
package com.nearme.themespace.ring;

import android.content.Intent;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.nearme.themespace.util.LogUtil2;

public class NotificationMonitorService extends NotificationListenerService {


    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {

        LogUtil2.info("NotificationMonitorService", "onNotificationPosted");

        super.onListenerConnected();
        // Any exception from building or sending the broadcast is printed and swallowed, so the
        // callback never throws.
        try {
            // The intent carries no extras, so receivers registered for "Msg" learn only that some
            // notification was posted.
            Intent intent = new Intent("Msg");
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onListenerConnected() {
        System.out.println("onListenerConnected");
        super.onListenerConnected();
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        LogUtil2.info("NotificationMonitorService", "onNotificationRemoved");
        super.onNotificationPosted(sbn);
    }
}
