/*
 * Schedules two PollingService tasks. After a boot with no stored boot time, it sets a one-off
 * new-user check 20 minutes out (request code 107). On every call it sets the unused-theme check
 * (request code 106). Each alarm's earlier instance is cancelled before its new exact wake-up
 * alarm is set. The unused-theme time depends on the boot flag and on two stored preference times,
 * and the method returns that time, 0, or the current time.
 */
package com.nearme.themespace.polling;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.nearme.common.util.TimeUtil;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.statement.StatementHelper;
import com.nearme.themespace.util.PreferenceUtil;
import com.nearme.themespace.util.TSpaceLog;

final class CheckUnuseAlarm implements AlarmScheduler {

    @Override
    public final long setAlarm(Context ctx, boolean bootup) {
        AlarmManager mgr = null;
        PendingIntent pendingIntent = null;

        if (bootup) {
            TSpaceLog.logDebug("polling", "checkUnuseAlarm setAlarm... boot-true");

            // 开机后20分钟查一次新用户引导
            long bootTime = PreferenceUtil.getTimeBootTheme();
            // A zero boot time means none has been stored, so only then is the new-user alarm set,
            // 1200000 ms or 20 minutes from now.
            if (bootTime == 0) {
                mgr = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
                pendingIntent = null;

                try {
                    Intent alarmIntent = new Intent(ctx, PollingService.class);
                    alarmIntent.putExtra("PollingService.KEY.TASK",
                            "PollingService.VALUE.TASK.NOTIFI.NEWUSER");
                    pendingIntent = PendingIntent.getService(ctx, 107, alarmIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
                    mgr.cancel(pendingIntent);
                } catch (Exception e) {
                    TSpaceLog.logInfo("polling", "checkNewuserAlarm setAlarm exception:" + e.getMessage());
                }

                long currentTime  = System.currentTimeMillis();
                long nextExeTime = System.currentTimeMillis() + 1200000L;

                mgr.setExact(0, nextExeTime, pendingIntent);
            }
        } else {
            TSpaceLog.logDebug("polling", "checkUnuseAlarm setAlarm... boot-false");
        }

        // 定时轮询未使用的主题
        mgr = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        pendingIntent = null;

        try {
            Intent alarmIntent = new Intent(ctx, PollingService.class);
            alarmIntent.putExtra("PollingService.KEY.TASK",
                    "PollingService.VALUE.TASK.CHECK.UNUSE");
            pendingIntent = PendingIntent.getService(ctx, 106, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            mgr.cancel(pendingIntent);
        } catch (Exception e) {
            TSpaceLog.logInfo("polling", "checkUnuseAlarm setAlarm exception:" + e.getMessage());
        }

       // 当显示"首次进入提示"，则不做唤醒
        if (StatementHelper.getInstance(ThemeApp.appContext).hasShownStatement()) {
            return 0;
        }

        if (pendingIntent == null) {
            return System.currentTimeMillis();
        }

        long nextExeTime;
        if (bootup) {
            long unuseTime = PreferenceUtil.getTimeUnuseTheme();
            // With no stored unused time, a missing boot time gives 21 minutes, one minute after
            // the new-user alarm set above; a stored boot time gives 2 seconds.
            if (unuseTime == 0) {
                long bootTime = PreferenceUtil.getTimeBootTheme();
                if (bootTime == 0) {
                    nextExeTime = 1260000L + System.currentTimeMillis();
                } else {
                    nextExeTime = 2000L + System.currentTimeMillis();
                }
            } else {
                // A stored unused time is used as an absolute fire time, not as an offset from
                // now.
                nextExeTime = unuseTime;
            }
        } else {
            // Outside boot, the check repeats every 172800000 ms, or 48 hours.
            nextExeTime = 172800000L + System.currentTimeMillis();
        }

        mgr.setExact(0, nextExeTime, pendingIntent);

        TSpaceLog.logDebug("polling", "next checkUnuseAlarm polling execute time："
                + TimeUtil.getDate(nextExeTime));

        return nextExeTime;
    }
}
