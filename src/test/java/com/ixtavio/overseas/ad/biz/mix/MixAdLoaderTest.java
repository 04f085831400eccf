/*
 * Checks that the ext block of a splash ad keeps the install-related actions the server sends. A
 * local HTTP server answers every request with one fixed JSON body, and the loader asks it for
 * position 9001. The callback hands the response to the test thread through a latch, and the test
 * then casts the parsed ext to SplashData and reads it.
 */
package com.ixtavio.overseas.ad.biz.mix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ixtavio.overseas.ad.biz.mix.api.MixAdLoader;
import com.ixtavio.overseas.ad.biz.mix.api.MixAdRequest;
import com.ixtavio.overseas.ad.biz.mix.api.MixAdResponse;
import com.ixtavio.overseas.ad.biz.mix.interapi.entity.MixParams;
import com.ixtavio.overseas.ad.biz.mix.interapi.entity.SplashData;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MixAdLoaderTest {

    @Test
    public void aSplashAdKeepsTheInstalledActionTheServerGives() throws Exception {
        // The ad sits under "9001", the same position passed to the builder and to reqMixAd.
        // installedAction 2 and installCompletedAction 1 differ, so reading one field in place of
        // the other fails.
        final byte[] answer = ("{\"ret\":0,\"data\":{\"id\":\"r1\",\"posMap\":{\"9001\":{\"templateId\":\"t\",\"posType\":1,"
                + "\"ads\":[{\"id\":\"a1\",\"typeCode\":\"1\",\"styleCode\":\"s\",\"bizType\":1,\"showFlag\":1,"
                + "\"targetUrl\":\"https://example.com/a\",\"ext\":{\"countdown\":3,\"showSkipBn\":true,\"reqInterval\":60,"
                + "\"actionType\":1,\"forceJsInit\":false,\"installedAction\":2,\"extraAction\":0,"
                + "\"installCompletedAction\":1,\"surfingType\":0,\"gbClickToast\":false}}]}}}}").getBytes(StandardCharsets.UTF_8);
        // Port 0 makes the system choose a free port, which is read back below to build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Drains the request body before the reply is sent.
            exchange.getRequestBody().readAllBytes();
            // The fixed length sets the Content-Length to the body's size.
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        try {
            Context context = RuntimeEnvironment.getApplication();
            MixParams params = new MixParams.Builder()
                    .setIds("", "1", "1", MixParams.SCENESID_SYS_OPEN_SCREEN, "0", "0", "0").build();
            MixAdLoader loader = new MixAdLoader.Builder(context, "9001").setMixParams(params).build();
            // A one-element array, because the lambda can only capture effectively final locals.
            final MixAdResponse[] got = {null};
            final CountDownLatch answered = new CountDownLatch(1);
            loader.reqMixAd("9001", new MixAdRequest.Builder().build(),
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/", 10000, response -> {
                        got[0] = response;
                        answered.countDown();
                    });

            // On a timeout, await returns false and the test fails here, before a null got[0]
            // could be read.
            assertTrue(answered.await(20, TimeUnit.SECONDS));
            assertEquals(0, got[0].getRet());
            // A ClassCastException here means the ext was parsed as another type.
            SplashData splash = (SplashData) got[0].getMixAdData().getPosData().getAds().get(0).getExt();
            assertEquals(2, splash.getInstalledAction());
            assertEquals(1, splash.getInstallCompletedAction());
        } finally {
            server.stop(0);
        }
    }
}
