package com.nearme.themespace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.ListView;

import com.nearme.atlas.standin.PayActivity;
import com.nearme.themespace.activities.KeCoinDetailActivity;
import com.nearme.themespace.activities.KeCoinTicketActivity;
import com.nearme.themespace.activities.KeCoinTicketHistoryActivity;
import com.nearme.themespace.network.HttpRequestHelper;
import com.nearme.themespace.network.ResponseListener;
import com.nearme.themespace.util.AccountUtils;
import com.oppo.cdo.card.theme.dto.KebiVoucherDto;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CoinsTest {

    /**
     * The Me tab's ke-coins show the user's balance (none paid in) and no bills, and a recharge is not paid (the
     * payment app stand-in answers unpaid); the two vouchers of
     * the new user's gift (as the main screen asks for it) list under my ke-coin tickets, and not
     * under their history.
     */
    @Test
    public void theBalanceAndTheNewUsersGiftVouchersListUnderMyTickets() throws Exception {
        StartHarness start = AccountSteps.launchToMe();
        try {
            AccountSteps.signInFromMe(start);
            Context app = RuntimeEnvironment.getApplication();
            AccountSteps.stepInMe(start, "可币");
            assertEquals(KeCoinDetailActivity.class, start.activity.getClass());
            assertTrue(start.describe(), start.texts().containsAll(Arrays.asList("0.0", app.getString(R.string.no_details))));
            // recharging goes to the phone's payment app, which takes no payment: its answer shows, the balance stays
            start.step(app.getString(R.string.recharge), AccountSteps.TIMEOUT);
            assertEquals(PayActivity.NOT_PAID, ShadowToast.getTextOfLatestToast());
            assertEquals(KeCoinDetailActivity.class, start.activity.getClass());
            assertTrue(start.describe(), start.texts().contains("0.0"));
            start.step("back", AccountSteps.TIMEOUT);
            HttpRequestHelper.fetchNewUserWelfare(null, AccountUtils.getToken(app), new ResponseListener() {
                public void onSuccess(Object o) {
                }

                public void onError(int code) {
                }
            });
            start.idleUntilLoaded(AccountSteps.TIMEOUT);
            AccountSteps.stepInMe(start, "我的可币券");
            assertEquals(KeCoinTicketActivity.class, start.activity.getClass());
            List<String> names = new ArrayList<>();
            ListView list = start.activity.findViewById(android.R.id.list) instanceof ListView
                    ? (ListView) start.activity.findViewById(android.R.id.list) : AccountSteps.list(start.activity.getWindow().getDecorView());
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if (list.getAdapter().getItem(i) instanceof KebiVoucherDto) {
                    names.add(((KebiVoucherDto) list.getAdapter().getItem(i)).getName());
                }
            }
            assertEquals(Arrays.asList("New user gift 5", "New user gift 10"), names);
            assertTrue(start.texts().toString(), start.texts().toString().contains("New user gift 5"));
            start.step(app.getString(R.string.kebi_quan_history_cat), AccountSteps.TIMEOUT);
            assertEquals(KeCoinTicketHistoryActivity.class, start.activity.getClass());
            assertTrue(start.describe(), start.texts().contains(app.getString(R.string.no_ke_ticket_history_content)));
            assertFalse(start.describe(), start.texts().toString().contains("New user gift 5"));
        } finally {
            start.stop();
        }
    }
}
