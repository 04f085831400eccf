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
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.DialogInterface;

import com.heytap.nearx.theme1.color.support.v7.app.ColorAlertDialog;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemePaths;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.network.HttpRequestHelper;
import com.nearme.themespace.network.ResponseListener;
import com.nearme.themespace.services.ThemeApplyService;
import com.nearme.themespace.storeserver.Catalogue;
import com.nearme.themespace.storeserver.StoreServer;
import com.nearme.themespace.vip.record.VipRecordScheduler;
import com.oppo.usercenter.standin.AccountServer;
import com.oppo.usercenter.standin.OpenProvider;
import com.oppo.usercenter.standin.UserCenterStandIn;
import com.nearme.themespace.resourcemanager.ResourceUtil;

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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * The broadcasts and requests the system sends the app on the maker's phone, delivered to the receivers
 * and services of the manifest. The app's own screen is kept running meanwhile (as when the user has it open), so the
 * receivers' closing of an idle app (System.exit) leaves the test alive.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SystemBroadcastsTest {

    /** The store server stand-in, one for the JVM: the app keeps the address it read first. */
    private static StoreServer store;
    private final Object openScreen = new Object();
    private Application app;
    private String cachedBrand;

    @Before
    public void onTheMakersPhone() throws Exception {
        if (store == null) {
            store = new StoreServer(Catalogue.read(StoreServer.class.getResourceAsStream("catalogue.tsv")), 0).start();
        }
        ShadowSystemProperties.override("persist.sys.themespace.server", store.baseUrl());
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

    /**
     * A theme NFC tag names a hidden theme of the phone's system folder (/system/media/themeInner/hideTheme,
     * made on this host for the test, as the maker's phone has it): the apply dialog shows, the theme's
     * path is kept in the NFC flag file, and the dialog's apply hands the theme's package on to the apply manager.
     */
    @Test
    public void aThemeTagShowsTheApplyDialogForTheHiddenThemeItNames() throws Exception {
        Deque<File> made = new ArrayDeque<>();
        for (File dir = new File(ThemePaths.hiddenThemeDir); !dir.exists(); dir = dir.getParentFile()) {
            made.push(dir);
        }
        File theme = new File(ThemePaths.hiddenThemeDir, "blue.theme");
        try {
            for (File dir : made) {
                assertTrue(dir.mkdir());
            }
            try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(theme))) {
                zip.putNextEntry(new ZipEntry("themeinfo.xml"));
                zip.write("<theme><PackageName>nfc.blue</PackageName><UUID>nfc.blue</UUID></theme>".getBytes(StandardCharsets.UTF_8));
            }
            app.sendBroadcast(new Intent("oppo.nfc.action.TAG_DISCOVERED").putExtra("nfc.tag.theme.context", "a.b.blue"));
            shadowOf(Looper.getMainLooper()).idle();

            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals(theme.getPath(), new String(Files.readAllBytes(new File(ResourceUtil.getNfcFlagPath()).toPath()), StandardCharsets.UTF_8));
            ((ColorAlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // the apply manager runs it (its applying dialog shows) and stops: a hidden theme is a local
            // product only once the theme data load has imported it from the flag file (-12 before)
            assertEquals(app.getString(R.string.fail) + ": -12", ShadowToast.getTextOfLatestToast());
        } finally {
            theme.delete();
            while (!made.isEmpty()) {
                made.removeLast().delete();
            }
        }
    }

    /** Ten minutes after a VIP's theme apply, its alarm reports the use of the theme to the store for the signed-in user. */
    @Test
    public void theVipRecordAlarmReportsTheAppliedThemeToTheStore() throws Exception {
        signIn();
        LocalProductInfo theme = new LocalProductInfo();
        theme.masterId = 10001;
        VipRecordScheduler.scheduleVipRecord(app, theme, 0);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        shadowOf(alarms).getNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();

        for (int i = 0; i < 200 && !store.served().contains("POST /theme/vip/apply/record 200"); i++) {
            Thread.sleep(50);
        }
        assertTrue(store.served().toString(), store.served().contains("POST /theme/vip/apply/record 200"));
    }

    /** The polling service's coupon check (MoreAlarmReceiver.fetchVouchers) tells a signed-in user of the vouchers not yet told of. */
    @Test
    public void theCouponCheckNotifiesTheUserOfTheVouchersHeld() throws Exception {
        String token = signIn();
        final boolean[] gift = new boolean[1];
        HttpRequestHelper.fetchNewUserWelfare(null, token, new ResponseListener<com.oppo.cdo.theme.domain.dto.response.NewUserWelfareDto>() {
            @Override
            public void onSuccess(com.oppo.cdo.theme.domain.dto.response.NewUserWelfareDto data) {
                gift[0] = true;
            }

            @Override
            public void onError(int netState) {
            }
        });
        for (int i = 0; i < 200 && !gift[0]; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Robolectric.buildIntentService(PollingService.class,
                new Intent(app, PollingService.class).putExtra("PollingService.KEY.TASK", "PollingService.VALUE.TASK.CHECK_COUPON"))
                .create().handleIntent();
        NotificationManager notices = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (int i = 0; i < 200 && shadowOf(notices).getAllNotifications().isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Notification notice = shadowOf(notices).getAllNotifications().get(0);
        assertEquals(app.getString(R.string.notification_keke_outtime_tips, "2"), shadowOf(notice).getContentText().toString());
    }

    /**
     * Another app (the system after an update) asks the theme apply service to apply a theme file: it is
     * recorded as the phone's skin and its wallpapers are unpacked into the phone's theme folder, up to
     * setting them through the phone's WallpaperManager (none loads on Robolectric's SDK 35 phone).
     */
    @Test
    public void theThemeApplyServiceAppliesTheThemeFileItIsGiven() throws Exception {
        File theme = File.createTempFile("aurora", ".theme");
        try (InputStream in = new URL(store.baseUrl() + "/file/theme/aurora.theme").openStream()) {
            Files.write(theme.toPath(), in.readAllBytes());
        }
        try {
            Robolectric.buildService(ThemeApplyService.class, new Intent().putExtra("THEME_PATH", theme.getPath()))
                    .create().startCommand(0, 1);
            for (int i = 0; i < 200 && ThemeApplyService.applying; i++) {
                Thread.sleep(50);
            }
            assertEquals(theme.getPath(), android.provider.Settings.System.getString(app.getContentResolver(), "persist.sys.skin"));
            assertTrue(new File(ThemePaths.themeDataRoot, "wallpaper").isFile());
        } finally {
            theme.delete();
            new File(ThemePaths.themeDataRoot, "wallpaper").delete();
        }
    }

    /**
     * A theme file with no wallpapers of its own (Aurora without its "wallpaper" entry) applies too: the
     * phone's wallpapers stay as they are and the theme's UUID is recorded as the phone's theme.
     */
    @Test
    public void theThemeApplyServiceAppliesAThemeFileWithNoWallpapers() throws Exception {
        File theme = File.createTempFile("aurora", ".theme");
        try (ZipInputStream in = new ZipInputStream(new URL(store.baseUrl() + "/file/theme/aurora.theme").openStream());
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(theme))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                if (!entry.getName().equals("wallpaper")) {
                    out.putNextEntry(new ZipEntry(entry.getName()));
                    out.write(in.readAllBytes());
                    out.closeEntry();
                }
            }
        }
        try {
            Robolectric.buildService(ThemeApplyService.class, new Intent().putExtra("THEME_PATH", theme.getPath()))
                    .create().startCommand(0, 1);
            for (int i = 0; i < 200 && ThemeApplyService.applying; i++) {
                Thread.sleep(50);
            }
            assertEquals("store.theme.10001", android.provider.Settings.System.getString(app.getContentResolver(), "persist.sys.oppo.theme_uuid"));
        } finally {
            theme.delete();
        }
    }

    /** Signs the account app's one user in, as the account app's sign-in page does; the token. */
    private String signIn() throws Exception {
        UserCenterStandIn.install();
        ContentValues account = new ContentValues();
        String token = AccountServer.signIn();
        account.put("accountName", AccountServer.USER_NAME);
        account.put("authToken", token);
        app.getContentResolver().insert(OpenProvider.ACCOUNT_URI, account);
        return token;
    }
}
