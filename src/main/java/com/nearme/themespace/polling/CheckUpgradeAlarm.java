/*
 * Schedules the self-upgrade polling task (request code 100) on PollingService as an exact wake-up
 * alarm and returns its fire time. The earlier alarm for the same intent is cancelled first, so
 * only one stays pending. If the PendingIntent cannot be built, nothing is set and the current
 * time is returned.
 */
package com.nearme.themespace.polling;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.nearme.common.util.TimeUtil;
import com.nearme.themespace.util.TSpaceLog;
import com.nearme.themespace.util.StatusBarUtil;

public final class CheckUpgradeAlarm implements AlarmScheduler {

    @Override
    public final long setAlarm(Context ctx, boolean bootup) {
        if (bootup) {
            TSpaceLog.logDebug("polling", "checkUpgrade setAlarm... boot-true");
        } else {
            TSpaceLog.logDebug("polling", "checkUpgrade setAlarm... boot-false");
        }

        // 定时轮询自升级
        AlarmManager mgr = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingUpgrade = null;

        try {
            Intent alarmIntent = new Intent(ctx, PollingService.class);
            alarmIntent.putExtra("PollingService.KEY.TASK",
                    "PollingService.VALUE.TASK.CHECK.UPDATE");
            pendingUpgrade = PendingIntent.getService(ctx, 100, alarmIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            mgr.cancel(pendingUpgrade);
        } catch (Exception e) {
            TSpaceLog.logInfo("polling", "checkUpgrade setAlarm exception:" + e.getMessage());
        }

        if (pendingUpgrade == null) {
            return System.currentTimeMillis();
        }

        long nextExeTime;
        if (bootup) {
            if (PollingTaskManager.repairEnabled) {
                nextExeTime = System.currentTimeMillis() + 180000L;
            } else {
                // After boot the delay is randomInt(20, 720) minutes, which spreads first checks
                // over up to 12 hours; repair mode uses a fixed 3 minutes.
                nextExeTime = System.currentTimeMillis()
                        + StatusBarUtil.randomInt(20, 720) * 60 * 1000;
            }
        } else {
            if (PollingTaskManager.repairEnabled) {
                nextExeTime = System.currentTimeMillis() + 180000L;
            } else {
                // Later runs wait 12 hours plus randomInt(0, 240) minutes; a draw of 240 gives 16
                // hours.
                nextExeTime = System.currentTimeMillis()
                        + 43200000L
                        + StatusBarUtil.randomInt(0, 240) * 60 * 1000L;
            }
        }

        // Type 0 is RTC_WAKEUP, so this wall-clock time wakes the device.
        mgr.setExact(0, nextExeTime, pendingUpgrade);

        TSpaceLog.logDebug("polling", "next polling execute time："
                + TimeUtil.getDate(nextExeTime));

        return nextExeTime;
    }
}
