package com.nearme.themespace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import androidx.recyclerview.widget.RecyclerView;

import com.nearme.themespace.activities.ThemeDetailActivity;
import com.nearme.themespace.cache.product.ProductCache;
import com.nearme.themespace.storeserver.Catalogue;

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
     * file (as the store gave it to this phone) asks to preview it: the detail shows Aurora with its
     * preview picture, and its apply goes up to the key check, as a downloaded theme's does.
     */
    @Test
    public void anotherAppsThemeFileShowsItsPreviewAndApplies() throws Exception {
        StartHarness start = StartHarness.launch(Duration.ofSeconds(20));
        try {
            Application app = RuntimeEnvironment.getApplication();
            String keyCheck = app.getString(R.string.check_key_error) + ": -52";
            // the home page's first theme card, Aurora (free): its apply downloads it and applies it
            start.step(app.getString(R.string.apply), StoreItems.TIMEOUT);
            for (int i = 0; i < 30 && ShadowToast.getTextOfLatestToast() == null; i++) {
                start.idleUntilLoaded(Duration.ofSeconds(2));
            }
            assertEquals(start.describe(), keyCheck, ShadowToast.getTextOfLatestToast());
            // its detail seen once, as the user does
            StoreItems.openDetail(start, "Aurora");
            start.step("back", StoreItems.TIMEOUT);
            // its install removed the downloaded file; another app holds the theme file there again,
            // fetched from the address the phone downloaded it from (the file for its theme engine)
            Catalogue.Item aurora = StoreItems.item(start, "Aurora");
            String address = start.server.served().stream().filter(r -> r.startsWith("GET " + aurora.file))
                    .findFirst().get().split(" ")[1];
            File theme = new File(ProductCache.getInstance().get(String.valueOf(aurora.id)).localPath);
            try (InputStream in = new URL(start.server.baseUrl() + address).openStream()) {
                Files.copy(in, theme.toPath());
            }

            Intent preview = new Intent("oppo.intent.action.OPPO_PREVIEW_THEME").addCategory(Intent.CATEGORY_DEFAULT)
                    .putExtra("oppo_preview_theme_path", theme.getPath()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ResolveInfo resolved = app.getPackageManager().resolveActivity(preview, 0);
            app.startActivity(preview.setClassName(resolved.activityInfo.packageName, resolved.activityInfo.name));
            StoreItems.follow(start);
            StoreItems.waitForBar(start, app.getString(R.string.apply));
            String screen = start.describe();
            assertEquals(screen, ThemeDetailActivity.class, start.activity.getClass());
            assertTrue(screen, start.texts().contains("Aurora"));
            // the preview strip holds the theme's own preview picture
            RecyclerView pictures = start.activity.findViewById(R.id.screen_shot_view).findViewById(R.id.image_contents);
            assertTrue(screen, pictures.isShown() && pictures.getAdapter().getItemCount() > 0);

            ShadowToast.reset();
            start.step(app.getString(R.string.apply), StoreItems.TIMEOUT);
            for (int i = 0; i < 30 && ShadowToast.getTextOfLatestToast() == null; i++) {
                start.idleUntilLoaded(Duration.ofSeconds(2));
            }
            assertEquals(start.describe(), keyCheck, ShadowToast.getTextOfLatestToast());
        } finally {
            start.stop();
        }
    }
}
