package com.nearme.themespace.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.activities.ThemeMainActivity;
import com.nearme.themespace.polling.PollingService;
import com.nearme.themespace.services.ThemeDataLoadService;
import com.nearme.themespace.util.PreferenceUtil;
import com.nearme.themespace.util.StatusBarUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.util.ReflectionHelpers;

/**
 * The broadcasts the system sends the app on the maker's phone, delivered to the receivers of the
 * manifest. The app's own screen is kept running meanwhile (as when the user has it open), so the
 * receivers' closing of an idle app (System.exit) leaves the test alive.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SystemBroadcastsTest {

    private final Object openScreen = new Object();
    private Application app;
    private String cachedBrand;

    @Before
    public void onTheMakersPhone() {
        ShadowSystemProperties.override("ro.product.brand", "OPPO");
        cachedBrand = ReflectionHelpers.getStaticField(StatusBarUtil.class, "brand");
        ReflectionHelpers.setStaticField(StatusBarUtil.class, "brand", null);
        app = RuntimeEnvironment.getApplication();
        ThemeApp.attach(openScreen);
    }

    @After
    public void closeTheScreen() {
        ThemeApp.detach(openScreen);
        ReflectionHelpers.setStaticField(StatusBarUtil.class, "brand", cachedBrand);
    }

    @Test
    public void afterBootTheNewUserAndUnusedThemeChecksAreSetAtThePollingService() {
        long now = System.currentTimeMillis();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();

        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        boolean newUserCheck = false;
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            Intent task = shadowOf(alarm.operation).getSavedIntent();
            assertEquals(PollingService.class.getName(), task.getComponent().getClassName());
            if ("PollingService.VALUE.TASK.NOTIFI.NEWUSER".equals(task.getStringExtra("PollingService.KEY.TASK"))) {
                newUserCheck = alarm.getTriggerAtMs() - now >= 20 * 60000L;
            }
        }
        assertTrue(newUserCheck);
    }

    @Test
    public void afterAnOtaUpdateTheThemeServiceChecksTheSystemThemesAgain() {
        app.sendBroadcast(new Intent("oppo.intent.action.OPPO_OTA_UPDATE_SUCCESSED"));
        shadowOf(Looper.getMainLooper()).idle();

        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(ThemeDataLoadService.class.getName(), service.getComponent().getClassName());
        assertEquals(11, service.getIntExtra("what", -1));
        assertTrue(PreferenceUtil.isNeedCheckInnerSystemThemeUpdate(app));
    }

    @Test
    public void theAppsOwnUpdateReopensTheMainScreenWhenAskedTo() {
        PreferenceUtil.setNeedAutoStartApp(app, true);
        // (Robolectric's manifest receivers match no intent with data, so it is handed to the receiver as the system does.)
        new ThemeBizReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.fromParts("package", app.getPackageName(), null)));

        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(ThemeMainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("is_from_package_replace", false));
    }
}
