package com.nearme.themespace.push;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import com.nearme.mcs.MCSManager;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.util.StatisticsUtil2;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's side of the push channel: registers with the push client, tells whether the user lets
 * the app notify, and reports what became of a pushed message.
 */
public final class OPushHelper {

    private OPushHelper() {
    }

    /**
     * Registers (again) with the push client, which then fetches the messages waiting for this app.
     */
    public static void register() {
        MCSManager.getInstance().register(ThemeApp.appContext);
    }

    /**
     * @return 0 when the app may show notifications, 1 when the user has switched them off
     */
    public static int getNotificationState(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled() ? 0 : 1;
    }

    /**
     * Reports, for a message that has just arrived, whether the app may show notifications.
     */
    public static void reportNotificationState(Context context, String globalId) {
        Map<String, String> map = new HashMap<>();
        map.put("push_id", globalId);
        map.put("notify_state", String.valueOf(getNotificationState(context)));
        StatisticsUtil2.sendStat(context, "10004", "push_notify_state", map, 2);
    }

    /**
     * Reports an event of a message of the push channel ("push_click", "push_delete").
     */
    public static void statEvent(String globalId, int channelType, String packageName, String sourceName,
                                 String event) {
        Map<String, String> map = new HashMap<>();
        map.put("push_id", globalId);
        map.put("channel_type", String.valueOf(channelType));
        map.put("package_name", packageName);
        map.put("source_name", sourceName);
        StatisticsUtil2.sendStat(ThemeApp.appContext, "10004", event, map, 2);
    }
}
