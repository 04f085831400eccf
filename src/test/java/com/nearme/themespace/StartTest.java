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
}
