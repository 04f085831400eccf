package com.nearme.themespace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.nearme.themespace.cache.product.ProductCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import java.time.Duration;

/**
 * Trial and purchase of a paid theme by a user who is not signed in: both ask the user center to
 * sign in first; nothing is downloaded or unlocked before.
 */
@LazyApplication(LazyApplication.LazyLoad.ON)
@RunWith(RobolectricTestRunner.class)
public class TrialPurchaseTest {

    @Test
    public void paidThemeAsksToSignInBeforeTrialOrPurchaseAndStaysLocked() throws Exception {
        StartHarness start = StartHarness.launch(Duration.ofSeconds(20));
        try {
            Context app = RuntimeEnvironment.getApplication();
            for (String name : new String[] {"Paper Cranes", "Night Market"}) {
                StoreItems.openDetail(start, name);
                for (int button : new int[] {R.string.trial, R.string.buy}) {
                    // tapped here, not as a step: the sign-in page is the user center's
                    start.find(app.getString(button)).performClick();
                    shadowOf(Looper.getMainLooper()).idle();
                    Intent signIn = shadowOf(start.activity).getNextStartedActivity();
                    String screen = start.describe();
                    assertNotNull(screen, signIn);
                    assertEquals("oppo.usecenter.intent.action.open.interface", signIn.getAction());
                    assertEquals("com.oppo.usercenter", signIn.getPackage());
                }
                String screen = start.describe();
                assertFalse(screen, start.server.served().stream().anyMatch(r -> r.contains("/theme/download/info")
                        || r.contains(StoreItems.item(start, name).file)));
                assertNull(screen, ProductCache.getInstance().get(String.valueOf(StoreItems.item(start, name).id)));
                assertTrue(screen, start.texts().contains(app.getString(R.string.trial)));
                start.step("back", StoreItems.TIMEOUT);
            }
        } finally {
            start.stop();
        }
    }
}
