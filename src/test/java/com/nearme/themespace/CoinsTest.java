package com.nearme.themespace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.nearme.themespace.activities.KeCoinTicketActivity;
import com.nearme.themespace.network.HttpRequestHelper;
import com.nearme.themespace.network.ResponseListener;
import com.nearme.themespace.util.AccountUtils;
import com.oppo.cdo.card.theme.dto.KebiVoucherDto;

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
            List<String> names = new ArrayList<>();
            ListView list = start.activity.findViewById(android.R.id.list) instanceof ListView
                    ? (ListView) start.activity.findViewById(android.R.id.list) : firstList(start.activity.getWindow().getDecorView());
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if (list.getAdapter().getItem(i) instanceof KebiVoucherDto) {
                    names.add(((KebiVoucherDto) list.getAdapter().getItem(i)).getName());
                }
            }
            assertEquals(Arrays.asList("New user gift 5", "New user gift 10"), names);
            assertTrue(start.texts().toString(), start.texts().toString().contains("New user gift 5"));
        } finally {
            start.stop();
        }
    }

    private static ListView firstList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = firstList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
