/*
 * Runs the self-upgrade flow against a local UpgradeServer. Setup overrides the brand property,
 * marks the terms as accepted, drops the upgrade SDK's cached instance, and writes manifest
 * meta-data that points the SDK at the server. checkFromSettings clicks the version preference in
 * SettingActivity, then calls runUntil, which idles the main looper and runs each service the app
 * starts. It waits until the server has seen POST /check and a dialog showing a version name is
 * up. Each test chooses the Release the server offers and checks the dialog, the download, the
 * network hint or the lack of a dialog; the last test passes a bad patch to the patch tool and
 * reads the statistics from the log.
 */
package com.nearme.themespace.upgrade;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.IntentService;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceActivity;
import android.view.View;
import android.widget.ProgressBar;

import com.heytap.nearx.theme1.com.color.support.dialog.ColorProgressDialog;
import com.heytap.upgrade.UpgradeManager2;
import com.heytap.upgrade.server.UpgradeServer;
import com.heytap.upgrade.stat.StatKeys;
import com.heytap.upgrade.util.Utils2;
import com.nearme.patchtool.UpdatePatchTool;
import com.nearme.themespace.R;
import com.nearme.themespace.activities.SettingActivity;
import com.nearme.themespace.statement.StatementHelper;
import com.nearme.themespace.util.StatusBarUtil;
import com.nearme.themespace.util.StatisticsUtil2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The settings' version row asks the upgrade server; a newer version shows the upgrade dialog and its package downloads. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SelfUpgradeTest {

    /**
     * Both are set anew before each test; each test stops the server itself.
     */
    private Application app;
    private UpgradeServer server;

    @Before
    public void onTheMakersPhone() throws Exception {
        ShadowSystemProperties.override("ro.product.brand", "OPPO");
        app = RuntimeEnvironment.getApplication();
        // Marks the statement as agreed to and shown before the app reads either; the After method
        // resets the shown state afterwards.
        StatisticsUtil2.applyCtaStatus(true);
        StatementHelper.getInstance(app).markStatementShown(app);
        // the upgrade SDK keeps the context and settings it read first for the process: this test's app is a new one
        ReflectionHelpers.setStaticField(UpgradeManager2.class, "instance", null);
        server = new UpgradeServer().start();
        // the manifest's settings of the upgrade SDK: its product code and the check address
        Bundle metaData = new Bundle();
        metaData.putString("com.heytap.upgrade.PRODUCT_CODE", "2301");
        metaData.putString("com.heytap.upgrade.CHECK_URL", server.checkUrl());
        // Writes into the shadow package manager's own package info, so meta-data read for this
        // package gives product code 2301 and the server's check URL.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
    }

    /** The app caches the brand and the statement state for the sandbox: later tests start as found. */
    @After
    public void clearTheCachedBrandAndStatement() {
        ReflectionHelpers.setStaticField(StatusBarUtil.class, "brand", null);
        ReflectionHelpers.setField(StatementHelper.getInstance(app), "shownState", -1);
    }

    /** Runs the services the app starts, as the host would, until the condition holds (10 s at most). */
    private void runUntil(BooleanSupplier done) throws Exception {
        // 200 rounds with a 50 ms sleep each cap the wait near 10 s; the condition is tested
        // first, so a condition that already holds returns at once, and a timeout returns
        // silently, leaving the caller's assertions to fail.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // At most one started service is taken per round, so a burst of starts runs over
            // several rounds in the order the services were started.
            Intent started = shadowOf(app).getNextStartedService();
            if (started != null) {
                Class<? extends Service> type = Class.forName(started.getComponent().getClassName()).asSubclass(Service.class);
                // An IntentService does its work in handleIntent on the test thread; other
                // services get onStartCommand with flags 0 and start id 1.
                if (IntentService.class.isAssignableFrom(type)) {
                    Robolectric.buildIntentService(type.asSubclass(IntentService.class), started).create().handleIntent();
                } else {
                    Robolectric.buildService(type, started).create().startCommand(0, 1);
                }
            }
            Thread.sleep(50);
        }
    }

    private Dialog checkFromSettings() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, new Intent(app, SettingActivity.class)).setup().get();
        // Reset after the activity is up, so getLatestDialog and getShownDialogs see only dialogs
        // the click opens.
        ShadowDialog.reset();
        settings.findPreference(app.getString(R.string.pref_key_version)).performClick(((PreferenceActivity) settings).getPreferenceScreen());
        // Also requiring an idle looper and the version-name view means the dialog returned is the
        // upgrade dialog, not the checking progress dialog. When no upgrade dialog ever appears,
        // as in noNewerVersionShowsNothing, the full wait runs out first.
        runUntil(() -> server.served().contains("POST /check") && shadowOf(Looper.getMainLooper()).isIdle()
                && ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.color_sau_dialog_vername) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** 版本 checks under 正在检查更新; 立即更新 downloads the package under the download's progress dialog. */
    @Test
    public void aNewerVersionShowsTheUpgradeDialogAndDownloadsItsPackage() throws Exception {
        byte[] apk = "a newer theme store".getBytes("UTF-8");
        // Offers version 9.0.0 with code 90000 for product 2301, the code set in the meta-data;
        // the apk bytes are what the download must reproduce.
        server.release(new UpgradeServer.Release("2301", 90000, "9.0.0", "Faster previews", false, apk));
        try {
            Dialog dialog = checkFromSettings();
            assertEquals(app.getString(R.string.upgrade_app_version, "9.0.0"),
                    ((android.widget.TextView) dialog.findViewById(R.id.color_sau_dialog_vername)).getText().toString());
            dialog.findViewById(android.R.id.button1).performClick();
            File downloaded = new File(Utils2.getApkDownloadPath(app));
            // Done once the file on disk reaches the apk's length; the byte comparison then checks
            // the contents.
            runUntil(() -> downloaded.length() == apk.length);
            assertArrayEquals(apk, Files.readAllBytes(downloaded.toPath()));
            // the check showed 正在检查更新, and the download its progress to the end, where it closes
            List<Dialog> progress = new ArrayList<>(ShadowDialog.getShownDialogs());
            // Filtering keeps the progress dialogs in the order they were shown: index 0 belongs
            // to the check, index 1 to the download.
            progress.removeIf(shown -> !(shown instanceof ColorProgressDialog));
            // Waits for the download dialog to close, so its bar has received its final update
            // before the progress is read.
            runUntil(() -> !progress.get(1).isShowing());
            assertEquals(app.getString(R.string.upgrade_update_checking),
                    ((android.widget.TextView) progress.get(0).findViewById(R.id.alertTitle)).getText().toString());
            assertEquals(100, ((ProgressBar) progress.get(1).findViewById(R.id.progress)).getProgress());
        } finally {
            server.stop();
        }
    }

    /** On Wi-Fi the upgrade dialog hides the line that warns of mobile data use. */
    @Test
    public void onWifiTheUpgradeDialogHidesTheMobileDataWarning() throws Exception {
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports a connected Wi-Fi network before the check, so the dialog built for the offer
        // sees Wi-Fi as the active network.
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        server.release(new UpgradeServer.Release("2301", 90000, "9.0.0", "Faster previews", false, new byte[1]));
        try {
            Dialog dialog = checkFromSettings();
            assertEquals(View.GONE, dialog.findViewById(R.id.color_sau_dialog_network_prompt).getVisibility());
        } finally {
            server.stop();
        }
    }

    @Test
    public void noNewerVersionShowsNothing() throws Exception {
        // Offers version code 0 as the older release; checkFromSettings then waits out its full
        // time because no version-name dialog appears.
        server.release(new UpgradeServer.Release("2301", 0, "0.9", "Older", false, new byte[1]));
        try {
            checkFromSettings();
            assertEquals(true, server.served().contains("POST /check"));
            Dialog shown = ShadowDialog.getLatestDialog();
            // Passes when no dialog is showing, or when the dialog showing has no version-name
            // view, such as a progress or message dialog.
            assertNull(shown != null && shown.isShowing() ? shown.findViewById(R.id.color_sau_dialog_vername) : null);
        } finally {
            server.stop();
        }
    }

    /** A downloaded patch that the patcher cannot apply counts in the upgrade statistics as a failed install. */
    @Test
    public void aFailedPatchIsReportedAsAFailedInstall() throws Exception {
        // This test needs no server, so it is stopped at once.
        server.stop();
        // Turns on the SDK's logging so its statistics lines reach ShadowLog under the
        // upgrade_stat tag; the finally block turns it off again.
        UpgradeManager2.setLogConfig(true, 0);
        try {
            File patch = new File(Utils2.getApkDownloadPath(app));
            patch.getParentFile().mkdirs();
            Files.write(patch.toPath(), "not a patch".getBytes("UTF-8"));
            ShadowLog.clear();
            // The file holds plain text rather than a patch, so createPatchedFile returns null;
            // along the way the statistics should log an install start and then an install fail.
            assertNull(UpdatePatchTool.createPatchedFile(app, new File(Utils2.getPatchedApkPath(app)), patch));
            List<String> reported = new ArrayList<>();
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("upgrade_stat")) {
                // Keeps only the number inside [name:...] from each log line; a line without that
                // pattern stays whole and fails the comparison.
                reported.add(item.msg.replaceAll(".*\\[name:(\\d+)\\].*", "$1"));
            }
            assertEquals(Arrays.asList(StatKeys.InstallKeys.installStart, StatKeys.InstallKeys.installFail), reported);
        } finally {
            UpgradeManager2.setLogConfig(false, 0);
        }
    }
}
