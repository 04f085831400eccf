package com.nearme.themespace;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.heytap.font.FontFileWriter;
import com.heytap.font.FontManager;
import com.nearme.themespace.apply.WallpaperInstaller;
import com.nearme.themespace.cache.product.ProductCache;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.storeserver.Catalogue;
import com.nearme.themespace.ui.WallpaperApplyDialog;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

/** Apply: a downloaded item's apply button hands it to the phone through the app's applier. */
@LazyApplication(LazyApplication.LazyLoad.ON)
@RunWith(RobolectricTestRunner.class)
// a sandbox of its own: the app keeps the storage folder of the first test of a sandbox
// (ThemePaths.externalStorageDir), which the file provider's roots must contain
@Config(instrumentedPackages = "com.nearme.themespace.apply")
public class ApplyTest {

    /**
     * Dune Lines and Rooftops (wallpapers): on the maker's phone the apply hands a copy of the
     * downloaded picture to the gallery's crop screen, which sets it.
     */
    @Test
    public void downloadedWallpapersApplyThroughTheGallerysCropScreen() throws Exception {
        StartHarness start = StartHarness.launch(Duration.ofSeconds(20));
        try {
            Context app = RuntimeEnvironment.getApplication();
            Activity detail = StoreItems.openDetail(start, "Dune Lines");
            for (String name : new String[] {"Dune Lines", "Rooftops"}) {
                // Rooftops: swiped to in the pager of the card's wallpapers
                ((ViewPager) detail.findViewById(R.id.content_viewpager)).setCurrentItem(
                        start.catalogue.itemsOf(Collections.singletonList(Catalogue.Kind.WALLPAPER)).indexOf(StoreItems.item(start, name)));
                start.activity = detail;
                start.idleUntilLoaded(StoreItems.TIMEOUT);
                start.step(app.getString(R.string.download), StoreItems.TIMEOUT);
                StoreItems.waitForBar(start, app.getString(R.string.apply));
                String screen = start.describe();
                assertTrue(screen, start.server.served().contains("GET " + StoreItems.item(start, name).file + " 200"));
                // Robolectric's phone (SDK 35) has no working WallpaperManager: the apply runs up
                // to its first call (the desired wallpaper size, before the crop screen starts)
                Throwable refused = null;
                try {
                    start.find(app.getString(R.string.apply)).performClick();
                    shadowOf(Looper.getMainLooper()).idle();
                } catch (NoClassDefFoundError e) {
                    refused = e;
                }
                assertNotNull(screen, refused);
                assertTrue(Arrays.stream(refused.getStackTrace()).anyMatch(frame -> frame.getClassName().equals("android.app.ContextImpl")
                        && frame.getMethodName().equals("getWallpaperManager")));
                // the picture is ready for the crop screen
                LocalProductInfo info = ProductCache.getInstance().get(String.valueOf(StoreItems.item(start, name).id));
                assertArrayEquals(Files.readAllBytes(new File(info.localPath).toPath()),
                        Files.readAllBytes(new File(ThemePaths.getCropTempImagePath()).toPath()));
            }
        } finally {
            start.stop();
        }
    }

    /**
     * Salt Flats downloaded: the phone's settings open the individuation screen on its wallpapers,
     * whose card lists it under 已下载的壁纸; its apply, where no app takes the crop, offers the
     * three ways to set it and a cancel (WallpaperApplyDialog).
     */
    @Test
    // a sandbox of its own, for the storage folder (see the class's note)
    @Config(instrumentedPackages = "com.nearme.themespace.ui")
    public void individuationScreensWallpaperApplyOffersItsChoices() throws Exception {
        StartHarness start = StartHarness.launch(Duration.ofSeconds(20));
        try {
            Context app = RuntimeEnvironment.getApplication();
            StoreItems.openDetail(start, "Salt Flats");
            ((ViewPager) start.activity.findViewById(R.id.content_viewpager)).setCurrentItem(
                    start.catalogue.itemsOf(Collections.singletonList(Catalogue.Kind.WALLPAPER)).indexOf(StoreItems.item(start, "Salt Flats")));
            start.step(app.getString(R.string.download), StoreItems.TIMEOUT);
            for (int i = 0; i < 30 && start.find(app.getString(R.string.apply)) == null; i++) {
                start.idleUntilLoaded(Duration.ofSeconds(2));
            }
            start.step("back", StoreItems.TIMEOUT);
            IndividuationListsTest.open(start, "com.nearme.themespace.SET_WALLPAPER");
            start.step(app.getString(R.string.downloaded_wallpaper), StoreItems.TIMEOUT);
            start.step(app.getString(R.string.apply), StoreItems.TIMEOUT);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(start.describe(), dialog != null && dialog.isShowing());
            for (CharSequence choice : app.getResources().getTextArray(R.array.dialog_options_set_wallpaper)) {
                assertNotNull(start.describe(), start.find(choice.toString()));
            }
            assertNotNull(start.describe(), start.find(app.getString(R.string.cancel)));
        } finally {
            start.stop();
        }
    }

