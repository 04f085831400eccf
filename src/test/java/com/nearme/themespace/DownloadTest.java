package com.nearme.themespace;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.calvofen.support.widget.ColorInstallLoadProgress;
import com.nearme.themespace.cache.product.ProductCache;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.resourcemanager.ResourceUtil;
import com.nearme.themespace.storeserver.Catalogue;
import com.nearme.themespace.unlock.ColorLockUtils;
import com.nearme.themespace.util.FileUtil;
import com.oppo.cdo.theme.domain.dto.response.PublishProductItemDto;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Download: the detail's button fetches the item's file from the store server through the app's download engine. */
@LazyApplication(LazyApplication.LazyLoad.ON)
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    private static LocalProductInfo downloaded(StartHarness start, String name) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        StoreItems.openDetail(start, name);
        start.step(app.getString(R.string.free_download), StoreItems.TIMEOUT);
        // the install runs after the download, on its own thread (up to a minute on a slow machine); the detail's
        // bottom bar tells, as the recommended items' buttons below may read 应用 too
        View bar = start.activity.findViewById(R.id.detail_bottom_view);
        String id = String.valueOf(StoreItems.item(start, name).id);
        for (int i = 0; i < 30 && StartHarness.find(bar, app.getString(R.string.apply)) == null
                && StartHarness.find(bar, app.getString(R.string.download_failed)) == null; i++) {
            // a tap that started no download (nothing cached for the item after a while) is tapped again, as a user does
            View free = StartHarness.find(bar, app.getString(R.string.free_download));
            if (i % 10 == 9 && free != null && ProductCache.getInstance().get(id) == null) {
                free.performClick();
            }
            start.idleUntilLoaded(Duration.ofSeconds(2));
        }
        return ProductCache.getInstance().get(id);
    }

    /** The download button of a list card's item, shown. */
    private static View cardButton(View view, String name) {
        Object item = view.getTag(R.id.tag_card_dto);
        if (view instanceof ColorInstallLoadProgress && view.isShown() && item instanceof PublishProductItemDto
                && name.equals(((PublishProductItemDto) item).getName())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = cardButton(((ViewGroup) view).getChildAt(i), name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Aurora and Moss Garden (free themes): the file is fetched and installed (its wallpapers unpacked), and the button applies it. */
    @Test
    public void freeThemesDownloadToTheirFilesAndInstall() throws Exception {
        StartHarness start = StartHarness.launch(Duration.ofSeconds(20));
        try {
            for (String name : new String[] {"Aurora", "Moss Garden"}) {
                LocalProductInfo info = downloaded(start, name);
                String screen = start.describe();
                assertTrue(screen, start.server.served().stream().anyMatch(r -> r.startsWith("GET " + StoreItems.item(start, name).file)
                        && r.endsWith(" 200")));
                assertEquals(screen + info, 256, info.downloadStatus);
                // the package's resources are unpacked and the package removed
                assertTrue(screen, new File(ResourceUtil.getResourceFilePath("wallpaper", info.packageName)).isFile());
                assertEquals(screen, info.fileSize, info.currentSize);
                assertTrue(screen, start.find(RuntimeEnvironment.getApplication().getString(R.string.apply)) != null);
                start.step("back", StoreItems.TIMEOUT);
            }
        } finally {
            start.stop();
        }
    }

    /**
     * Plain Sans (a free font, sec-type 5): its package is fetched and installed by the app's font installer (its font unpacked), and applied
     * from its detail, from the Fonts tab's card (not fetched again) and from 本地资源's font list.
     */
    @Test
    @Config(qualifiers = "w360dp-h760dp-xxhdpi") // the Fonts tab's cards show under its ranking banner
    public void freeFontDownloadsAndInstalls() throws Exception {
        StartHarness start = StartHarness.launch(Duration.ofSeconds(20));
        try {
            LocalProductInfo info = downloaded(start, "Plain Sans");
            String screen = start.describe();
            assertEquals(screen + info, 256, info.downloadStatus);
            assertTrue(screen, new File(ResourceUtil.getResourceFilePath("font", info.packageName)).isFile());
            assertTrue(screen, start.find(RuntimeEnvironment.getApplication().getString(R.string.apply)) != null);
            // its apply takes it as an installed font file and goes up to the key check, as a theme's does
            String keyCheck = RuntimeEnvironment.getApplication().getString(R.string.check_key_error) + ": -52";
            StartHarness.find(start.activity.findViewById(R.id.detail_bottom_view), RuntimeEnvironment.getApplication().getString(R.string.apply))
                    .performClick();
            for (int i = 0; i < 30 && !keyCheck.equals(ShadowToast.getTextOfLatestToast()); i++) {
                start.idleUntilLoaded(Duration.ofSeconds(2));
            }
            assertEquals(start.describe(), keyCheck, ShadowToast.getTextOfLatestToast());

            // installed, its card on the Fonts tab (its 应用) applies it with no second download
            Context app = RuntimeEnvironment.getApplication();
            start.step("back", StoreItems.TIMEOUT);
            start.step(app.getString(R.string.tab_theme), StoreItems.TIMEOUT);
            start.step("Fonts", StoreItems.TIMEOUT);
            View card = null;
            for (int i = 0; i < 30 && (card = cardButton(start.activity.getWindow().getDecorView(), "Plain Sans")) == null; i++) {
                start.idleUntilLoaded(Duration.ofSeconds(1));
            }
            assertEquals(start.describe(), app.getString(R.string.apply), String.valueOf(card.getContentDescription()));
            ShadowToast.reset();
            card.performClick();
            for (int i = 0; i < 30 && !keyCheck.equals(ShadowToast.getTextOfLatestToast()); i++) {
                start.idleUntilLoaded(Duration.ofSeconds(2));
            }
            assertEquals(start.describe(), keyCheck, ShadowToast.getTextOfLatestToast());
            assertEquals(start.describe(), 1, start.server.served().stream().filter(r -> r.startsWith("GET /file/font/plain-sans.ttf")).count());

            // 本地资源's font list: its 应用 applies it, its cover opens its detail
            start.step(app.getString(R.string.me), StoreItems.TIMEOUT);
            start.step(app.getString(R.string.local_resource), StoreItems.TIMEOUT);
            start.step(app.getString(R.string.font), StoreItems.TIMEOUT);
            View cover = LocalResourceTest.picture(start.activity.getWindow().getDecorView(), "Plain Sans");
            ShadowToast.reset();
            // its cell: the cover's frame and, under it, its button
            ViewGroup cell = (ViewGroup) cover.getParent().getParent();
            for (int i = 0; i < cell.getChildCount(); i++) {
                if (cell.getChildAt(i) instanceof ColorInstallLoadProgress) {
                    cell.getChildAt(i).performClick();
                }
            }
            for (int i = 0; i < 30 && !keyCheck.equals(ShadowToast.getTextOfLatestToast()); i++) {
                start.idleUntilLoaded(Duration.ofSeconds(2));
            }
            assertEquals(start.describe(), keyCheck, ShadowToast.getTextOfLatestToast());
            // the system font's button, its record naming no version, runs the system font's apply, whose dialog shows
            // until the phone's font service, which this host has not, ends it
            ViewGroup system = (ViewGroup) LocalResourceTest.picture(start.activity.getWindow().getDecorView(), app.getString(R.string.default_font_name)).getParent().getParent();
            for (int i = 0; i < system.getChildCount(); i++) {
                if (system.getChildAt(i) instanceof ColorInstallLoadProgress) {
                    system.getChildAt(i).performClick();
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
            Dialog applying = ShadowDialog.getLatestDialog();
            assertTrue(start.describe(), applying != null && applying.isShowing()
                    && StartHarness.find(applying.getWindow().getDecorView(), app.getString(R.string.be_trialing)) != null);
            for (int i = 0; i < 30 && applying.isShowing(); i++) {
                start.idleUntilLoaded(Duration.ofSeconds(1));
            }
            assertFalse(start.describe(), applying.isShowing());
            cover.performClick();
            assertTrue(start.describe(), StoreItems.follow(start).findViewById(R.id.detail_bottom_view) != null);
        } finally {
            start.stop();
        }
    }

    /**
     * A font held by the store at its half, its size known: paused and resumed on the detail's bar (its label read
     * whole over the fill), the resume finds room on the phone's storage and fetches the rest; the font installs and
     * its apply reaches the key check.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pausedFontResumesOnTheBarToItsInstall() throws Exception {
        StartHarness start = StartHarness.launch(Duration.ofSeconds(20));
        try {
            Context app = RuntimeEnvironment.getApplication();
            // a font of its own: the theme folder keeps what the class's other tests installed (Plain Sans)
            start.catalogue.items.addAll(Catalogue.read(new ByteArrayInputStream(
                    "item\tfont\t30058\tQuill Sans\tLetterfolk\t0\tSans\t/file/font/quill-sans.ttf\t/pic/font/quill-sans.jpg\t5800\n"
                            .getBytes(StandardCharsets.UTF_8))).items);
            start.server.setHoldingFiles(true);
            StoreItems.openDetail(start, "Quill Sans");
            start.step(app.getString(R.string.free_download), StoreItems.TIMEOUT);
            String id = String.valueOf(StoreItems.item(start, "Quill Sans").id);
            // paused once its size is known, before the held connection times out
            for (int i = 0; i < 100 && (ProductCache.getInstance().get(id) == null || ProductCache.getInstance().get(id).fileSize == 0); i++) {
                start.idleUntilLoaded(Duration.ofMillis(100));
            }
            View progress = start.activity.findViewById(R.id.detail_bottom_view).findViewById(R.id.progress);
            progress.performClick();
            for (int i = 0; i < 30 && ProductCache.getInstance().get(id).downloadStatus != 4; i++) {
                start.idleUntilLoaded(Duration.ofSeconds(1));
            }
            LocalProductInfo info = ProductCache.getInstance().get(id);
            assertEquals(start.describe() + info, 4, info.downloadStatus);
            assertTrue(start.describe() + info, info.currentSize < info.fileSize);
            // its label (继续) reads whole: white where the fill lies, as on the plain button
            Bitmap drawn = Bitmap.createBitmap(progress.getWidth(), progress.getHeight(), Bitmap.Config.ARGB_8888);
            progress.draw(new Canvas(drawn));
            int fill = (int) (progress.getWidth() * ((ColorInstallLoadProgress) progress).getCurrentProgress() / 100);
            int white = 0;
            for (int x = 0; x < fill; x++) {
                for (int y = 0; y < drawn.getHeight(); y++) {
                    int pixel = drawn.getPixel(x, y);
                    white += Color.red(pixel) > 200 && Color.green(pixel) > 200 && Color.blue(pixel) > 200 ? 1 : 0;
                }
            }
            assertTrue(fill + " of " + progress.getWidth(), fill > 0 && white > 0);
            start.server.setHoldingFiles(false);
            progress.performClick();
            View bar = start.activity.findViewById(R.id.detail_bottom_view);
            for (int i = 0; i < 30 && StartHarness.find(bar, app.getString(R.string.apply)) == null; i++) {
                start.idleUntilLoaded(Duration.ofSeconds(2));
            }
            info = ProductCache.getInstance().get(id);
            String screen = start.describe();
            assertEquals(screen, 2, start.server.served().stream().filter(r -> r.startsWith("GET /file/font/quill-sans.ttf")).count());
            assertEquals(screen + info, 256, info.downloadStatus);
            assertTrue(screen, new File(ResourceUtil.getResourceFilePath("font", info.packageName)).isFile());
            String keyCheck = app.getString(R.string.check_key_error) + ": -52";
            StartHarness.find(bar, app.getString(R.string.apply)).performClick();
            for (int i = 0; i < 30 && !keyCheck.equals(ShadowToast.getTextOfLatestToast()); i++) {
                start.idleUntilLoaded(Duration.ofSeconds(2));
            }
            assertEquals(start.describe(), keyCheck, ShadowToast.getTextOfLatestToast());
        } finally {
            start.stop();
        }
    }

    /**
     * Slow Waves (a live wallpaper): its package is fetched and handed to the phone's package installer; Robolectric's
     * answers its commit with no success, so the item stays installing.
     */
    @Test
    public void liveWallpaperDownloadsItsPackageToThePhonesInstaller() throws Exception {
        StartHarness start = StartHarness.launch(Duration.ofSeconds(20));
        try {
            Context app = RuntimeEnvironment.getApplication();
            start.catalogue.items.addAll(Catalogue.read(new ByteArrayInputStream(
                    "item\tlivewallpaper\t60001\tSlow Waves\tSea Glass\t0\tSea\t/file/live/slow-waves.apk\t/pic/live/slow-waves.jpg\n"
                            .getBytes(StandardCharsets.UTF_8))).items);
            StoreItems.openDetail(start, "Slow Waves");
            start.step(app.getString(R.string.download), StoreItems.TIMEOUT);
            for (int i = 0; i < 10 && start.find(app.getString(R.string.installing)) == null; i++) {
                start.idleUntilLoaded(Duration.ofSeconds(2));
            }
            LocalProductInfo info = ProductCache.getInstance().get("60001");
            String screen = start.describe();
            assertTrue(screen, start.server.served().contains("GET /file/live/slow-waves.apk 200"));
            assertEquals(screen + info, 32, info.downloadStatus);
            assertTrue(screen, start.find(app.getString(R.string.installing)) != null);
            assertTrue(screen, !app.getPackageManager().getPackageInstaller().getAllSessions().isEmpty());
        } finally {
            start.stop();
        }
    }

    /**
     * Glass Clock and Dial Face (lock screens): the apply copies the downloaded lock as the phone's lock style
     * (ColorLockUtils.lockDir, the phone's theme data folder) and stops at the phone's lock engine, an app of the
     * maker's phone that Robolectric's lacks (LockUtil.setUnlockType: -2), which the app shows as its failure.
     */
    @Test
    public void downloadedLockScreensApplyUpToThePhonesLockEngine() throws Exception {
        boolean made = !new File(ColorLockUtils.lockDir).exists();
        StartHarness start = StartHarness.launch(Duration.ofSeconds(20));
        try {
            Context app = RuntimeEnvironment.getApplication();
            start.catalogue.items.addAll(Catalogue.read(new ByteArrayInputStream(
                    ("item\tlock\t50001\tGlass Clock\tLantern Lab\t0\tCity\t/file/lock/glass-clock.apk\t/pic/lock/glass-clock.jpg\n"
                            + "item\tlock\t50002\tDial Face\tSandglass\t0\tCity\t/file/lock/dial-face.apk\t/pic/lock/dial-face.jpg\n")
                            .getBytes(StandardCharsets.UTF_8))).items);
            for (String name : new String[] {"Glass Clock", "Dial Face"}) {
                StoreItems.openDetail(start, name);
                start.step(app.getString(R.string.download), StoreItems.TIMEOUT);
                for (int i = 0; i < 30 && start.find(app.getString(R.string.apply)) == null; i++) {
                    start.idleUntilLoaded(Duration.ofSeconds(2));
                }
                start.step(app.getString(R.string.apply), StoreItems.TIMEOUT);
                for (int i = 0; i < 30 && !app.getString(R.string.fail).equals(ShadowToast.getTextOfLatestToast()); i++) {
                    start.idleUntilLoaded(Duration.ofSeconds(1));
                }
                String screen = start.describe();
                assertEquals(screen, app.getString(R.string.fail), ShadowToast.getTextOfLatestToast());
                LocalProductInfo info = ProductCache.getInstance().get(String.valueOf(StoreItems.item(start, name).id));
                assertArrayEquals(screen, Files.readAllBytes(new File(info.localPath).toPath()),
                        Files.readAllBytes(new File(ColorLockUtils.lockDir, "lockstyle").toPath()));
                ShadowToast.reset();
                start.step("back", StoreItems.TIMEOUT);
            }
        } finally {
            start.stop();
            // the phone's folder the test made on this host
            new File(ColorLockUtils.lockDir, "lockstyle").delete();
            if (made) {
                new File(ColorLockUtils.lockDir).delete();
            }
        }
    }

    /** A lock's ring files (entries other than images, fonts, xml and mkm) are all unpacked for the phone, not only the first. */
    @Test
    public void lockRingFilesAreAllUnpacked() throws Exception {
        boolean made = !new File(ColorLockUtils.lockDir).exists();
        File zip = File.createTempFile("lock", ".zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (String name : new String[] {"ring/a.ogg", "ring/b.ogg"}) {
                out.putNextEntry(new ZipEntry(name));
                out.write(name.getBytes(StandardCharsets.UTF_8));
            }
        }
        try {
            // off the main thread the unpacking runs on the calling thread
            Thread unzip = new Thread(() -> ColorLockUtils.unzipColorLockRingFiles(false, zip.getPath()));
            unzip.start();
            unzip.join();
            assertArrayEquals("ring/b.ogg".getBytes(StandardCharsets.UTF_8),
                    Files.readAllBytes(new File(ColorLockUtils.tmpDir, "ring/b.ogg").toPath()));
        } finally {
            zip.delete();
            FileUtil.deleteDirectory(ColorLockUtils.tmpDir);
            if (made) {
                new File(ColorLockUtils.lockDir).delete();
            }
        }
    }

    /** Apk installs one after another hand their results to the app through one receiver, not one more per install. */
    @Test
    @Config(instrumentedPackages = "com.nearme.themespace.util.install") // a sandbox of its own: the app made here reads no store address
    public void apkInstallsShareOneResultReceiver() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File apk = File.createTempFile("engine", ".apk");
        Files.write(apk.toPath(), "apk".getBytes(StandardCharsets.UTF_8));
        try {
            android.content.pm.IPackageInstallObserver.Stub observer = new android.content.pm.IPackageInstallObserver.Stub() {
                @Override
                public void packageInstalled(String packageName, int returnCode) {
                }
            };
            com.nearme.themespace.util.InstallUtil.installViaPackageSession(app, apk, observer);
            com.nearme.themespace.util.InstallUtil.installViaPackageSession(app, apk, observer);
            long receivers = shadowOf((android.app.Application) app).getRegisteredReceivers().stream()
                    .filter(w -> w.intentFilter.hasAction("com.nearme.upgrade.installer.ACTION_INSTALL_COMMIT")).count();
            assertEquals(1, receivers);
        } finally {
            apk.delete();
        }
    }

    /**
     * A download asked again for an item whose record names a version and wants no update: the store's answer
     * (its file address and key) fills the record, whose file stays where the record keeps it and takes the key
     * as the item's key.
     */
    @Test
    @Config(instrumentedPackages = "com.nearme.themespace.download.key") // a sandbox of its own: the app made here reads no store address
    public void repeatedDownloadKeepsTheRecordsFileAndTakesTheKey() throws Exception {
        LocalProductInfo info = new LocalProductInfo();
        info.masterId = 10001;
        info.name = "Aurora";
        info.appType = 0;
        info.apkVersion = 3;
        info.localPath = "/data/theme/Themes/10001_Aurora.theme";
        Object helper = new com.nearme.themespace.download.HttpDownloadHelper(RuntimeEnvironment.getApplication(), info, null);
        Class<?> answerType = Class.forName("com.nearme.themespace.download.ThemeDownloadInfo");
        Object answer = answerType.getDeclaredConstructor().newInstance();
        for (String[] field : new String[][] {{"mName", "Aurora"}, {"pendingTitle", "http://store/file/theme/aurora.theme"},
                {"pendingAuthor", "a1b2c3"}}) {
            java.lang.reflect.Field f = answerType.getDeclaredField(field[0]);
            f.setAccessible(true);
            f.set(answer, field[1]);
        }
        java.lang.reflect.Method fill = helper.getClass().getDeclaredMethod("getDownloadInfo", answerType);
        fill.setAccessible(true);
        LocalProductInfo filled = (LocalProductInfo) fill.invoke(helper, answer);
        assertEquals("/data/theme/Themes/10001_Aurora.theme", filled.localPath);
        assertEquals("a1b2c3", filled.productKey);
        assertEquals("http://store/file/theme/aurora.theme", filled.downloadUrl);
    }

    /** A catalogue item whose file the server does not have: the download fails and its button says so. */
    @Test
    public void missingFileEndsInTheDownloadsFailureState() throws Exception {
        StartHarness start = StartHarness.launch(Duration.ofSeconds(20));
        try {
            start.catalogue.items.addAll(Catalogue.read(new ByteArrayInputStream(
                    "item\ttheme\t10009\tLost Lantern\tLantern Lab\t0\tCity\t/missing/lost-lantern.theme\t/pic/theme/lost-lantern.jpg\n"
                            .getBytes(StandardCharsets.UTF_8))).items);
            LocalProductInfo info = downloaded(start, "Lost Lantern");
            String screen = start.describe();
            assertTrue(screen, start.server.served().stream().anyMatch(r -> r.startsWith("GET /missing/lost-lantern.theme")
                    && r.endsWith(" 404")));
            assertEquals(screen + info, 16, info.downloadStatus);
            assertTrue(screen, start.find(RuntimeEnvironment.getApplication().getString(R.string.download_failed)) != null);
        } finally {
            start.stop();
        }
    }
}
