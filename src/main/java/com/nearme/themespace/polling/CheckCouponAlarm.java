/*
 * Schedules the coupon-check polling task as an exact wake-up alarm and returns its fire time.
 * Each call first cancels any earlier alarm for the same PollingService intent (request code 104),
 * so only one stays pending, then sets a new one. The first successful call in a process also
 * cancels the broadcast alarm aimed at MoreAlarmReceiver with request code 1.
 */
package com.nearme.themespace.polling;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.nearme.common.util.TimeUtil;
import com.nearme.themespace.receiver.MoreAlarmReceiver;
import com.nearme.themespace.util.TSpaceLog;
import com.nearme.themespace.util.StatusBarUtil;

public final class CheckCouponAlarm implements AlarmScheduler {

    /**
     * Static, so it lasts only as long as the process; it turns true only after the cancel
     * succeeds, so a failed attempt is retried on the next call.
     */
    private static boolean moreAlarmCancelled = false;

    @Override
    public final long setAlarm(Context ctx, boolean bootup) {
        if (bootup) {
            TSpaceLog.logDebug("polling", "CheckCouponAlarm setAlarm... boot-true");
        } else {
            TSpaceLog.logDebug("polling", "CheckCouponAlarm setAlarm... boot-false");
        }

        AlarmManager mgr = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingService = null;

        // 取消 MoreAlarmReceiver 的闹钟（只做一次）
        if (!moreAlarmCancelled) {
            try {
                Intent intent = new Intent(ctx, MoreAlarmReceiver.class);
                intent.putExtra("type", 1);
                PendingIntent pendingMore = PendingIntent.getBroadcast(ctx, 1, intent,
                        PendingIntent.FLAG_CANCEL_CURRENT);
                mgr.cancel(pendingMore);
                moreAlarmCancelled = true;
            } catch (Exception e) {
                TSpaceLog.logInfo("polling", "CheckCouponAlarm cancel MoreAlarmReceiver exception:" + e.getMessage());
            }
        }

        try {
            Intent alarmIntent = new Intent(ctx, PollingService.class);
            alarmIntent.putExtra("PollingService.KEY.TASK",
                    "PollingService.VALUE.TASK.CHECK_COUPON");
            pendingService = PendingIntent.getService(ctx, 104, alarmIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            mgr.cancel(pendingService);
        } catch (Exception e) {
            TSpaceLog.logInfo("polling", "CheckCouponAlarm setAlarm exception:" + e.getMessage());
        }

        // Null when building the PendingIntent threw; then nothing is scheduled and the current
        // time is returned.
        if (pendingService == null) {
            return System.currentTimeMillis();
        }

        long nextExeTime;
        if (PollingTaskManager.repairEnabled) {
            nextExeTime = System.currentTimeMillis() + 180000L;
        } else {
            // The delay is 720 minutes plus randomInt(1, 720) minutes; for example a draw of 60
            // gives 780 minutes, or 13 hours. In repair mode the wait is a fixed 3 minutes.
            nextExeTime = System.currentTimeMillis()
                    + (StatusBarUtil.randomInt(1, 720) + 720) * 60 * 1000L;
        }

        // Type 0 is RTC_WAKEUP, so the time is wall-clock milliseconds and the alarm wakes the
        // device.
        mgr.setExact(0, nextExeTime, pendingService);

        TSpaceLog.logDebug("polling", "next polling execute time："
                + TimeUtil.getDate(nextExeTime));
        return nextExeTime;
    }
}
