package com.nearme.themespace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherShowsTabsAndTheStoreServersItems() throws Exception {
        StartHarness start = StartHarness.launch(Duration.ofSeconds(20));
        try {
            assertEquals("com.nearme.themespace.ThemeApp", RuntimeEnvironment.getApplication().getClass().getName());
            String screen = start.describe();
            assertFalse("no tabs: " + screen, start.tabs().isEmpty());
            assertFalse("no item of the store server listed: " + screen, start.shownItems().isEmpty());
        } finally {
            start.stop();
        }
    }
}
