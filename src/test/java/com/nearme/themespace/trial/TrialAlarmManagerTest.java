package com.nearme.themespace.trial;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;

import com.nearme.themespace.model.LocalProductInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** A theme trial: starting it arms the expiry alarm; when the alarm goes off with the trial theme no longer applied, the trial ends. */
@RunWith(RobolectricTestRunner.class)
public class TrialAlarmManagerTest {

    @Test
    public void aTrialArmsItsExpiryAlarmAndEndsWhenItGoesOff() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LocalProductInfo info = new LocalProductInfo();
        info.appType = 0;
        info.name = "Paper Cranes";
        info.packageName = "com.example.theme.papercranes";
        info.localPath = app.getFilesDir() + "/papercranes.theme";

        long start = SystemClock.elapsedRealtime();
        TrialAlarmManager.getInstance().startTrial(app, info, 0, false, 0, "normal_trial");
        assertEquals(0, TrialAlarmManager.getTrialType(app));

        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(start + 300000L, alarm.getTriggerAtMs());
        assertEquals("com.nearme.themespace.action.THEME_TRIAL_EXPIRE",
                shadowOf(alarm.operation).getSavedIntent().getAction());

        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(-1, TrialAlarmManager.getTrialType(app));
    }
}
