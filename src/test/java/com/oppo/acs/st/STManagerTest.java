package com.oppo.acs.st;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class STManagerTest {

    private HttpServer server;
    private String base;
    private final BlockingQueue<String> calls = new LinkedBlockingQueue<>();
    private final AtomicInteger clickAnswer = new AtomicInteger(500);

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String call = exchange.getRequestURI().toString();
            int code = call.startsWith("/click") ? clickAnswer.get() : 200;
            calls.add(call + " " + code);
            exchange.sendResponseHeaders(code, -1);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void monitorLinksAreCalledWithTheirTimeMacroAndAFailedOneIsSentAgainOnResume() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        STManager st = STManager.getInstance();
        st.init(context, STManager.BRAND_OF_O, "CN");
        long before = System.currentTimeMillis();

        st.triggerMonitorLinkUrls(context, "1", Arrays.asList(base + "/show?ts=$t$", base + "/click?id=9"));

        String show = calls.poll(10, TimeUnit.SECONDS);
        long ts = Long.parseLong(show.substring("/show?ts=".length(), show.indexOf(' ')));
        assertTrue(show, ts >= before && ts <= System.currentTimeMillis());
        assertEquals("/click?id=9 500", calls.poll(10, TimeUnit.SECONDS));

        // the failed link is kept (stored for the next run as well) before it is sent again
        SharedPreferences kept = context.getSharedPreferences("acs_st_prefs", Context.MODE_PRIVATE);
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end
                && !kept.getString("pending_monitor_urls", "").contains("/click?id=9"); ) {
            Thread.sleep(20);
        }
        assertTrue(kept.getString("pending_monitor_urls", ""), kept.getString("pending_monitor_urls", "").contains("/click?id=9"));
        clickAnswer.set(200);
        st.resume(context);
        assertEquals("/click?id=9 200", calls.poll(10, TimeUnit.SECONDS));
        st.resume(context);
        assertEquals("a link that went through is not sent again", null, calls.poll(1, TimeUnit.SECONDS));
    }

    @Test
    public void aCarrierNameWithASpaceReachesTheServerEncodedInTheMonitorLink() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        STManager st = STManager.getInstance();
        st.init(context, STManager.BRAND_OF_O, "CN");
        Shadows.shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                .setNetworkOperatorName("China Mobile");

        st.triggerMonitorLinkUrls(context, "1", Arrays.asList(base + "/show?ca=$ca$"));

        assertEquals("/show?ca=China%20Mobile 200", calls.poll(10, TimeUnit.SECONDS));
    }
}
