/*
 * Tests two statistics paths on Robolectric. One reports an event through StatHelper and polls the
 * statistics database until it appears, then checks its name and package. The other shadows
 * HeytapIDSDK with a static duid, so the test sets what the service returns before each
 * OpenIdInterceptor call and can check that a null first answer is not kept.
 */
package com.nearme.stat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.Context;

import com.heytap.openid.sdk.HeytapIDSDK;
import com.heytap.statistics.data.BaseEventBean;
import com.heytap.statistics.storage.StatisticsDBHandler;
import com.heytap.statistics.util.ApkInfoUtil;
import com.nearme.stat.network.OpenIdInterceptor;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StatHelperTest {

    @Test
    public void anEventWithoutValuesIsRecordedWithThePackage() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The values argument is null, and the test expects the recorded body's extra to still
        // hold the package name.
        StatHelper.report(context, "10003", "open_detail", null, 2);

        // The test reads the database up to 100 times 50 ms apart, about 5 s, and returns on the
        // first non-empty read rather than reading once.
        for (int i = 0; i < 100; i++) {
            List<BaseEventBean> events = StatisticsDBHandler.readBaseEvent(context, ApkInfoUtil.getAppCode(context), false);
            if (events != null && !events.isEmpty()) {
                JSONObject body = new JSONObject(events.get(0).getBody());
                assertEquals("open_detail", body.getString("name"));
                assertEquals(context.getPackageName(), body.getJSONObject("extra").getString("pkg"));
                return;
            }
            Thread.sleep(50);
        }
        fail("the event was not recorded");
    }

    /**
     * The phone's open-id service that gives no ids on its first ask and a duid later on.
     */
    @Implements(HeytapIDSDK.class)
    public static class ShadowOpenIdService {
        /**
         * This static field is read by the shadow on every call and written by the test between
         * calls.
         */
        static String duid;

        @Implementation
        protected static boolean isSupported() {
            return true;
        }

        @Implementation
        protected static String getDUID(Context context) {
            return duid;
        }
    }

    @Test
    @Config(instrumentedPackages = "com.heytap.openid.sdk", shadows = ShadowOpenIdService.class)
    public void anOpenIdFetchedBeforeTheServiceHadIdsIsFetchedAgain() {
        Context context = RuntimeEnvironment.getApplication();
        ShadowOpenIdService.duid = null;
        // The first fetch runs while the service has no duid, and its result is ignored.
        OpenIdInterceptor.getOpenIdSync(context);

        ShadowOpenIdService.duid = "duid-1";
        // Getting "///duid-1" here shows the second call asked the service again instead of
        // reusing the empty first result.
        assertEquals("///duid-1", OpenIdInterceptor.getOpenIdSync(context));
    }
}
