/*
 * Schedules the version-upgrade polling task (request code 102) on PollingService as an exact
 * wake-up alarm and returns its fire time. It cancels the previous alarm for the same intent.
 * After boot it takes its time from computeDefaultTime, and otherwise it uses a roughly daily
 * interval. Outside boot it falls back to computeDefaultTime when two stored polling times are
 * both zero.
 */
package com.nearme.themespace.polling;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.nearme.common.util.TimeUtil;
import com.nearme.themespace.util.PreferenceUtil;
import com.nearme.themespace.util.TSpaceLog;
import com.nearme.themespace.util.StatusBarUtil;

public final class CheckVersionUpgradeAlarm implements AlarmScheduler {

    @Override
    public final long setAlarm(Context ctx, boolean bootup) {
        if (bootup) {
            TSpaceLog.logDebug("polling", "CheckVersionUpgradeAlarm setAlarm... boot-true");
        } else {
            TSpaceLog.logDebug("polling", "CheckVersionUpgradeAlarm setAlarm... boot-false");
        }

        AlarmManager mgr = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingInter = null;

        try {
            Intent alarmIntent = new Intent(ctx, PollingService.class);
            alarmIntent.putExtra("PollingService.KEY.TASK",
                    "PollingService.VALUE.TASK.CHECK.VERSION.UPDATE");

            pendingInter = PendingIntent.getService(ctx,
                    102,
                    alarmIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            mgr.cancel(pendingInter);
        } catch (Exception e) {
            TSpaceLog.logInfo("polling", "CheckVersionUpgradeAlarm setAlarm exception:" + e.getMessage());
        }

        if (pendingInter == null) {
            return System.currentTimeMillis();
        }

        long nextExeTime;
        if (bootup) {
            nextExeTime = computeDefaultTime();
        } else {
            if (PollingTaskManager.repairEnabled) {
                nextExeTime = System.currentTimeMillis() + 120000L;
            } else {
                // 1380 minutes is 23 hours, and adding randomInt(1, 120) gives about 23 to 25
                // hours; for example a draw of 60 gives 1440 minutes, exactly one day. Repair mode
                // uses 2 minutes.
                nextExeTime = System.currentTimeMillis()
                        + (StatusBarUtil.randomInt(1, 120) + 1380) * 60000L;
            }
        }

        // 检查上一次轮询执行的时间和设置的时间
        if (!bootup) {
            long timeSet = PreferenceUtil.getLongPref("p.polling.time.set.cvu");
            long timeExe = PreferenceUtil.getLongPref("p.polling.time.exe.cvu");
            // When both stored times are zero, nothing has been recorded under these keys, so the
            // long daily wait is replaced by the shorter default.
            if (timeExe == 0 && timeSet == 0) {
                // 下次轮询的时间重新计算
                nextExeTime = computeDefaultTime();
            }
        }

        mgr.setExact(0, nextExeTime, pendingInter);

        TSpaceLog.logDebug("polling", "next polling execute time："
                + TimeUtil.getDate(nextExeTime));

        return nextExeTime;
    }

    /**
     * Returns now plus 2 minutes in repair mode, and otherwise now plus randomInt(20, 720)
     * minutes; a draw of 30 gives 1800000 ms.
     */
    private static long computeDefaultTime() {
        long nextExeTime;
        if (PollingTaskManager.repairEnabled) {
            nextExeTime = System.currentTimeMillis() + 120000L;
        } else {
            nextExeTime = System.currentTimeMillis()
                    + StatusBarUtil.randomInt(20, 720) * 60 * 1000L;
        }
        return nextExeTime;
    }
}
