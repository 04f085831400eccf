package com.nearme.themespace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nearme.themespace.activities.VipAreaActivity;
import com.nearme.themespace.vip.VipUserManager;
import com.oppo.usercenter.standin.AccountServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class VipTest {

    /** Signed in, the Me tab's VIP area shows the user, who is no VIP, with the offer to join. */
    @Test
    public void theVipAreaShowsTheSignedInUserAsNoVip() throws Exception {
        StartHarness start = AccountSteps.launchToMe();
        try {
            AccountSteps.signInFromMe(start);
            AccountSteps.stepInMe(start, "会员专区");
            assertEquals(VipAreaActivity.class, start.activity.getClass());
            assertTrue(start.describe(), start.texts().containsAll(Arrays.asList(AccountServer.USER_NAME, "立即开通")));
            assertEquals(VipUserManager.VipStatus.NOT_VIP, VipUserManager.getCurrentVipState());
        } finally {
            start.stop();
        }
    }
}
