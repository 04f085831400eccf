/*
 * Tests the statistics calls against the local log table and a local upload server. Events are
 * read back from the database by polling, not at once. The crash test writes an exception row
 * itself, starts the upload and polls the records the server received.
 */
package com.heytap.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.heytap.statistics.data.AppLogBean;
import com.heytap.statistics.data.ExceptionBean;
import com.heytap.statistics.storage.StatisticsDBHandler;
import com.nearme.themespace.statserver.StatisticsServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NearMeStatisticsTest {

    /**
     * Rereads the whole app-log table up to 100 times, 50 ms apart (about 5 s), until at least
     * count rows are present. A null read counts as empty, and on timeout the last list read is
     * returned, which may be shorter than count.
     */
    private static List<AppLogBean> waitForLogs(Context context, int count) throws InterruptedException {
        List<AppLogBean> logs = new ArrayList<>();
        for (int i = 0; i < 100 && logs.size() < count; i++) {
            Thread.sleep(50);
            List<AppLogBean> stored = StatisticsDBHandler.readAppLog(context);
            logs = stored == null ? new ArrayList<AppLogBean>() : stored;
        }
        return logs;
    }

    @Test
    public void eventIsStoredWithItsValuesUntilUpload() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        NearMeStatistics.onKVEvent(context, "open_detail", Collections.singletonMap("id", "5"));

        List<AppLogBean> logs = waitForLogs(context, 1);
        // On an empty list this is get(-1), which throws and fails the test.
        AppLogBean log = logs.get(logs.size() - 1);
        assertEquals("open_detail", log.getType());
        assertEquals("5", new JSONObject(log.getBody()).getString("id"));
    }

    @Test
    public void nothingIsRecordedWhileTheSwitchIsOff() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        NearMeStatistics.setSwitchOn(context, false);
        NearMeStatistics.onEvent(context, "ignored");
        NearMeStatistics.setSwitchOn(context, true);
        NearMeStatistics.onEvent(context, "kept");

        List<String> types = new ArrayList<>();
        // waitForLogs returns once any row exists, and that row may not yet be "kept", so the read
        // is repeated up to 100 times.
        for (int i = 0; i < 100 && !types.contains("kept"); i++) {
            types.clear();
            for (AppLogBean log : waitForLogs(context, 1)) {
                types.add(log.getType());
            }
        }
        assertTrue(types.contains("kept"));
        assertFalse(types.contains("ignored"));
    }

    @Test
    public void aStoredCrashIsUploaded() throws Exception {
        StatisticsServer server = new StatisticsServer(0).start();
        try {
            // Sets the upload address property to the local server's base URL.
            ShadowSystemProperties.override("persist.sys.themespace.stat", server.baseUrl());
            Context context = RuntimeEnvironment.getApplication();
            StatisticsDBHandler.addException(context, new ExceptionBean("at ThemeMainActivity.onCreate",
                    System.currentTimeMillis(), "1.0"));
            NearMeStatistics.startUpload(context);
            for (int i = 0; i < 100; i++) {
                for (JSONObject record : server.records()) {
                    // The record whose dataType is 6 is taken as the crash; the reads repeat up to
                    // 100 times, 50 ms apart.
                    if (record.optInt("dataType") == 6) {
                        assertEquals("at ThemeMainActivity.onCreate", record.getString("exception"));
                        return;
                    }
                }
                Thread.sleep(50);
            }
            fail("no crash record reached the server: " + server.records());
        } finally {
            // Runs on the early return and on failure alike.
            server.stop();
        }
    }
}
