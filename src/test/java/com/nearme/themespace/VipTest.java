package com.nearme.themespace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;

import com.nearme.themespace.activities.VipAreaActivity;
import com.nearme.themespace.activities.WebViewActivity;
import com.nearme.themespace.vip.VipUserManager;
import com.oppo.usercenter.standin.AccountServer;
import com.synerel.RawPayResultReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class VipTest {

    /**
     * Signed in, the Me tab's VIP area shows the user, who is no VIP, with the offer to join, which opens the
     * membership's page the store names; a paid theme's detail shows its price and the offer to join (it is not
     * free), whose join opens that page for the theme.
     */
    @Test
    public void aUserWhoIsNoVipIsOfferedTheMembershipsPage() throws Exception {
        StartHarness start = AccountSteps.launchToMe();
        try {
            AccountSteps.signInFromMe(start);
            AccountSteps.stepInMe(start, "会员专区");
            assertEquals(VipAreaActivity.class, start.activity.getClass());
            assertTrue(start.describe(), start.texts().containsAll(Arrays.asList(AccountServer.USER_NAME, "立即开通")));
            assertEquals(VipUserManager.VipStatus.NOT_VIP, VipUserManager.getCurrentVipState());
            String page = AccountServer.address() + "/vip/join.html";
            assertEquals(page, Uri.parse(url(AccountSteps.tap(start, "立即开通"))).buildUpon().clearQuery().build().toString());
            start.step("back", AccountSteps.TIMEOUT);

            Context app = RuntimeEnvironment.getApplication();
            StoreItems.openDetail(start, "Paper Cranes");
            assertTrue(start.describe(), start.texts().contains(app.getString(R.string.vip_guide_for_noraml)));
            assertFalse(start.texts().contains(app.getString(R.string.free_download)));
            Uri join = Uri.parse(url(AccountSteps.tap(start, app.getString(R.string.join_vip))));
            assertEquals(page, join.buildUpon().clearQuery().build().toString());
            assertEquals("10002", join.getQueryParameter("masterId"));
        } finally {
            start.stop();
        }
    }

    /**
     * Leaving the membership purchase page unpaid sends the page's exit broadcast, which carries no pay response:
     * the purchase reports failure once, and its result receiver, registered on the application, is released.
     */
    @Test
    public void leavingThePurchasePageUnpaidReportsFailureAndReleasesItsReceiver() {
        Application app = RuntimeEnvironment.getApplication();
        String exit = "com.heytap.vip.sdk.action_web_activity_exit";
        List<Boolean> results = new ArrayList<>();
        app.registerReceiver(new RawPayResultReceiver((success, result, message) -> results.add(success)),
                new IntentFilter(exit));
        app.sendBroadcast(new Intent(exit));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(false), results);
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent(exit)).isEmpty());
    }

    private static String url(Intent page) {
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        return page.getStringExtra("url");
    }
}
