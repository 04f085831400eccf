package com.nearme.themespace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.nearme.themespace.download.ui.DownloadManagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import java.time.Duration;

/** The download manager: the Me tab's entry lists what was downloaded (the theme's row under the downloaded group). */
@LazyApplication(LazyApplication.LazyLoad.ON)
@RunWith(RobolectricTestRunner.class)
// a sandbox of its own: the app keeps its products in memory for the sandbox's life
@Config(instrumentedPackages = "com.nearme.themespace.download")
public class DownloadManagerTest {

    @Test
    public void meTabsDownloadManagerListsTheDownloadedTheme() throws Exception {
        StartHarness start = StartHarness.launch(Duration.ofSeconds(20));
        try {
            Context app = RuntimeEnvironment.getApplication();
            StoreItems.openDetail(start, "Aurora");
            start.step(app.getString(R.string.free_download), StoreItems.TIMEOUT);
            for (int i = 0; i < 5 && start.find(app.getString(R.string.apply)) == null; i++) {
                start.idleUntilLoaded(Duration.ofSeconds(2));
            }
            start.step("back", StoreItems.TIMEOUT);
            start.step(app.getString(R.string.me), StoreItems.TIMEOUT);
            start.step(app.getString(R.string.download_manager), StoreItems.TIMEOUT);
            String screen = start.describe();
            assertEquals(screen, DownloadManagerActivity.class, start.activity.getClass());
            // the downloaded group holds the theme
            assertTrue(screen, start.texts().contains(app.getString(R.string.group_title_downloaded, "1")));
        } finally {
            start.stop();
        }
    }
}
