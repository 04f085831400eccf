/*
 * Pushes the app's unread count to the launcher badge by one of two routes, chosen by the static
 * IS_COLOROS_VERSION_ABOVE30 flag: a call to the badge content provider on a background Task, or a
 * foreground broadcast. Both routes share lastBadgeCount to skip repeats. The provider route also
 * reads providerFailed, so a failed write is retried even when the count has not changed.
 */
package com.nearme.themespace.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.nearme.host.Task;
import com.nearme.themespace.NotificationHelper2;
import com.nearme.themespace.ThemeApp;

public final class BadgeUtils {

    /**
     * Last count sent by either route, after capping; it is -1 until the first send.
     */
    private static int lastBadgeCount = -1;

    public static void updateBadgeCount(Context context, final int count) {
        if (ThemeApp.IS_COLOROS_VERSION_ABOVE30) {
            TSpaceLog.logToFile("themespace",
                    "isColorOsV3 setAppBadgeCount");
            int finalCount = count;
            // Counts above 99 are sent as 100; e.g. 150 becomes 100, so every count from 100
            // upward looks the same to the repeat check.
            if (finalCount > 99) {
                finalCount = 100;
            }
            // Skips only when the capped value matches and the last provider write did not fail;
            // after a failure the same count is written again.
            if (lastBadgeCount == finalCount && !providerFailed) {
                TSpaceLog.logToFile("themespace",
                        "badgeCount does not change return !");
                if (providerFailed) {
                    return;
                }
            } else {
                // Recorded before the task runs, so a failing write shows up only through
                // providerFailed on the next call.
                lastBadgeCount = finalCount;

                final int badgeCount = finalCount;
                Task<Object> task = new Task<Object>() {
                    @Override
                    protected Object execute() {
                        try {
                            Bundle extra = new Bundle();
                            extra.putInt("app_badge_count", badgeCount); // badgeCount就是应用的未读数。
                            ThemeApp.appContext.getApplicationContext()
                                    .getContentResolver()
                                    .call(Uri
                                                    .parse("content://com.android.badge/badge"),
                                            "setAppBadgeCount", null, extra);
                            TSpaceLog.logToFile("themespace",
                                    "execute setAppBadgeCount insert cp !");
                            providerFailed = false;
                            return true;
                        } catch (Exception e) {
                            providerFailed = true;
                            TSpaceLog.logInfo("themespace", "Write unread number FAILED!!! e = " + e);
                        } catch (NoSuchFieldError e) {
                            providerFailed = true;
                        }
                        return null;
                    }
                };
                task.submit();
            }
        } else {

            int number = 0;
            // Clamps to 0..100 for the number extra; e.g. -3 sends 0 and 250 sends 100, while
            // upgradeNumber below carries the raw count.
            if (count > 99) {
                number = 100;
            } else if (count < 0) {
                number = 0;
            } else {
                number = count;
            }
            // 重复的不再发送，省得广播喜轰炸
            if (lastBadgeCount == number) {
                return;
            }
            lastBadgeCount = number;
            String packName = context.getPackageName();
            Intent intent = new Intent("com.oppo.unsettledevent");
            intent.putExtra("pakeageName", packName);
            intent.putExtra("number", number);
            intent.putExtra("upgradeNumber", count);
            NotificationHelper2.sendForegroundBroadcast(context, intent);
            TSpaceLog.logToFile("themespace", "NOT ColorOsV3 set via broadcast");
        }
    }

    static boolean providerFailed = false;

}
