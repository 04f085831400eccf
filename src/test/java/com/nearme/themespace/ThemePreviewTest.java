package com.nearme.themespace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.nearme.themespace.activities.ThemeDetailActivity;
import com.nearme.themespace.cache.product.ProductCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;

/** Another app previews a theme file through the action the manifest declares for it (ThemeDetailActivity). */
@LazyApplication(LazyApplication.LazyLoad.ON)
@RunWith(RobolectricTestRunner.class)
public class ThemePreviewTest {

    /**
     * Aurora downloaded from its card and its detail seen, then another app that holds its theme
     * file asks to preview it: the detail shows Aurora (the file's install stops at its key cipher).
     */
    @Test
    public void anotherAppsThemeFileShowsItsPreview() throws Exception {
        StartHarness start = StartHarness.launch(Duration.ofSeconds(20));
        try {
            Application app = RuntimeEnvironment.getApplication();
            // the home page's first theme card, Aurora (free): its apply downloads it and applies it
            start.step(app.getString(R.string.apply), StoreItems.TIMEOUT);
            for (int i = 0; i < 5 && ShadowToast.getTextOfLatestToast() == null; i++) {
                start.idleUntilLoaded(Duration.ofSeconds(2));
            }
            assertEquals(start.describe(), app.getString(R.string.check_key_error) + ": -52", ShadowToast.getTextOfLatestToast());
            // its detail seen once, as the user does
            StoreItems.openDetail(start, "Aurora");
            start.step("back", StoreItems.TIMEOUT);
            // its install removed the downloaded file; another app holds the theme file there again
            File theme = new File(ProductCache.getInstance().get(String.valueOf(StoreItems.item(start, "Aurora").id)).localPath);
            try (InputStream in = new URL(start.server.baseUrl() + StoreItems.item(start, "Aurora").file).openStream()) {
                Files.copy(in, theme.toPath());
            }

            Intent preview = new Intent("oppo.intent.action.OPPO_PREVIEW_THEME").addCategory(Intent.CATEGORY_DEFAULT)
                    .putExtra("oppo_preview_theme_path", theme.getPath()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ResolveInfo resolved = app.getPackageManager().resolveActivity(preview, 0);
            app.startActivity(preview.setClassName(resolved.activityInfo.packageName, resolved.activityInfo.name));
            StoreItems.follow(start);
            for (int i = 0; i < 5 && start.find("Aurora") == null; i++) {
                start.idleUntilLoaded(Duration.ofSeconds(2));
            }
            String screen = start.describe();
            assertEquals(screen, ThemeDetailActivity.class, start.activity.getClass());
            assertTrue(screen, start.texts().contains("Aurora"));
        } finally {
            start.stop();
        }
    }
}
