package com.nearme.themespace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.nearme.themespace.activities.KeCoinTicketActivity;
import com.nearme.themespace.network.HttpRequestHelper;
import com.nearme.themespace.network.ResponseListener;
import com.nearme.themespace.util.AccountUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CoinsTest {

    /** The two vouchers of the new user's gift (as the main screen asks for it) list under my ke-coin tickets. */
    @Test
    public void theNewUsersGiftVouchersListUnderMyTickets() throws Exception {
        StartHarness start = AccountSteps.launchToMe();
        try {
            AccountSteps.signIn(start, AccountSteps.tap(start, "我的可币券"));
            Context app = RuntimeEnvironment.getApplication();
            HttpRequestHelper.fetchNewUserWelfare(null, AccountUtils.getToken(app), new ResponseListener() {
                public void onSuccess(Object o) {
                }

                public void onError(int code) {
                }
            });
            start.idleUntilLoaded(AccountSteps.TIMEOUT);
            start.step("我的可币券", AccountSteps.TIMEOUT);
            assertEquals(KeCoinTicketActivity.class, start.activity.getClass());
            String shown = start.texts().toString();
            assertTrue(shown, shown.contains("New user gift 5") && shown.contains("New user gift 10"));
        } finally {
            start.stop();
        }
    }
}
