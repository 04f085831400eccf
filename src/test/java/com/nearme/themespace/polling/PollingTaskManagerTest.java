/*
 * Calls repairTaskIfExpired with the task key "cc" on a fresh Robolectric app, where no alarm
 * exists yet, and inspects the alarm it leaves using AlarmManager's shadow. The saved
 * PendingIntent must target the polling service with the coupon task extra. Its trigger time must
 * fall in a window measured from just before the call.
 */
package com.nearme.themespace.polling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** The background checks: a check that was never scheduled (or whose time passed) is set again, 12 to 24 hours ahead, at the polling service. */
@RunWith(RobolectricTestRunner.class)
public class PollingTaskManagerTest {

    @Test
    public void aMissedCouponCheckIsSetAgainHalfADayToADayAhead() {
        Application app = RuntimeEnvironment.getApplication();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Taken before the call, so the measured offset can only be larger than the real delay,
        // never smaller.
        long now = System.currentTimeMillis();

        PollingTaskManager.getInstance().repairTaskIfExpired(app, "cc");

        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        Intent task = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(PollingService.class.getName(), task.getComponent().getClassName());
        assertEquals("PollingService.VALUE.TASK.CHECK_COUPON", task.getStringExtra("PollingService.KEY.TASK"));
        long ahead = alarm.getTriggerAtMs() - now;
        // The window in ms runs from 12 × 3,600,000 = 43,200,000 up to 86,400,000 plus 60,000 of
        // slack; on failure the message shows the measured value.
        assertTrue(String.valueOf(ahead), ahead >= 12 * 3600000L && ahead <= 24 * 3600000L + 60000L);
    }
}
