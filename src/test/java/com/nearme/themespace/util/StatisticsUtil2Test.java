/*
 * The first test sets up statistics as a fresh process would, with the upload address and brand
 * taken from overridden system properties and the statement agreed to. It then reports a crash and
 * polls a local StatisticsServer for the matching appevent record. The second test calls
 * initStatistics while the user is locked and again once unlocked, and checks that the statistics
 * SDK ends up with the app's version code. The third fills a LocalProductInfo and checks what
 * StatUtils.onProductStat copies into the stat map under page_id, module_id and pos. Only the
 * first test restores the brand cache and agreement it changed.
 */
package com.nearme.themespace.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.UserManager;

import com.heytap.statistics.util.ApkInfoUtil;
import com.nearme.stat.store.StatManager;
import com.nearme.themespace.ServerConfig;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.statserver.StatisticsServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/** Once the user has agreed to the statement, an event the app reports at once (a crash report) is uploaded to the statistics server as it happens. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StatisticsUtil2Test {

    @Test
    public void anEventReportedAtOnceReachesTheStatisticsServer() throws Exception {
        StatisticsServer server = new StatisticsServer(0).start();
        String cachedBrand = ReflectionHelpers.getStaticField(StatusBarUtil.class, "brand");
        // Saved so the finally block can restore the agreement state the sandbox had before this
        // test.
        boolean agreed = StatisticsUtil2.isCtaCheckPassed();
        try {
            ShadowSystemProperties.override("persist.sys.themespace.stat", server.baseUrl());
            ShadowSystemProperties.override("ro.product.brand", "OPPO");
            ReflectionHelpers.setStaticField(StatusBarUtil.class, "brand", null);
            // Called only so the application exists before statistics are set up; the result is
            // not kept.
            RuntimeEnvironment.getApplication();
            // a fresh process: the statistics are set up anew (a test before may have set them up in this sandbox)
            ReflectionHelpers.setStaticField(StatisticsUtil2.class, "statisticsInited", false);
            ReflectionHelpers.setField(StatManager.getInstance(), "initialized", false);
            // what the launcher does when the statement is agreed to (ThemeActivity.initSdks)
            StatisticsUtil2.applyCtaStatus(true);
            StatisticsUtil2.initStatistics();

            StatisticsUtil2.reportCrash("at ThemeMainActivity.onCreate");
            // Each of up to 200 rounds advances the main looper's clock by 100 ms so delayed
            // uploads come due, then sleeps 50 ms for work running off the main thread.
            for (int i = 0; i < 200; i++) {
                for (JSONObject record : server.records()) {
                    // Only a record whose dataType is appevent and whose type is 2003 is checked;
                    // any other record is skipped.
                    if ("appevent".equals(record.optString("dataType")) && "2003".equals(record.getString("type"))) {
                        JSONObject tags = record.getJSONObject("tags");
                        assertEquals("302", tags.getString("name"));
                        assertEquals("at ThemeMainActivity.onCreate", tags.getString("crash"));
                        return;
                    }
                }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(50);
            }
            assertTrue("the event did not reach the server: " + server.records(), false);
        } finally {
            StatisticsUtil2.applyCtaStatus(agreed);
            ReflectionHelpers.setStaticField(StatusBarUtil.class, "brand", cachedBrand);
            server.stop();
        }
    }

    @Test
    public void statisticsAskedForBeforeTheUserUnlocksAreSetUpOnceUnlocked() {
        ShadowSystemProperties.override("ro.product.brand", "OPPO");
        Application app = RuntimeEnvironment.getApplication();
        UserManager users = app.getSystemService(UserManager.class);
        // Reset so both calls below start from statistics that are not set up, whatever an earlier
        // test in the sandbox left behind.
        ReflectionHelpers.setStaticField(StatisticsUtil2.class, "statisticsInited", false);
        // the app runs before the user has unlocked the phone, and the launcher opens after
        shadowOf(users).setUserUnlocked(false);
        // Made while the user is locked; the test checks only the outcome after the second call,
        // made once the user is unlocked.
        StatisticsUtil2.initStatistics();
        shadowOf(users).setUserUnlocked(true);
        StatisticsUtil2.initStatistics();

        // the statistics' uploads carry the app's statistics code, which their setup gives
        assertEquals(ServerConfig.getVersionCode(), ApkInfoUtil.getAppCode(app));
    }

    @Test
    public void aDownloadedThemesStatCarriesThePageItWasFoundOn() {
        ShadowSystemProperties.override("ro.product.brand", "OPPO");
        Application app = RuntimeEnvironment.getApplication();
        LocalProductInfo theme = new LocalProductInfo();
        theme.productKey = "1047_theme";
        theme.moduleId = "20";
        theme.pageId = "9003";
        theme.author = "Ann";
        theme.position = 4;
        Map<String, String> stat = new HashMap<>();
        // The other arguments are passed as given; only the three keys below are checked, and
        // position 4 must arrive as the string "4".
        StatUtils.onProductStat(app, "2022", "201", stat, theme, 2);

        assertEquals("9003", stat.get("page_id"));
        assertEquals("20", stat.get("module_id"));
        assertEquals("4", stat.get("pos"));
    }
}
