/*
 * Schedules the VIP renewal task (request code 101) on PollingService to fire when the current VIP
 * membership's remaining days run out, and returns that time. If there is no VIP user, the days
 * are negative, or the status is not 1, no alarm is touched and the current time is returned.
 */
package com.nearme.themespace.polling;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.nearme.themespace.util.DateUtil;
import com.nearme.themespace.util.PreferenceUtil;
import com.nearme.themespace.util.TSpaceLog;
import com.nearme.themespace.vip.VipUserManager;
import com.oppo.cdo.card.theme.dto.vip.VipUserDto;

public final class CheckVipDaysAlarm implements AlarmScheduler {

    @Override
    public final long setAlarm(Context ctx, boolean bootup) {
        AlarmManager mgr = null;
        PendingIntent pendingServiceCheckVip = null;

        TSpaceLog.logDebug("polling", "CheckVipDaysAlarm setAlarm... boot=" + bootup);

        VipUserDto vipDto = VipUserManager.getCurrentVipUser();
        long nextExeTime = System.currentTimeMillis();

        if (vipDto != null) {
            int days = vipDto.getVipDays();
            if (days >= 0 && vipDto.getVipStatus() == 1) {
                // Days are converted to milliseconds; 3 days gives 259200000 ms from now.
                nextExeTime = System.currentTimeMillis()
                        + days * 24 * 60 * 60 * 1000L;

                // When DateUtil accepts both the new time and the stored renewal-notified time,
                // the method returns early and leaves any existing alarm as it is.
                if (DateUtil.isTimeValid(String.valueOf(nextExeTime))
                        && DateUtil.isTimeValid(PreferenceUtil.getTimeNotifiedRenewVip())) {
                    return nextExeTime;
                }

                mgr = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);

                try {
                    Intent alarmIntent = new Intent(ctx, PollingService.class);
                    alarmIntent.putExtra("PollingService.KEY.TASK",
                            "PollingService.VALUE.TASK.RENEW.VIP");
                    pendingServiceCheckVip = PendingIntent.getService(ctx, 101, alarmIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
                    if (mgr != null) {
                        mgr.cancel(pendingServiceCheckVip);
                    }
                } catch (Exception e) {
                    TSpaceLog.logInfo("polling", "CheckVipDaysAlarm setAlarm exception:" + e.getMessage());
                }

                // Null when building the PendingIntent threw; then no alarm is set, but the
                // computed time is still returned.
                if (pendingServiceCheckVip != null) {
                    if (mgr != null) {
                        mgr.setExact(0, nextExeTime, pendingServiceCheckVip);
                    }
                }
            }
        }

        return nextExeTime;
    }
}
