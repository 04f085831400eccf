package com.platform.oms.net;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.net.MalformedURLException;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class OMSStringRequestTest {

    @Test
    public void aMalformedUrlReachesTheListenerAsAnError() throws Exception {
        final AtomicReference<Object> result = new AtomicReference<>();
        new OMSStringRequest("no-scheme/path", new OMSHttpResponse.ResponseListener<String>() {
            @Override
            public void onSuccess(String response) {
                result.set(response);
            }

            @Override
            public void onError(OMSHttpResponse.OMSHttpError error) {
                result.set(error);
            }
        }).get();
        for (int i = 0; i < 200 && result.get() == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(String.valueOf(result.get()), result.get() instanceof OMSHttpResponse.OMSHttpError);
        assertTrue(((Exception) result.get()).getCause() instanceof MalformedURLException);
    }
}
