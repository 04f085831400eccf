/*
 * Routes analytics events either to the stored-record path in StatManager or straight to the
 * statistics SDK. init must run first, because it fills StatConfig's shared static fields. report
 * adds the caller's package name to the event map and picks the path by reportType. It then logs a
 * one-line summary through StatLog when StatConfig.logEnabled is set.
 */
package com.nearme.stat;

import android.content.Context;

import com.heytap.statistics.NearMeStatistics;
import com.heytap.statistics.event.CustomEvent;
import com.nearme.common.util.AppUtil;
import com.nearme.stat.config.StatConfig;
import com.nearme.stat.store.StatManager;

import java.util.HashMap;
import java.util.Map;

public final class StatHelper {

    /**
     * Must run before report and before the network interceptors, which read the StatConfig values
     * copied here for their headers. It also sets the context that AppUtil hands out, and it
     * always resets StatConfig.logEnabled to false.
     */
    public static void init(Context context, int appCode, int channel, String pid) {
        AppUtil.setContext(context);
        NearMeStatistics.setAppCode(context, appCode);
        NearMeStatistics.onDebug(false);
        NearMeStatistics.onError(context);
        StatConfig.logEnabled = false;
        StatConfig.platformType = 1;
        StatConfig.pid = pid;
        StatConfig.appCode = appCode;
        StatConfig.channelId = channel;
    }

    /**
     * A null map becomes an empty one before CustomEvent receives it, and any exception from the
     * SDK call is printed and swallowed.
     */
    private static void sendEvent(Context context, String eventId, String key, Map<String, String> eventMap) {
        try {
            if (eventMap == null) {
                eventMap = new HashMap<>();
            }
            NearMeStatistics.onBaseEvent(context, new CustomEvent(eventId, key, eventMap));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The caller's map itself gets the "pkg" entry, so a shared map keeps it afterwards. With a
     * null context no "pkg" is added, but the event is still sent. reportType 1 stores the event
     * with the current time; 2 and every other value, e.g. 0, send it immediately.
     */
    public static void report(Context context, String eventId, String key, Map<String, String> eventMap, int reportType) {
        if (eventMap == null) {
            eventMap = new HashMap<>();
        }
        if (context != null)
            eventMap.put("pkg", context.getPackageName());
        switch (reportType) {
            case 1: {
                StatManager.getInstance().record(eventId, key, System.currentTimeMillis(), eventMap);
            }
            break;
            case 2: {
                sendEvent(context, eventId, key, eventMap);
            }
            break;
            default: {
                sendEvent(context, eventId, key, eventMap);
            };
            break;
        }
        // The summary reads like "ev-k-2-[ pkg=com.x ]", each entry printed as key=value,
        // including the added "pkg".
        if (StatConfig.logEnabled) {
            StringBuilder builder = new StringBuilder();
            builder.append(eventId).append("-").append(key).append("-");
            builder.append(reportType).append("-");
            builder.append("[").append(" ");
            for (Map.Entry<String, String> entry : eventMap.entrySet()) {
                builder.append(entry.toString()).append(" ");
            }
            builder.append("]");
            StatLog.logDebug("StatHelper", builder.toString());
        }
    }
}
