package com.oppo.acs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.nearme.themespace.R;
import com.nearme.themespace.adserver.AdServer;
import com.oppo.acs.entity.AdEntity;
import com.oppo.acs.listener.IAdDataListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

import java.util.LinkedHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The splash page's ad request (ThemeActivity.loadSplashAd) reaches the ad server, which has no ad: the splash goes on without one. */
@RunWith(RobolectricTestRunner.class)
public class SplashAdRequestTest {

    @Test
    public void theSplashAdRequestIsAnsweredNoAd() throws Exception {
        AdServer server = new AdServer(0).start();
        try {
            ShadowSystemProperties.override("persist.sys.themespace.ads", server.baseUrl());
            Application app = RuntimeEnvironment.getApplication();
            ACSConfig config = new ACSConfig.Builder().setChannel("10").setSystemId("10")
                    .setSplashLogo(R.drawable.heytap_logo).setExposeAdType("bd-expose").setClickDataType("bd-click")
                    .setExposeEndAdType("bd-expose-end").setShowAnimation(true).build();
            final CountDownLatch answered = new CountDownLatch(1);
            final AdEntity[] ad = {null};
            ACSManager.getInstance(app).obtainAdDataOnline("17", config, 5000, new IAdDataListener() {
                @Override
                public void onLoadAdData(String posId, AdEntity adEntity) {
                    ad[0] = adEntity;
                    answered.countDown();
                }

                @Override
                public void onLoadAdData(LinkedHashMap<String, AdEntity> ads) {
                }
            });

            assertTrue(answered.await(10, TimeUnit.SECONDS));
            assertNull(ad[0]);
            assertEquals(1, server.requests().size());
            assertEquals("17", server.requests().get(0).posId);
            assertEquals("10", server.requests().get(0).channel);
        } finally {
            server.stop();
        }
    }
}
