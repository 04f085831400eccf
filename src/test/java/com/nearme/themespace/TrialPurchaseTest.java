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
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Trial and purchase of a paid theme: signed out, both ask the user center to sign in first;
 * signed in, the trial runs to the key check and buying pays nothing.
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

    /**
     * Signed in, Paper Cranes' trial downloads the theme for its trial and its apply stops at the
     * key check (before the trial's expiry alarm); buying takes an order from the store, whose
     * payment request the app does not sign (its partner key is a placeholder): nothing is paid.
     */
    @Test
    public void signedInTrialStopsAtTheKeyCheckAndBuyingPaysNothing() throws Exception {
        StartHarness start = AccountSteps.launchToMe();
        try {
            Context app = RuntimeEnvironment.getApplication();
            AccountSteps.signIn(start, AccountSteps.tap(start, "已购资源"));
            StoreItems.openDetail(start, "Paper Cranes");
            start.step(app.getString(R.string.trial), StoreItems.TIMEOUT);
            for (int i = 0; i < 5 && !(app.getString(R.string.check_key_error) + ": -52").equals(ShadowToast.getTextOfLatestToast()); i++) {
                start.idleUntilLoaded(Duration.ofSeconds(2));
            }
            String screen = start.describe();
            assertEquals(screen, app.getString(R.string.check_key_error) + ": -52", ShadowToast.getTextOfLatestToast());
            assertTrue(screen, start.server.served().contains("GET " + StoreItems.item(start, "Paper Cranes").file + "?os=0 200"));
            assertEquals(screen, 256, ProductCache.getInstance().get("10002").downloadStatus);

            start.step(app.getString(R.string.buy), StoreItems.TIMEOUT);
            screen = start.describe();
            assertTrue(screen, start.server.served().contains("POST /theme/purchase/status/theme 200"));
            assertEquals(screen, app.getString(R.string.pay_failed_reason) + "if mType is 1，you should set mSign",
                    ShadowToast.getTextOfLatestToast());
            assertNull(screen, shadowOf(start.activity).getNextStartedActivity());
            assertTrue(screen, start.texts().contains(app.getString(R.string.buy)));
        } finally {
            start.stop();
        }
    }
}