    /**
     * The system font's apply on a framework without the maker's extra configuration (Robolectric's
     * phone) resets the font through the by-name lookup instead of throwing.
     */
    @Test
    // a sandbox of its own, for the storage folder (see the class's note)
    @Config(instrumentedPackages = "com.heytap.font")
    public void systemFontApplyWithoutTheMakersConfigurationSucceeds() {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(new FontManager(app).setFontFromPackage(app, "com.monotype.android.font.system.default.font"));
    }

    /**
     * A font file whose reading fails partway through its copy to the phone's font folder is
     * reported as failed, and no cut-short font file is kept there.
     */
    @Test
    public void fontCopyThatFailsPartwayIsReportedAndKeepsNoFile() throws Exception {
        File folder = Files.createTempDirectory("font").toFile();
        InputStream failing = new SequenceInputStream(new ByteArrayInputStream(new byte[4096]), new InputStream() {
            @Override
            public int read() throws IOException {
                throw new IOException("read failed");
            }
        });
        try {
            assertFalse(new FontFileWriter().writeFontFile(folder, failing, "ColorOS-Regular.ttf"));
            assertFalse(new File(folder, "ColorOS-Regular.ttf").exists());
        } finally {
            new File(folder, "ColorOS-Regular.ttf").delete();
            folder.delete();
        }
    }

    /**
     * A wallpaper file that holds no picture (a broken download) is not set, and its install
     * reports the failure, so the apply shows the failure toast, not the success one.
     */
    @Test
    // a sandbox of its own, for the storage folder (see the class's note)
    @Config(instrumentedPackages = "com.heytap.wallpapersetter")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void wallpaperFileWithNoPictureIsReportedAsFailed() throws Exception {
        File broken = File.createTempFile("wallpaper", ".jpg");
        try {
            Files.write(broken.toPath(), "no picture".getBytes(StandardCharsets.UTF_8));
            assertFalse(WallpaperInstaller.installWallpaper(RuntimeEnvironment.getApplication(), broken.getPath()));
        } finally {
            broken.delete();
        }
    }

    /**
     * The same broken wallpaper file applied to the lock screen from the apply choices
     * (WallpaperApplyDialog) is not handed to the lock screen: the failure toast shows, not the
     * success one.
     */
    @Test
    // a sandbox of its own, for the storage folder (see the class's note)
    @Config(instrumentedPackages = "com.nearme.themespace.util")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void lockScreenApplyOfAFileWithNoPictureShowsTheFailure() throws Exception {
        File broken = File.createTempFile("wallpaper", ".jpg");
        try {
            Files.write(broken.toPath(), "no picture".getBytes(StandardCharsets.UTF_8));
            Context app = RuntimeEnvironment.getApplication();
            LocalProductInfo info = new LocalProductInfo();
            info.localPath = broken.getPath();
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            new WallpaperApplyDialog(activity, info, new Handler(Looper.getMainLooper())).show();
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            View row = findText(dialog.getWindow().getDecorView(),
                    app.getResources().getTextArray(R.array.dialog_options_set_wallpaper)[0]);
            while (!(row.getParent() instanceof AdapterView)) {
                row = (View) row.getParent();
            }
            AdapterView<?> choices = (AdapterView<?>) row.getParent();
            int position = choices.getPositionForView(row);
            int toastsBefore = ShadowToast.shownToastCount();
            choices.performItemClick(row, position, choices.getItemIdAtPosition(position));
            // the apply runs on a thread of its own, its toast comes through the main looper
            for (int i = 0; i < 100 && ShadowToast.shownToastCount() == toastsBefore; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(app.getString(R.string.fail), ShadowToast.getTextOfLatestToast());
        } finally {
            broken.delete();
        }
    }

    private static View findText(View view, CharSequence text) {
        if (view instanceof TextView && text.toString().contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
