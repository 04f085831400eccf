package com.nearme.themespace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.nearme.themespace.activities.FavoriteActivity;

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
     * Two themes made favourites (each detail's favourite button) show in the Me tab's favourites;
     * editing, a tap selects one item; selecting all and deleting takes them off the user's favourites,
     * and the tab shows none.
     */
    @Test
    public void favouritesListWhatTheUserAddedAndDeletingTakesThemOff() throws Exception {
        StartHarness start = AccountSteps.launchToMe();
        try {
            AccountSteps.signIn(start, AccountSteps.tap(start, "我的收藏"));
            Context app = RuntimeEnvironment.getApplication();
            for (String name : new String[] {"Paper Cranes", "Aurora"}) {
                StoreItems.openDetail(start, name).findViewById(R.id.favorite_layout).performClick();
                start.idleUntilLoaded(AccountSteps.TIMEOUT);
                start.step("back", AccountSteps.TIMEOUT);
            }
            start.idleUntilLoaded(AccountSteps.TIMEOUT);
            start.step("我的收藏", AccountSteps.TIMEOUT);
            assertEquals(FavoriteActivity.class, start.activity.getClass());
            assertEquals(Arrays.asList("Aurora", "Paper Cranes"), start.shownItems());
            start.step(app.getString(R.string.edit), AccountSteps.TIMEOUT);
            // in edit mode a tap on an item selects it (and opens no detail)
            start.step("Paper Cranes", AccountSteps.TIMEOUT);
            assertEquals(FavoriteActivity.class, start.activity.getClass());
            assertTrue(start.texts().toString(), start.texts().stream().anyMatch(t -> t.startsWith(app.getString(R.string.has_selected, "1"))));
            start.step("全选", AccountSteps.TIMEOUT);
            start.step("删除", AccountSteps.TIMEOUT);
            start.step(app.getString(R.string.delete_multi_theme, "2"), AccountSteps.TIMEOUT);
            // the tab loads again and shows what the store answered: no favourites
            assertTrue(start.shownItems().toString(), start.shownItems().isEmpty());
            assertTrue(start.texts().toString(), start.texts().contains(app.getString(R.string.no_favorite_content)));
        } finally {
            start.stop();
        }
    }
}
