package com.nearme.themespace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.nearme.themespace.activities.LocalResourceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import java.time.Duration;
import java.util.List;

/** Local resources: the Me tab's entry opens the local lists, which hold what was downloaded. */
@LazyApplication(LazyApplication.LazyLoad.ON)
@RunWith(RobolectricTestRunner.class)
// a sandbox of its own: the app keeps its products in memory for the sandbox's life, so Aurora is
// downloaded here for the first time
@Config(instrumentedPackages = "com.nearme.themespace.local")
public class LocalResourceTest {

    @Test
    public void meTabOpensTheLocalListsWithTheDownloadedTheme() throws Exception {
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
            start.step(app.getString(R.string.local_resource), StoreItems.TIMEOUT);
            String screen = start.describe();
            assertEquals(screen, LocalResourceActivity.class, start.activity.getClass());
            List<String> texts = start.texts();
            for (int tab : new int[] {R.string.tab_theme, R.string.tab_wallpaper, R.string.font, R.string.ring}) {
                assertTrue(screen, texts.contains(app.getString(tab)));
            }
            // the theme tab lists the installed theme, ready to apply
            assertTrue(screen, texts.contains(app.getString(R.string.apply)));
        } finally {
            start.stop();
        }
    }
}
