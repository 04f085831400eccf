package com.nearme.themespace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nearme.themespace.activities.ThemeMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StartTest {

    /**
     * On the maker's phone a new user agrees to the statement, skips the guide and reaches the main
     * screen: its tabs from the store's structure and the catalogue's items on the home page.
     */
    @Test
    public void launcherReachesTheMainScreenWithTheStoresItems() throws Exception {
        StartHarness start = StartHarness.launch(Duration.ofSeconds(20));
        try {
            String screen = start.describe();
            assertEquals(ThemeApp.class, RuntimeEnvironment.getApplication().getClass());
            assertEquals(screen, ThemeMainActivity.class, start.activity.getClass());
            assertTrue(screen, start.tabs().contains(RuntimeEnvironment.getApplication().getString(R.string.tab_homepage)));
            assertFalse(screen, start.shownItems().isEmpty());
        } finally {
            start.stop();
        }
    }

    /**
     * A returning user's start (the statement agreed at the first) asks the ad server for the
     * splash's ad (ThemeActivity.loadSplashAd, the ACS SDK on this phone), which has none: the
     * launcher goes on to the main screen.
     */
    @Test
    public void aReturningUsersStartAsksTheSplashAdAndGoesOnToTheMainScreen() throws Exception {
        StartHarness start = StartHarness.launch(Duration.ofSeconds(20));
        try {
            assertTrue(start.describe(), start.describe().contains("ad requests answered: 0"));
            start.step("relaunch", Duration.ofSeconds(20));
            String screen = start.describe();
            assertTrue(screen, screen.contains("ad requests answered: 1"));
            assertEquals(screen, ThemeMainActivity.class, start.activity.getClass());
        } finally {
            start.stop();
        }
    }
}
