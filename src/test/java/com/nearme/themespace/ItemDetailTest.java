package com.nearme.themespace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nearme.themespace.activities.ArtThemeOrFontPreActivity;
import com.nearme.themespace.activities.ArtWallpaperPreActivity;
import com.nearme.themespace.activities.CommentActivity;
import com.nearme.themespace.activities.FontDetailActivity;
import com.nearme.themespace.activities.FullPicturePreviewActivity;
import com.nearme.themespace.activities.LivepaperDetailActivity;
import com.nearme.themespace.activities.LockDetailActivity;
import com.nearme.themespace.activities.ThemeDetailActivity;
import com.nearme.themespace.activities.WallpaperDetailPagerActivity;
import com.nearme.themespace.activities.WallpaperFullScreenPreviewActivity;
import com.nearme.themespace.storeserver.Catalogue;
import com.nearme.themespace.ui.artplus.ArtTopicView;
import com.nearme.themespace.storeserver.ProductServer;
import com.nearme.themespace.util.PreferenceUtil;
import com.nearme.themespace.util.StatusBarUtil;
import com.nearme.themespace.util.StringUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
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

    /** Glass Clock (a lock screen) and Slow Waves (a live wallpaper): their detail shows the server's name, author, download count and description. */
    @Test
    public void lockScreenAndLiveWallpaperDetailsShowTheServersNameAuthorAndDescription() throws Exception {
        StartHarness start = StartHarness.launch(Duration.ofSeconds(20));
        try {
            start.catalogue.items.addAll(Catalogue.read(new ByteArrayInputStream(
                    ("item\tlock\t50001\tGlass Clock\tLantern Lab\t0\tCity\t/file/lock/glass-clock.apk\t/pic/lock/glass-clock.jpg\t8800\n"
                            + "item\tlivewallpaper\t60001\tSlow Waves\tSea Glass\t0\tSea\t/file/live/slow-waves.apk\t/pic/live/slow-waves.jpg\t23456\n")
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
                // the title bar's count: 8K次下载, 23K次下载
                String count = StringUtil.formatCount(String.valueOf(item.downloads)) + detail.getString(R.string.times) + detail.getString(R.string.download);
                assertTrue(screen, texts.stream().anyMatch(t -> t.startsWith(count)));
                // the description's first line, the rest behind its "more"
                assertTrue(screen, texts.stream().anyMatch(t -> t.startsWith(item.name + " by " + item.author)));
                start.step("back", StoreItems.TIMEOUT);
            }
        } finally {
            start.stop();
        }
    }

    /** A lock screen's 评论 row, touched with a finger (pressed and lifted), opens the item's comments. */
    @Test
    public void lockScreenDetailsCommentRowOpensItsComments() throws Exception {
        StartHarness start = StartHarness.launch(Duration.ofSeconds(20));
        try {
            start.catalogue.items.addAll(Catalogue.read(new ByteArrayInputStream(
                    "item\tlock\t50001\tGlass Clock\tLantern Lab\t0\tCity\t/file/lock/glass-clock.apk\t/pic/lock/glass-clock.jpg\t8800\n"
                            .getBytes(StandardCharsets.UTF_8))).items);
            Activity detail = StoreItems.openDetail(start, "Glass Clock");
            StoreItems.waitFor(start, "Glass Clock");
            View row = detail.findViewById(R.id.product_comment);
            assertTrue(start.describe(), row.isShown());
            // the touch comes through the row's parent, which hands the lift only to a view that took the press
            ViewGroup parent = (ViewGroup) row.getParent();
            float x = row.getLeft() + 10;
            float y = row.getTop() + 10;
            long now = android.os.SystemClock.uptimeMillis();
            parent.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
            parent.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
            Intent next = shadowOf(detail).getNextStartedActivity();
            assertEquals(start.describe(), CommentActivity.class.getName(), next == null ? null : next.getComponent().getClassName());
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
            StoreItems.waitFor(start, "Dune Lines");
            assertTrue(start.describe(), start.texts().contains("Dune Lines"));
            ((androidx.viewpager.widget.ViewPager) detail.findViewById(R.id.content_viewpager)).setCurrentItem(1);
            start.idleUntilLoaded(StoreItems.TIMEOUT);
            StoreItems.waitFor(start, "Tide Pool");
            assertTrue(start.describe(), start.texts().contains("Tide Pool"));
        } finally {
            start.stop();
        }
    }

    /** A detail's 分享 opens the share sheet: its back shows its word 返回, and the sheet hides the detail under it (opaque once its picture shows). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void shareSheetShowsItsBackAndHidesTheDetail() throws Exception {
        StartHarness start = StartHarness.launch(Duration.ofSeconds(20));
        try {
            Activity detail = StoreItems.openDetail(start, "Aurora");
            start.step(detail.getString(R.string.share_to_friends), StoreItems.TIMEOUT);
            View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            assertTrue(start.describe(), StartHarness.find(sheet, detail.getString(R.string.back)) instanceof TextView);
            Bitmap drawn = Bitmap.createBitmap(sheet.getWidth(), sheet.getHeight(), Bitmap.Config.ARGB_8888);
            sheet.draw(new Canvas(drawn));
            // beside the share picture, where the detail's texts lie
            assertEquals(255, Color.alpha(drawn.getPixel(sheet.getWidth() - 10, sheet.getHeight() / 3)));
        } finally {
            start.stop();
        }
    }

    /** An art topic's 分享 opens its share sheet: 返回 in words, opaque beside its picture; 返回 closes it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void artTopicShareSheetShowsAndItsBackClosesIt() throws Exception {
        StartHarness start = StartHarness.launch(Duration.ofSeconds(20));
        try {
            start.step(start.activity.getString(R.string.tab_art_plus), StoreItems.TIMEOUT);
            start.step("back", StoreItems.TIMEOUT);
            start.step("01", StoreItems.TIMEOUT);
            start.step(start.activity.getString(R.string.share_to_friends), StoreItems.TIMEOUT);
            Dialog sheet = ShadowDialog.getLatestDialog();
            View window = sheet.getWindow().getDecorView();
            assertTrue(start.describe(), sheet.isShowing() && StartHarness.find(window, start.activity.getString(R.string.back)) instanceof TextView);
            Bitmap drawn = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(drawn));
            assertEquals(255, Color.alpha(drawn.getPixel(window.getWidth() - 10, window.getHeight() / 3)));
            start.step(start.activity.getString(R.string.back), StoreItems.TIMEOUT);
            assertFalse(start.describe(), sheet.isShowing());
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
    /**
     * The art tab's topics: a theme topic's (Quiet Nature) preview opens its pictures in ArtThemeOrFontPreActivity, a
     * wallpaper topic's (Coastline) in ArtWallpaperPreActivity, each with its first item's picture from the server.
     */
    @Test
    public void artTopicPreviewsOpenFullScreen() throws Exception {
        StartHarness start = StartHarness.launch(Duration.ofSeconds(20));
        try {
            start.step(start.activity.getString(R.string.tab_art_plus), StoreItems.TIMEOUT);
            // the cover's entry and the topic's opening show as their frames are drawn
            Canvas canvas = new Canvas(Bitmap.createBitmap(1080, 2280, Bitmap.Config.ARGB_8888));
            for (int i = 0; i < 100 && start.find(start.activity.getString(R.string.art_cover_enter)) == null; i++) {
                drawFrame(start, canvas);
            }
            start.step(start.activity.getString(R.string.art_cover_enter), StoreItems.TIMEOUT);
            Activity main = start.activity;
            String[][] topics = {{"01", ArtThemeOrFontPreActivity.class.getName(), "Aurora"},
                    {"03", ArtWallpaperPreActivity.class.getName(), "Tide Pool"}};
            for (String[] topic : topics) {
                View topicView = start.find(topic[0]);
                while (!(topicView instanceof ArtTopicView)) {
                    topicView = (View) topicView.getParent();
                }
                topicView.performClick();
                for (int i = 0; i < 60; i++) {
                    drawFrame(start, canvas);
                }
                start.idleUntilLoaded(StoreItems.TIMEOUT);
                List<View> previews = new ArrayList<>();
                collect(main.getWindow().getDecorView(), R.id.preview, previews);
                assertEquals(start.describe(), 1, previews.size());
                previews.get(0).performClick();
                Activity preview = StoreItems.follow(start);
                String screen = start.describe();
                assertEquals(screen, topic[1], preview.getClass().getName());
                String picture = start.server.baseUrl() + StoreItems.item(start, topic[2]).picture;
                assertEquals(screen, picture, preview instanceof ArtWallpaperPreActivity
                        ? preview.getIntent().getStringExtra("pic_url_wallpaper") : preview.getIntent().getStringArrayListExtra("pic_urls").get(0));
                start.step("back", StoreItems.TIMEOUT);
                start.activity = main;
                start.step("back", StoreItems.TIMEOUT);
            }
        } finally {
            start.stop();
        }
    }

    private static void drawFrame(StartHarness start, Canvas canvas) throws InterruptedException {
        start.activity.getWindow().getDecorView().draw(canvas);
        Thread.sleep(30);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void collect(View view, int id, List<View> shown) {
        if (view.getId() == id && view.isShown()) {
            shown.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, shown);
            }
        }
    }

    /**
     * A detail's 分享: the share text carries the item's link (its page on the store server), which 复制链接 puts on the
     * clipboard, telling of the copy; the share picture's preview keeps the item's colour under the phone's frame, its name
     * readable there and on the poster that 分享 sends. A share picture that can't be loaded shows the failure page's
     * words, readable on what is drawn behind them, with no control.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void detailShareCarriesTheItemsLinkAndCopyTellsOfIt() throws Exception {
        StartHarness start = StartHarness.launch(Duration.ofSeconds(20));
        try {
            Activity detail = StoreItems.openDetail(start, "Aurora");
            Catalogue.Item item = StoreItems.item(start, "Aurora");
            start.step(detail.getString(R.string.share_to_friends), StoreItems.TIMEOUT);
            View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            View picture = sheet.findViewById(R.id.share_picture_view);
            Bitmap drawn = Bitmap.createBitmap(sheet.getWidth(), sheet.getHeight(), Bitmap.Config.ARGB_8888);
            sheet.draw(new Canvas(drawn));
            int[] at = new int[2];
            picture.getLocationInWindow(at);
            int shown = drawn.getPixel(at[0] + picture.getWidth() / 2, at[1] + picture.getHeight() / 3);
            Bitmap served;
            try (InputStream in = new URL(start.server.baseUrl() + item.picture).openStream()) {
                served = android.graphics.BitmapFactory.decodeStream(in);
            }
            int colour = served.getPixel(served.getWidth() / 2, served.getHeight() / 2);
            String seen = Integer.toHexString(shown) + " for " + Integer.toHexString(colour);
            assertTrue(seen, Math.abs(Color.red(shown) - Color.red(colour)) < 8 && Math.abs(Color.green(shown) - Color.green(colour)) < 8
                    && Math.abs(Color.blue(shown) - Color.blue(colour)) < 8);
            // loaded at the size it is shown: the item's name, which the store writes on its picture, reads in the frame
            // and on the poster that 分享 sends
            assertTrue(seen, letterEdges(drawn, at[0], at[1], picture.getWidth(), picture.getHeight(), colour) > 6);
            byte[] saved = java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(PreferenceUtil.getLastSharePicturePath(detail)));
            Bitmap poster = android.graphics.BitmapFactory.decodeByteArray(saved, 0, saved.length);
            assertTrue(seen, letterEdges(poster, 0, 0, poster.getWidth(), poster.getHeight(), colour) > 6);
            start.step(detail.getString(R.string.share_copy_link), StoreItems.TIMEOUT);
            String copied = detail.getSystemService(android.content.ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString();
            assertTrue(copied, copied.contains(start.server.baseUrl() + "/web/share/" + item.id + ".html "));
            assertEquals("已复制到剪贴板", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

            // a share picture the store has not: the failure page's words read on what is drawn behind them, and no control shows
            start.catalogue.items.addAll(Catalogue.read(new ByteArrayInputStream(
                    "item\ttheme\t10091\tLost Lantern\tLantern Lab\t0\tCity\t/file/theme/lost-lantern.theme\t/gone/lost-lantern.jpg\t700\n"
                            .getBytes(StandardCharsets.UTF_8))).items);
            start.step("back", StoreItems.TIMEOUT);
            StoreItems.openDetail(start, "Lost Lantern");
            start.step(detail.getString(R.string.share_to_friends), StoreItems.TIMEOUT);
            View failed = ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.share_failed_view);
            for (int i = 0; i < 10 && !failed.isShown(); i++) {
                start.idleUntilLoaded(Duration.ofSeconds(1));
            }
            TextView words = failed.findViewById(R.id.blank_page);
            assertEquals(start.describe(), detail.getString(R.string.generate_share_picture_failed), words.getText().toString());
            assertTrue(Integer.toHexString(words.getCurrentTextColor()), Color.luminance(words.getCurrentTextColor()) > 0.5f);
            View failedSheet = failed.getRootView();
            Bitmap drawnFailed = Bitmap.createBitmap(failedSheet.getWidth(), failedSheet.getHeight(), Bitmap.Config.ARGB_8888);
            failedSheet.draw(new Canvas(drawnFailed));
            words.getLocationInWindow(at);
            int behind = drawnFailed.getPixel(at[0] + 1, at[1] + words.getHeight() / 2);
            assertTrue(Integer.toHexString(behind), (Color.luminance(words.getCurrentTextColor()) + 0.05f) / (Color.luminance(behind) + 0.05f) > 4.5f);
            assertFalse(failed.findViewById(R.id.blank_page_btn).isShown());
        } finally {
            start.stop();
        }
    }

    /**
     * The most changes along a row of the area, between its first and last pixel of the item's colour, from that colour
     * to letters darker than half of it and back.
     */
    private static int letterEdges(Bitmap bitmap, int left, int top, int width, int height, int colour) {
        int most = 0;
        int[] row = new int[width];
        float dark = Color.luminance(colour) / 2;
        for (int y = top; y < top + height; y++) {
            bitmap.getPixels(row, 0, width, left, y, width, 1);
            int first = -1;
            int last = -1;
            for (int x = 0; x < width; x++) {
                if (Math.abs(Color.red(row[x]) - Color.red(colour)) < 16 && Math.abs(Color.green(row[x]) - Color.green(colour)) < 16
                        && Math.abs(Color.blue(row[x]) - Color.blue(colour)) < 16) {
                    first = first < 0 ? x : first;
                    last = x;
                }
            }
            int edges = 0;
            for (int x = first + 1; first >= 0 && x <= last; x++) {
                if ((Color.luminance(row[x]) < dark) != (Color.luminance(row[x - 1]) < dark)) {
                    edges++;
                }
            }
            most = Math.max(most, edges);
        }
        return most;
    }

    /** A detail's share after the last share picture was removed (from the gallery): the new picture is recorded, to go at the next share. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void shareAfterTheLastPictureWasRemovedRecordsTheNewOne() throws Exception {
        StartHarness start = StartHarness.launch(Duration.ofSeconds(20));
        try {
            Activity detail = StoreItems.openDetail(start, "Moss Garden");
            String removed = new java.io.File(detail.getCacheDir(), "removed-share.jpg").getPath();
            PreferenceUtil.setLastSharePicturePath(detail, removed);
            start.step(detail.getString(R.string.share_to_friends), StoreItems.TIMEOUT);
            for (int i = 0; i < 60 && removed.equals(PreferenceUtil.getLastSharePicturePath(detail)); i++) {
                start.idleUntilLoaded(Duration.ofSeconds(1));
            }
            String recorded = PreferenceUtil.getLastSharePicturePath(detail);
            assertTrue(start.describe() + recorded, new java.io.File(recorded).isFile());
        } finally {
            start.stop();
        }
    }

    /** The full-screen wallpaper preview opened without its wallpaper only closes. */
    @Test
    public void wallpaperFullScreenPreviewWithoutItsWallpaperCloses() {
        // the maker's phone, as the app is started on it; the brand the app caches is cleared after, as at a new start
        ShadowSystemProperties.override("ro.product.brand", "OPPO");
        try {
            Intent noWallpaper = new Intent(RuntimeEnvironment.getApplication(), WallpaperFullScreenPreviewActivity.class);
            ActivityController<WallpaperFullScreenPreviewActivity> preview =
                    Robolectric.buildActivity(WallpaperFullScreenPreviewActivity.class, noWallpaper).setup();
            assertTrue(preview.get().isFinishing());
            preview.destroy();
        } finally {
            ReflectionHelpers.setStaticField(StatusBarUtil.class, "brand", null);
        }
    }
}
