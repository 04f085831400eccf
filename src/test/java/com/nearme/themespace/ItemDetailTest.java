package com.nearme.themespace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.nearme.themespace.activities.FontDetailActivity;
import com.nearme.themespace.activities.FullPicturePreviewActivity;
import com.nearme.themespace.activities.LivepaperDetailActivity;
import com.nearme.themespace.activities.LockDetailActivity;
import com.nearme.themespace.activities.ThemeDetailActivity;
import com.nearme.themespace.activities.WallpaperDetailPagerActivity;
import com.nearme.themespace.storeserver.Catalogue;
import com.nearme.themespace.storeserver.ProductServer;
import com.nearme.themespace.util.StringUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

/** Item detail: a list item opens its detail screen, which shows what the store server gave. */
@LazyApplication(LazyApplication.LazyLoad.ON)
@RunWith(RobolectricTestRunner.class)
public class ItemDetailTest {

    /** Paper Cranes (a theme) and Round Hand (a font): name, price, size and description. */
    @Test
    public void themeAndFontDetailsShowTheServersNamePriceSizeAndDescription() throws Exception {
        StartHarness start = StartHarness.launch(Duration.ofSeconds(20));
        try {
            Context app = RuntimeEnvironment.getApplication();
            String[][] opened = {{"Paper Cranes", ThemeDetailActivity.class.getName()},
                    {"Round Hand", FontDetailActivity.class.getName()}};
            for (String[] open : opened) {
                Activity detail = StoreItems.openDetail(start, open[0]);
                assertEquals(open[1], detail.getClass().getName());
                Catalogue.Item item = StoreItems.item(start, open[0]);
                List<String> texts = start.texts();
                String screen = start.describe();
                assertTrue(screen, texts.contains(item.name));
                assertTrue(screen, texts.contains(item.price + " " + app.getString(R.string.coin)));
                long kb;
                try (InputStream in = new URL(start.server.baseUrl() + item.file).openStream()) {
                    kb = (in.readAllBytes().length + 1023) / 1024;
                }
                assertTrue(screen, texts.contains(StringUtil.formatSize(app, kb * 1024)));
                assertTrue(screen, texts.stream().anyMatch(t -> t.startsWith(ProductServer.description(item))));
                start.step("back", StoreItems.TIMEOUT);
            }
        } finally {
            start.stop();
        }
    }

    /** Glass Clock (a lock screen) and Slow Waves (a live wallpaper): their detail shows the server's name, author and description. */
    @Test
    public void lockScreenAndLiveWallpaperDetailsShowTheServersNameAuthorAndDescription() throws Exception {
        StartHarness start = StartHarness.launch(Duration.ofSeconds(20));
        try {
            start.catalogue.items.addAll(Catalogue.read(new ByteArrayInputStream(
                    ("item\tlock\t50001\tGlass Clock\tLantern Lab\t0\tCity\t/file/lock/glass-clock.apk\t/pic/lock/glass-clock.jpg\n"
                            + "item\tlivewallpaper\t60001\tSlow Waves\tSea Glass\t0\tSea\t/file/live/slow-waves.apk\t/pic/live/slow-waves.jpg\n")
                            .getBytes(StandardCharsets.UTF_8))).items);
            String[][] opened = {{"Glass Clock", LockDetailActivity.class.getName()},
                    {"Slow Waves", LivepaperDetailActivity.class.getName()}};
            for (String[] open : opened) {
                Activity detail = StoreItems.openDetail(start, open[0]);
                Catalogue.Item item = StoreItems.item(start, open[0]);
                List<String> texts = start.texts();
                String screen = start.describe();
                assertEquals(screen, open[1], detail.getClass().getName());
                assertTrue(screen, texts.contains(item.name));
                assertTrue(screen, texts.contains(item.author));
                // the description's first line, the rest behind its "more"
                assertTrue(screen, texts.stream().anyMatch(t -> t.startsWith(item.name + " by " + item.author)));
                start.step("back", StoreItems.TIMEOUT);
            }
        } finally {
            start.stop();
        }
    }

    /** A wallpaper of a list card opens in the pager of the card's wallpapers; a swipe shows the next. */
    @Test
    public void wallpaperDetailSwipesToTheNextWallpaper() throws Exception {
        StartHarness start = StartHarness.launch(Duration.ofSeconds(20));
        try {
            Activity detail = StoreItems.openDetail(start, "Dune Lines");
            assertEquals(WallpaperDetailPagerActivity.class, detail.getClass());
            assertTrue(start.describe(), start.texts().contains("Dune Lines"));
            ((androidx.viewpager.widget.ViewPager) detail.findViewById(R.id.content_viewpager)).setCurrentItem(1);
            start.idleUntilLoaded(StoreItems.TIMEOUT);
            assertTrue(start.describe(), start.texts().contains("Tide Pool"));
        } finally {
            start.stop();
        }
    }

    /** Aurora's and Round Hand's preview pictures open full screen (FullPicturePreviewActivity) with the server's picture. */
    @Test
    public void detailPreviewsOpenFullScreen() throws Exception {
        StartHarness start = StartHarness.launch(Duration.ofSeconds(20));
        try {
            for (String name : new String[] {"Aurora", "Round Hand"}) {
                Activity detail = StoreItems.openDetail(start, name);
                RecyclerView previews = detail.findViewById(R.id.image_contents);
                previews.getChildAt(0).findViewById(R.id.pregallery_item_image).performClick();
                Activity preview = StoreItems.follow(start);
                String screen = start.describe();
                assertEquals(screen, FullPicturePreviewActivity.class, preview.getClass());
                assertEquals(screen, Collections.singletonList(start.server.baseUrl() + StoreItems.item(start, name).picture),
                        preview.getIntent().getStringArrayListExtra("pic_urls"));
                start.step("back", StoreItems.TIMEOUT);
                start.activity = detail;
                start.step("back", StoreItems.TIMEOUT);
            }
        } finally {
            start.stop();
        }
    }
}
