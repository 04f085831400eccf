package com.nearme.themespace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.calvofen.support.widget.ColorSlideView;
import com.nearme.themespace.activities.OnlineDownloadHistoryActivity;
import com.nearme.themespace.cache.product.ProductCache;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.services.WallpaperDataLoadService;
import com.nearme.themespace.storeserver.Catalogue;

import com.nearme.themespace.download.callback.DownloadStateCallback;
import com.nearme.themespace.download.info.DownloadTaskInfo;
import com.nearme.themespace.download.listener.DownloadStateDispatcher;
import com.nearme.themespace.download.ui.DownloadManagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The download manager: the Me tab's entry lists what was downloaded (the theme's row under the
 * downloaded group); a row pauses, resumes and (slid away) cancels a download in its course; its
 * history lists a signed-in user's downloads.
 */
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
            StoreItems.waitForBar(start, app.getString(R.string.apply));
            start.step("back", StoreItems.TIMEOUT);
            start.step(app.getString(R.string.me), StoreItems.TIMEOUT);
            start.step(app.getString(R.string.download_manager), StoreItems.TIMEOUT);
            String screen = start.describe();
            assertEquals(screen, DownloadManagerActivity.class, start.activity.getClass());
            // the downloaded group holds the theme (with what the other tests here downloaded)
            List<String> texts = start.texts();
            assertTrue(screen, texts.get(0).matches(app.getString(R.string.group_title_downloaded, "\\d+")) && texts.contains("Aurora"));
        } finally {
            start.stop();
        }
    }

    /**
     * Dune Lines downloaded: the individuation screen the phone's settings open has the wallpapers
     * folder scanned (PathUtil.scanFolder), which finds the picture's record by its id and leaves it
     * as downloaded (not rewritten as a found picture, unbought, with no thumbnail): the manager still lists it.
     */
    @Test
    public void downloadedWallpaperKeepsItsRowAfterTheIndividuationScreen() throws Exception {
        StartHarness start = StartHarness.launch(Duration.ofSeconds(20));
        try {
            Context app = RuntimeEnvironment.getApplication();
            // the scan runs on the wallpaper data load's own thread: the main screen's, before the download
            Looper wallpaperData = ReflectionHelpers.getStaticField(WallpaperDataLoadService.class, "wallpaperLooper");
            shadowOf(wallpaperData).idle();
            StoreItems.openDetail(start, "Dune Lines");
            start.step(app.getString(R.string.download), StoreItems.TIMEOUT);
            StoreItems.waitForBar(start, app.getString(R.string.apply));
            start.step("back", StoreItems.TIMEOUT);
            IndividuationListsTest.open(start, "com.nearme.themespace.SET_WALLPAPER");
            shadowOf(wallpaperData).idle();
            assertEquals(start.describe(), 3, product(start, "Dune Lines").purchaseStatus);
            start.step("back", StoreItems.TIMEOUT);
            start.step(app.getString(R.string.me), StoreItems.TIMEOUT);
            start.step(app.getString(R.string.download_manager), StoreItems.TIMEOUT);
            assertTrue(start.describe(), start.texts().contains("Dune Lines"));
        } finally {
            start.stop();
        }
    }

    /** Six wallpapers downloaded: the downloaded group lists the newest five and 更多, whose tap lists them all. */
    @Test
    public void moreThanFiveDownloadsShowMoreWhoseTapListsAll() throws Exception {
        StartHarness start = StartHarness.launch(Duration.ofSeconds(20));
        try {
            Context app = RuntimeEnvironment.getApplication();
            List<String> names = Arrays.asList("Rooftops", "Kelp Forest", "Red Canyon", "Reef", "Alley Cats", "Lighthouse");
            for (String name : names) {
                StoreItems.openDetail(start, name);
                start.step(app.getString(R.string.download), StoreItems.TIMEOUT);
                StoreItems.waitForBar(start, app.getString(R.string.apply));
                start.step("back", StoreItems.TIMEOUT);
            }
            start.step(app.getString(R.string.me), StoreItems.TIMEOUT);
            start.step(app.getString(R.string.download_manager), StoreItems.TIMEOUT);
            String screen = start.describe();
            // the first downloaded is the sixth newest
            assertFalse(screen, start.texts().contains("Rooftops"));
            start.step(app.getString(R.string.more), StoreItems.TIMEOUT);
            screen = start.describe();
            assertTrue(screen, start.texts().containsAll(names));
            assertNull(screen, start.find(app.getString(R.string.more)));
        } finally {
            start.stop();
        }
    }

    private static LocalProductInfo product(StartHarness start, String name) {
        return ProductCache.getInstance().get(String.valueOf(StoreItems.item(start, name).id));
    }

    /** The row of the download manager that shows the item's name. */
    private static ColorSlideView row(StartHarness start, String name) {
        View view = start.find(name);
        while (!(view instanceof ColorSlideView)) {
            view = (View) view.getParent();
        }
        return (ColorSlideView) view;
    }

    /** Moss Garden's download (the server holds its file's second half) pauses, resumes and ends downloaded; Plain Sans's is cancelled. */
    @Test
    public void rowsPauseResumeAndCancelDownloadsInTheirCourse() throws Exception {
        StartHarness start = StartHarness.launch(Duration.ofSeconds(20));
        try {
            Context app = RuntimeEnvironment.getApplication();
            start.server.setHoldingFiles(true);
            for (String name : new String[] {"Moss Garden", "Plain Sans"}) {
                StoreItems.openDetail(start, name);
                start.step(app.getString(R.string.free_download), StoreItems.TIMEOUT);
                start.step("back", StoreItems.TIMEOUT);
            }
            start.step(app.getString(R.string.me), StoreItems.TIMEOUT);
            start.step(app.getString(R.string.download_manager), StoreItems.TIMEOUT);
            String screen = start.describe();
            assertTrue(screen, start.texts().contains(app.getString(R.string.group_title_downloading, "2")));
            // a row in its course shows its bar
            assertTrue(screen, row(start, "Moss Garden").findViewById(R.id.download_progress).getHeight() > 0);
            row(start, "Moss Garden").findViewById(R.id.control_btn).performClick();
            start.idleUntilLoaded(StoreItems.TIMEOUT);
            screen = start.describe();
            assertEquals(screen, 4, product(start, "Moss Garden").downloadStatus);
            assertTrue(screen, start.texts().contains(app.getString(R.string.continue_str)));

            // slid left past half its width, the row is deleted: the download is cancelled
            ColorSlideView plainSans = row(start, "Plain Sans");
            long now = SystemClock.uptimeMillis();
            int y = plainSans.getHeight() / 2;
            plainSans.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, plainSans.getWidth() - 10, y, 0));
            // past the touch slop the row takes the slide from its pause button at its end
            plainSans.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, plainSans.getWidth() - 40, y, 0));
            plainSans.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, plainSans.getWidth() / 2, y, 0));
            plainSans.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 5, y, 0));
            plainSans.dispatchTouchEvent(MotionEvent.obtain(now, now + 600, MotionEvent.ACTION_UP, 5, y, 0));
            start.idleUntilLoaded(StoreItems.TIMEOUT);
            screen = start.describe();
            assertEquals(screen, null, product(start, "Plain Sans"));
            assertTrue(screen, start.find("Plain Sans") == null);

            start.server.setHoldingFiles(false);
            row(start, "Moss Garden").findViewById(R.id.control_btn).performClick();
            for (int i = 0; i < 30 && product(start, "Moss Garden").downloadStatus != 256; i++) {
                start.idleUntilLoaded(Duration.ofSeconds(2));
            }
            screen = start.describe();
            assertEquals(screen, 256, product(start, "Moss Garden").downloadStatus);
            assertTrue(screen, start.texts().contains(app.getString(R.string.group_title_downloaded, "1")));
        } finally {
            start.stop();
        }
    }

    /**
     * A font's download held at its half, then let go: each progress that its bar and the manager's row read
     * is the bytes done, below the file's own size.
     */
    @Test
    public void downloadsProgressReadsItsBytesDoneOfTheFilesSize() throws Exception {
        StartHarness start = StartHarness.launch(Duration.ofSeconds(20));
        List<long[]> progress = new ArrayList<>();
        // a screen's listener, as the bar's and the row's (the dispatcher holds it weakly)
        DownloadStateCallback screen = (DownloadStateCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {DownloadStateCallback.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onDownloadProgressUpdate")) {
                        progress.add(new long[] {((DownloadTaskInfo) args[0]).currentBytes, ((DownloadTaskInfo) args[0]).totalBytes});
                    }
                    return method.getName().equals("equals") ? proxy == args[0] : null;
                });
        try {
            Context app = RuntimeEnvironment.getApplication();
            start.catalogue.items.addAll(Catalogue.read(new ByteArrayInputStream(
                    "item\tfont\t30057\tTide Script\tLetterfolk\t0\tHandwriting\t/file/font/tide-script.ttf\t/pic/font/tide-script.jpg\t5700\n"
                            .getBytes(StandardCharsets.UTF_8))).items);
            long size;
            try (InputStream file = new URL(start.server.baseUrl() + "/file/font/tide-script.ttf").openStream()) {
                size = file.readAllBytes().length;
            }
            start.server.setHoldingFiles(true);
            StoreItems.openDetail(start, "Tide Script");
            DownloadStateDispatcher.getInstance().addListener(screen);
            start.step(app.getString(R.string.free_download), StoreItems.TIMEOUT);
            // the rest comes a while after its start: the engine measures its speed and hands on its progress
            start.server.setHoldingFiles(false);
            for (int i = 0; i < 30 && product(start, "Tide Script").downloadStatus != 256; i++) {
                start.idleUntilLoaded(Duration.ofSeconds(2));
            }
            String shown = start.describe();
            assertEquals(shown, 256, product(start, "Tide Script").downloadStatus);
            assertFalse(shown, progress.isEmpty());
            for (long[] each : progress) {
                assertTrue(shown + Arrays.toString(each), 0 < each[0] && each[0] < each[1] && each[1] == size);
            }
        } finally {
            DownloadStateDispatcher.getInstance().removeListener(screen);
            start.stop();
        }
    }

    /** Signed in, the manager's history lists what the user downloaded (Mono Code, Salt Flats), from the store's records. */
    @Test
    public void historyListsWhatTheSignedInUserDownloaded() throws Exception {
        StartHarness start = AccountSteps.launchToMe();
        try {
            Context app = RuntimeEnvironment.getApplication();
            AccountSteps.signIn(start, AccountSteps.tap(start, "已购资源"));
            // items the other tests here leave alone: the downloaded files stay for the test class
            String[][] downloads = {{"Mono Code", app.getString(R.string.free_download)}, {"Salt Flats", app.getString(R.string.download)}};
            for (String[] download : downloads) {
                StoreItems.openDetail(start, download[0]);
                start.step(download[1], StoreItems.TIMEOUT);
                start.step("back", StoreItems.TIMEOUT);
            }
            start.step(app.getString(R.string.download_manager), StoreItems.TIMEOUT);
            start.step(app.getString(R.string.download_history), StoreItems.TIMEOUT);
            String screen = start.describe();
            assertEquals(screen, OnlineDownloadHistoryActivity.class, start.activity.getClass());
            assertTrue(screen, start.texts().containsAll(Arrays.asList("Salt Flats", "Mono Code")));
        } finally {
            start.stop();
        }
    }
}
