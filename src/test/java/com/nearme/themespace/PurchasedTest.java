/*
 * Signs in from the Me tab through the purchased entry, fetches two free themes from their detail
 * pages, then opens the purchased screen and checks it lists both, in the order they were fetched.
 */
package com.nearme.themespace;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.nearme.themespace.activities.PurchasedActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PurchasedTest {

    /**
     * The free themes the signed-in user fetched from their details (the store gave the user their
     * files) list under purchased.
     */
    @Test
    public void purchasedListsTheFreeItemsTheUserFetched() throws Exception {
        StartHarness start = AccountSteps.launchToMe();
        try {
            // The tap on the purchased entry asks for sign-in, and signIn completes it from that
            // tap's result.
            AccountSteps.signIn(start, AccountSteps.tap(start, "已购资源"));
            Context app = RuntimeEnvironment.getApplication();
            for (String name : new String[] {"Aurora", "Moss Garden"}) {
                StoreItems.openDetail(start, name);
                start.step(app.getString(R.string.free_download), AccountSteps.TIMEOUT);
                // Back returns to the Me tab, where the purchased entry is tapped below.
                start.step("back", AccountSteps.TIMEOUT);
            }
            start.step("已购资源", AccountSteps.TIMEOUT);
            assertEquals(PurchasedActivity.class, start.activity.getClass());
            // The list must equal exactly these two names in this order; describe() shows the
            // screen when it does not.
            assertEquals(start.describe(), Arrays.asList("Aurora", "Moss Garden"), start.shownItems());
        } finally {
            start.stop();
        }
    }
}
