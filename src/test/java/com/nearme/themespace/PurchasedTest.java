package com.nearme.themespace;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.nearme.themespace.activities.PurchasedActivity;
import com.nearme.themespace.network.HttpRequestHelper;
import com.nearme.themespace.network.ResponseListener;
import com.nearme.themespace.util.AccountUtils;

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
     * The themes the signed-in user fetched (the detail's download report) list under purchased:
     * the two free ones; the paid one, never paid for, does not.
     */
    @Test
    public void purchasedListsTheFreeItemsTheUserFetched() throws Exception {
        StartHarness start = AccountSteps.launchToMe();
        try {
            AccountSteps.signIn(start, AccountSteps.tap(start, "已购资源"));
            Context app = RuntimeEnvironment.getApplication();
            for (long id : new long[] {10001, 10002, 10004}) {
                HttpRequestHelper.reportDownload(AccountUtils.getToken(app), id, 1, 0, new ResponseListener() {
                    public void onSuccess(Object o) {
                    }

                    public void onError(int code) {
                    }
                });
            }
            start.idleUntilLoaded(AccountSteps.TIMEOUT);
            start.step("已购资源", AccountSteps.TIMEOUT);
            assertEquals(PurchasedActivity.class, start.activity.getClass());
            assertEquals(Arrays.asList("Aurora", "Moss Garden"), start.shownItems());
        } finally {
            start.stop();
        }
    }
}
