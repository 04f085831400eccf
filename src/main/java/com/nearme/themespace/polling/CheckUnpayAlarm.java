/*
 * Schedules the unpaid-order polling task on PollingService with request code 105 and returns the
 * computed fire time. Any existing alarm for the same intent is cancelled first. A new exact alarm
 * is set only when NetConfig reports user notices enabled, yet the time is returned either way.
 */
package com.nearme.themespace.polling;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.nearme.common.util.TimeUtil;
import com.nearme.themespace.network.NetConfig;
import com.nearme.themespace.util.TSpaceLog;
import com.nearme.themespace.util.StatusBarUtil;

public final class CheckUnpayAlarm implements AlarmScheduler {

    @Override
    public final long setAlarm(Context ctx, boolean bootup) {
        if (bootup) {
            TSpaceLog.logDebug("polling", "checkUnpay setAlarm... boot-true");
        } else {
            TSpaceLog.logDebug("polling", "checkUnpay setAlarm... boot-false");
        }

        // 定时轮询未付款
        AlarmManager mgr = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingUnpay = null;

        try {
            Intent alarmIntent = new Intent(ctx, PollingService.class);
            alarmIntent.putExtra("PollingService.KEY.TASK",
                    "PollingService.VALUE.TASK.CHECK.UNPAY");
            pendingUnpay = PendingIntent.getService(ctx, 105, alarmIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            mgr.cancel(pendingUnpay);
        } catch (Exception e) {
            TSpaceLog.logInfo("polling", "checkUnpay setAlarm exception:" + e.getMessage());
        }

        // Null when building the PendingIntent threw; nothing is scheduled and the current time is
        // returned.
        if (pendingUnpay == null) {
            return System.currentTimeMillis();
        }

        long nextExeTime;
        if (bootup) {
            if (PollingTaskManager.repairEnabled) {
                nextExeTime = System.currentTimeMillis() + 180000L;
            } else {
                // After boot the first check falls randomInt(20, 720) minutes out; in repair mode
                // it falls 3 minutes out.
                nextExeTime = System.currentTimeMillis()
                        + StatusBarUtil.randomInt(20, 720) * 60 * 1000;
            }
        } else {
            if (PollingTaskManager.repairEnabled) {
                nextExeTime = System.currentTimeMillis() + 180000L;
            } else {
                // Later runs wait one day plus randomInt(0, 240) minutes; a draw of 90 gives 24
                // hours and 90 minutes.
                nextExeTime = System.currentTimeMillis()
                        + 86400000L
                        + StatusBarUtil.randomInt(0, 240) * 60 * 1000L;
            }
        }

        // When notices are off, the alarm stays cancelled by the step above, so this task stops
        // until a later call finds notices on.
        if (NetConfig.getInstance().isUserNoticeEnabled()) {
            mgr.setExact(0, nextExeTime, pendingUnpay);
        } else {
            TSpaceLog.logVerbose("polling", "not support unpay notice");
        }

        TSpaceLog.logDebug("polling", "next checkUnpay polling execute time："
                + TimeUtil.getDate(nextExeTime));

        return nextExeTime;
    }
}
