/*
 * Sends PushRecordService a click intent with the coupon-read extra, checks that the service
 * starts KeCoinTicketActivity, and then follows the statistics event it records. The test first
 * polls the statistics database until an event of type 1049 is stored, then calls startUpload and
 * polls a local StatisticsServer for a record of that type. The upload address and the brand come
 * from overridden system properties. StatusBarUtil's static brand cache is cleared beforehand and
 * restored in the finally block.
 */
package com.nearme.themespace.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.heytap.statistics.NearMeStatistics;
import com.heytap.statistics.data.BaseEventBean;
import com.heytap.statistics.storage.StatisticsDBHandler;
import com.nearme.themespace.activities.KeCoinTicketActivity;
import com.nearme.themespace.statserver.StatisticsServer;
import com.nearme.themespace.util.StatusBarUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** A coupon notice's click opens the coupons; the statistics event it raises is stored and uploaded to the statistics server. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PushRecordServiceTest {

    @Test
    public void theCouponNoticeClickOpensTheCouponsAndItsEventReachesTheStatisticsServer() throws Exception {
        StatisticsServer server = new StatisticsServer(0).start();
        // Saved so the finally block can put back whatever brand an earlier test cached in this
        // sandbox.
        String cachedBrand = ReflectionHelpers.getStaticField(StatusBarUtil.class, "brand");
        try {
            ShadowSystemProperties.override("persist.sys.themespace.stat", server.baseUrl());
            ShadowSystemProperties.override("ro.product.brand", "OPPO");
            // Clearing the cached brand makes StatusBarUtil read the overridden brand property
            // again instead of keeping a value from earlier in the process.
            ReflectionHelpers.setStaticField(StatusBarUtil.class, "brand", null);
            Application app = RuntimeEnvironment.getApplication();

            Intent click = new Intent(app, PushRecordService.class).putExtra("open.coupon.push.read.msg", 110);
            Robolectric.buildService(PushRecordService.class, click).create().startCommand(0, 1);
            assertEquals(KeCoinTicketActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

            // Waits at most 100 × 50 ms = 5 s for the event to reach the database; no assertion is
            // made here, so on timeout the upload loop below reports the failure.
            for (int i = 0; i < 100 && !stored(app); i++) {
                Thread.sleep(50);
            }
            NearMeStatistics.startUpload(app);
            // Polls up to 200 × 50 ms = 10 s; a record's body is itself a JSON string, so it is
            // parsed again to read its category.
            for (int i = 0; i < 200; i++) {
                for (JSONObject record : server.records()) {
                    if ("1049".equals(record.optString("type"))) {
                        assertEquals("2024", new JSONObject(record.getString("body")).getString("category"));
                        return;
                    }
                }
                Thread.sleep(50);
            }
            assertTrue("no upload of the event reached the server: " + server.records(), false);
        } finally {
            ReflectionHelpers.setStaticField(StatusBarUtil.class, "brand", cachedBrand);
            server.stop();
        }
    }

    /**
     * Scans each app id that has base events in the statistics database and returns true as soon
     * as one event of type 1049 turns up.
     */
    private static boolean stored(Application app) {
        for (Integer appId : StatisticsDBHandler.getBaseEventAppIdList(app, false)) {
            List<BaseEventBean> events = StatisticsDBHandler.readBaseEvent(app, appId, false);
            for (BaseEventBean event : events) {
                if ("1049".equals(event.getType())) {
                    return true;
                }
            }
        }
        return false;
    }
}
