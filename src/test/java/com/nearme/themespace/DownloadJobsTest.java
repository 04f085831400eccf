package com.nearme.themespace;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;

import com.nearme.themespace.activities.FavoriteActivity;
import com.nearme.themespace.cache.product.ProductCache;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.storeserver.Catalogue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;

/** Downloads after a card list, of a ringtone, and of a file smaller than the download engine's first read. */
@LazyApplication(LazyApplication.LazyLoad.ON)
@RunWith(RobolectricTestRunner.class)
// a sandbox of its own: the app keeps its products in memory for the sandbox's life, so the items
// are downloaded here for the first time
@Config(instrumentedPackages = "com.nearme.themespace.downloadjobs")
public class DownloadJobsTest {

    private static byte[] served(StartHarness start, Catalogue.Item item) throws Exception {
        try (InputStream in = new URL(start.server.baseUrl() + item.file).openStream()) {
            return in.readAllBytes();
        }
    }

    /**
     * Signed in, the favourites shown and left, then Moss Garden downloaded and applied: the
     * favourites' card helpers, whose list is a RecyclerView, take no download event once their
     * screen is gone, and the apply runs up to its key check.
     */
    @Test
    public void downloadAndApplyAfterTheFavouritesList() throws Exception {
        StartHarness start = AccountSteps.launchToMe();
        try {
            Context app = RuntimeEnvironment.getApplication();
            AccountSteps.signIn(start, AccountSteps.tap(start, "我的收藏"));
            start.step("我的收藏", AccountSteps.TIMEOUT);
            assertEquals(FavoriteActivity.class, start.activity.getClass());
            start.step("back", AccountSteps.TIMEOUT);
            StoreItems.openDetail(start, "Moss Garden");
            start.step(app.getString(R.string.free_download), StoreItems.TIMEOUT);
            StoreItems.waitFor(start, app.getString(R.string.apply));
            start.step(app.getString(R.string.apply), StoreItems.TIMEOUT);
            assertEquals(start.describe(), app.getString(R.string.check_key_error) + ": -52", ShadowToast.getTextOfLatestToast());
        } finally {
            start.stop();
        }
    }

    /**
     * Morning Bell's download on the ringtone tab fetches the file its card holds, saved as served,
     * and the row's button turns to "set as".
     */
    @Test
    public void ringtoneRowDownloadsItsFile() throws Exception {
        StartHarness start = StartHarness.launch(Duration.ofSeconds(20));
        try {
            Context app = RuntimeEnvironment.getApplication();
            start.step(app.getString(R.string.tab_theme), StoreItems.TIMEOUT);
            start.step("Ringtones", StoreItems.TIMEOUT);
            View row = start.find("Morning Bell");
            // under the page's banner entry: the user scrolls its list to it
            View page = start.find("Ringtone ranking");
            while (!(page instanceof AbsListView)) {
                page = (View) page.getParent();
            }
            for (int i = 0; row == null && i < 10; i++) {
                ((AbsListView) page).scrollListBy(400);
                start.idleUntilLoaded(Duration.ofSeconds(2));
                row = start.find("Morning Bell");
            }
            while (!(row.getParent() instanceof AbsListView)) {
                row = (View) row.getParent();
            }
            row.findViewById(R.id.ring_online_download_install_progress).performClick();
            StoreItems.waitFor(start, app.getString(R.string.set_as));
            String screen = start.describe();
            assertEquals(screen, app.getString(R.string.set_as),
                    row.findViewById(R.id.ring_online_download_install_progress).getContentDescription());
            LocalProductInfo info = ProductCache.getInstance().getProduct("40001");
            assertNotNull(screen, info);
            assertEquals(screen + info, 256, info.downloadStatus);
            assertArrayEquals(screen, served(start, StoreItems.item(start, "Morning Bell")),
                    Files.readAllBytes(new File(info.localPath).toPath()));
        } finally {
            start.stop();
        }
    }

    /** Dune Lines, a wallpaper under 8 KB: its saved file is the served bytes, and the local wallpaper tab lists it. */
    @Test
    public void smallWallpaperIsSavedAsServed() throws Exception {
        StartHarness start = StartHarness.launch(Duration.ofSeconds(20));
        try {
            Context app = RuntimeEnvironment.getApplication();
            Catalogue.Item item = StoreItems.item(start, "Dune Lines");
            byte[] served = served(start, item);
            StoreItems.openDetail(start, "Dune Lines");
            start.step(app.getString(R.string.download), StoreItems.TIMEOUT);
            StoreItems.waitFor(start, app.getString(R.string.apply));
            LocalProductInfo info = ProductCache.getInstance().get(String.valueOf(item.id));
            String screen = start.describe() + info;
            assertEquals(screen, 256, info.downloadStatus);
            assertArrayEquals(screen, served, Files.readAllBytes(new File(info.localPath).toPath()));
            // the local resources' wallpaper tab opens on the downloaded wallpapers, which list it
            start.step("back", StoreItems.TIMEOUT);
            start.step(app.getString(R.string.me), StoreItems.TIMEOUT);
            start.step(app.getString(R.string.local_resource), StoreItems.TIMEOUT);
            start.step(app.getString(R.string.tab_wallpaper), StoreItems.TIMEOUT);
            View picture = LocalResourceTest.picture(start.activity.getWindow().getDecorView(), "Dune Lines");
            assertTrue(start.describe(), picture != null && picture.isShown());
        } finally {
            start.stop();
        }
    }
}
