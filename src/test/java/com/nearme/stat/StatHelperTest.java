package com.nearme.stat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.Context;

import com.heytap.statistics.data.BaseEventBean;
import com.heytap.statistics.storage.StatisticsDBHandler;
import com.heytap.statistics.util.ApkInfoUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StatHelperTest {

    @Test
    public void anEventWithoutValuesIsRecordedWithThePackage() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        StatHelper.report(context, "10003", "open_detail", null, 2);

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
}
