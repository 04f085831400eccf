package com.nearme.themespace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.nearme.themespace.activities.FavoriteActivity;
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
public class FavoritesTest {

    /**
     * Two themes made favourites (the detail's favourite request) show in the Me tab's favourites;
     * editing, selecting all and deleting takes them off the user's favourites.
     */
    @Test
    public void favouritesListWhatTheUserAddedAndDeletingTakesThemOff() throws Exception {
        StartHarness start = AccountSteps.launchToMe();
        try {
            AccountSteps.signIn(start, AccountSteps.tap(start, "我的收藏"));
            Context app = RuntimeEnvironment.getApplication();
            for (int id : new int[] {10001, 10002}) {
                HttpRequestHelper.setFavorite(null, true, AccountUtils.getToken(app), id, 1, new ResponseListener() {
                    public void onSuccess(Object o) {
                    }

                    public void onError(int code) {
                    }
                });
            }
            start.idleUntilLoaded(AccountSteps.TIMEOUT);
            start.step("我的收藏", AccountSteps.TIMEOUT);
            assertEquals(FavoriteActivity.class, start.activity.getClass());
            assertEquals(Arrays.asList("Aurora", "Paper Cranes"), start.shownItems());
            start.step("Edit", AccountSteps.TIMEOUT);
            start.step("全选", AccountSteps.TIMEOUT);
            start.step("删除", AccountSteps.TIMEOUT);
            start.step(app.getString(R.string.delete_multi_theme, "2"), AccountSteps.TIMEOUT);
            start.step("back", AccountSteps.TIMEOUT);
            start.step("我的收藏", AccountSteps.TIMEOUT);
            assertTrue(start.shownItems().toString(), start.shownItems().isEmpty());
        } finally {
            start.stop();
        }
    }
}
