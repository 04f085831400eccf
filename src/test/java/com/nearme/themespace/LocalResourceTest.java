package com.nearme.themespace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.nearme.common.util.AppUtil;
import com.nearme.themespace.activities.LocalResourceActivity;
import com.nearme.themespace.cache.product.ProductCache;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.services.DataLoadServiceHelper;
import com.nearme.themespace.services.FontDataLoadService;
import com.nearme.themespace.services.ThemeDataLoadService;
import com.nearme.themespace.ui.BorderClickableImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** Local resources: the Me tab's entry opens the local lists, which hold what was downloaded, apply it and delete it. */
@LazyApplication(LazyApplication.LazyLoad.ON)
@RunWith(RobolectricTestRunner.class)
// a sandbox of its own: the app keeps its products in memory for the sandbox's life, so the themes
// are downloaded here for the first time
@Config(instrumentedPackages = "com.nearme.themespace.local")
public class LocalResourceTest {

    /** The item's picture in the list, which selects it in edit mode. */
    static View picture(View view, String name) {
        if (view instanceof BorderClickableImageView && view.getTag() instanceof LocalProductInfo
                && name.equals(((LocalProductInfo) view.getTag()).name)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = picture(((ViewGroup) view).getChildAt(i), name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View withText(View view, String text) {
        if (view instanceof android.widget.TextView && text.equals(String.valueOf(((android.widget.TextView) view).getText()))) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static boolean installed(StartHarness start, String name) {
        LocalProductInfo info = ProductCache.getInstance().get(String.valueOf(StoreItems.item(start, name).id));
        return info != null && info.downloadStatus == 256;
    }

    /**
     * Aurora and Moss Garden downloaded: the Me tab's local resources list them by name on the theme
     * tab; Aurora's apply there runs up to its key check; in edit mode Moss Garden is selected and
     * deleted, and its cell empties.
     */
    @Test
    public void meTabsLocalThemesApplyAndEditModeDeletesOne() throws Exception {
        StartHarness start = StartHarness.launch(Duration.ofSeconds(20));
        try {
            Context app = RuntimeEnvironment.getApplication();
            for (String name : new String[] {"Aurora", "Moss Garden"}) {
                StoreItems.openDetail(start, name);
                start.step(app.getString(R.string.free_download), StoreItems.TIMEOUT);
                // installed (256) before going on: an apply during the download's own install is refused
                for (int i = 0; i < 30 && !installed(start, name); i++) {
                    start.idleUntilLoaded(Duration.ofSeconds(2));
                }
                assertTrue(start.describe(), installed(start, name));
                start.step("back", StoreItems.TIMEOUT);
            }
            start.step(app.getString(R.string.me), StoreItems.TIMEOUT);
            start.step(app.getString(R.string.local_resource), StoreItems.TIMEOUT);
            String screen = start.describe();
            assertEquals(screen, LocalResourceActivity.class, start.activity.getClass());
            List<String> texts = start.texts();
            for (int tab : new int[] {R.string.tab_theme, R.string.tab_wallpaper, R.string.font, R.string.ring}) {
                assertTrue(screen, texts.contains(app.getString(tab)));
            }
            // the theme tab lists the installed themes by name, ready to apply
            assertTrue(screen, texts.containsAll(Arrays.asList("Aurora", app.getString(R.string.apply), "Moss Garden")));

            // Aurora's own apply (the phone's default theme, listed first, has one too)
            View apply = null;
            for (View cell = picture(start.activity.getWindow().getDecorView(), "Aurora"); apply == null; cell = (View) cell.getParent()) {
                apply = withText(cell, app.getString(R.string.apply));
            }
            while (!apply.hasOnClickListeners()) {
                apply = (View) apply.getParent();
            }
            apply.performClick();
            start.idleUntilLoaded(StoreItems.TIMEOUT);
            screen = start.describe();
            assertEquals(screen, app.getString(R.string.check_key_error) + ": -52", ShadowToast.getTextOfLatestToast());

            start.step(app.getString(R.string.edit), StoreItems.TIMEOUT);
            picture(start.activity.getWindow().getDecorView(), "Moss Garden").performClick();
            start.step(app.getString(R.string.delete), StoreItems.TIMEOUT);
            screen = start.describe();
            start.step(app.getString(R.string.delete_theme), StoreItems.TIMEOUT);
            for (int i = 0; i < 30 && start.find("Moss Garden") != null; i++) {
                start.idleUntilLoaded(Duration.ofSeconds(2));
            }
            screen = start.describe();
            assertNull(screen, ProductCache.getInstance().get(String.valueOf(StoreItems.item(start, "Moss Garden").id)));
            assertNull(screen, start.find("Moss Garden"));
            assertTrue(screen, start.texts().contains("Aurora"));
        } finally {
            start.stop();
        }
    }

    /**
     * Aurora downloaded and installed (its package file removed after the install):
     * the next start's clean-up (BaseDataLoadService, run by the theme data load) keeps it by the key
     * file its install wrote, and the local themes list it after a relaunch.
     */
    @Test
    // a sandbox of its own, so that the other tests here download Aurora for the first time
    @Config(instrumentedPackages = "com.nearme.themespace.services")
    public void downloadedThemeStaysAfterARelaunch() throws Exception {
        StartHarness start = StartHarness.launch(Duration.ofSeconds(20));
        try {
            Context app = RuntimeEnvironment.getApplication();
            // the start's clean-up runs on the theme data load's own thread: the first start's, before the download
            Looper themeData = ReflectionHelpers.getStaticField(ThemeDataLoadService.class, "themeLooper");
            shadowOf(themeData).idle();
            StoreItems.openDetail(start, "Aurora");
            start.step(app.getString(R.string.free_download), StoreItems.TIMEOUT);
            for (int i = 0; i < 30 && !installed(start, "Aurora"); i++) {
                start.idleUntilLoaded(Duration.ofSeconds(2));
            }
            start.step("back", StoreItems.TIMEOUT);
            start.step("relaunch", StoreItems.TIMEOUT);
            shadowOf(themeData).idle();
            start.step(app.getString(R.string.me), StoreItems.TIMEOUT);
            start.step(app.getString(R.string.local_resource), StoreItems.TIMEOUT);
            assertTrue(start.describe(), installed(start, "Aurora") && start.texts().contains("Aurora"));
        } finally {
            start.stop();
        }
    }

    /**
     * Kelp Forest downloaded in its pager: opened again, its page (WallpaperDetailHolder) keeps the
     * record by its downloaded file, so the bar reads 应用 and the local wallpapers still list it.
     */
    @Test
    public void downloadedWallpaperShownAgainKeepsItsRecord() throws Exception {
        StartHarness start = StartHarness.launch(Duration.ofSeconds(20));
        try {
            Context app = RuntimeEnvironment.getApplication();
            StoreItems.openDetail(start, "Kelp Forest");
            start.step(app.getString(R.string.download), StoreItems.TIMEOUT);
            StoreItems.waitForBar(start, app.getString(R.string.apply));
            start.step("back", StoreItems.TIMEOUT);
            StoreItems.openDetail(start, "Kelp Forest");
            String screen = start.describe();
            assertTrue(screen, StartHarness.find(start.activity.findViewById(R.id.detail_bottom_view), app.getString(R.string.apply)) != null);
            assertTrue(screen, ProductCache.getInstance().get(String.valueOf(StoreItems.item(start, "Kelp Forest").id)) != null);
            start.step("back", StoreItems.TIMEOUT);
            start.step(app.getString(R.string.me), StoreItems.TIMEOUT);
            start.step(app.getString(R.string.local_resource), StoreItems.TIMEOUT);
            start.step(app.getString(R.string.tab_wallpaper), StoreItems.TIMEOUT);
            assertTrue(start.describe(), !start.texts().contains(app.getString(R.string.local_res_no_wallpaper)));
        } finally {
            start.stop();
        }
    }

    /**
     * On a phone sold abroad the local tabs read 主题, 字体, 壁纸: Mono Code, downloaded and recorded as
     * downloaded at the next start, is deleted in the font tab's edit mode, and the font records
     * (DataLoadServiceHelper, which the store's pages ask) no longer hold it as downloaded.
     */
    @Test
    @Config(instrumentedPackages = "com.nearme.themespace.activities")
    public void overseasFontTabDeleteUpdatesTheFontRecords() throws Exception {
        ShadowSystemProperties.override("persist.sys.oppo.region", "IN");
        StartHarness start = StartHarness.launch(Duration.ofSeconds(20));
        try {
            Context app = RuntimeEnvironment.getApplication();
            StoreItems.openDetail(start, "Mono Code");
            start.step(app.getString(R.string.free_download), StoreItems.TIMEOUT);
            for (int i = 0; i < 30 && !installed(start, "Mono Code"); i++) {
                start.idleUntilLoaded(Duration.ofSeconds(2));
            }
            start.step("back", StoreItems.TIMEOUT);
            start.step("relaunch", StoreItems.TIMEOUT);
            String pkg = ProductCache.getInstance().get(String.valueOf(StoreItems.item(start, "Mono Code").id)).packageName;
            for (int i = 0; i < 10 && !DataLoadServiceHelper.isStatusDisabled(4, pkg); i++) {
                start.idleUntilLoaded(Duration.ofSeconds(2));
            }
            assertTrue(start.describe(), DataLoadServiceHelper.isStatusDisabled(4, pkg));
            start.step(app.getString(R.string.me), StoreItems.TIMEOUT);
            start.step(app.getString(R.string.local_resource), StoreItems.TIMEOUT);
            start.step(app.getString(R.string.font), StoreItems.TIMEOUT);
            start.step(app.getString(R.string.edit), StoreItems.TIMEOUT);
            picture(start.activity.getWindow().getDecorView(), "Mono Code").performClick();
            start.step(app.getString(R.string.delete), StoreItems.TIMEOUT);
            start.step(app.getString(R.string.delete_font), StoreItems.TIMEOUT);
            for (int i = 0; i < 10 && (installed(start, "Mono Code") || DataLoadServiceHelper.isStatusDisabled(4, pkg)); i++) {
                start.idleUntilLoaded(Duration.ofSeconds(2));
            }
            String screen = start.describe();
            assertNull(screen, ProductCache.getInstance().get(String.valueOf(StoreItems.item(start, "Mono Code").id)));
            assertFalse(screen, DataLoadServiceHelper.isStatusDisabled(4, pkg));
        } finally {
            start.stop();
            ShadowSystemProperties.override("persist.sys.oppo.region", "CN");
            ReflectionHelpers.setStaticField(AppUtil.class, "sRegion", null);
            ReflectionHelpers.setStaticField(AppUtil.class, "sOversea", null);
        }
    }

    /**
     * The font data load the main screen starts (a started service, which the start does not run by
     * itself) adds the system font: the font tab's grid shows it with its apply button.
     */
    @Test
    public void fontTabListsTheSystemFont() throws Exception {
        StartHarness start = StartHarness.launch(Duration.ofSeconds(20));
        try {
            Context app = RuntimeEnvironment.getApplication();
            for (Intent intent; (intent = shadowOf((android.app.Application) app).getNextStartedService()) != null; ) {
                if (FontDataLoadService.class.getName().equals(intent.getComponent().getClassName())) {
                    Robolectric.buildService(FontDataLoadService.class, intent).create().startCommand(0, 1);
                }
            }
            for (int i = 0; i < 10 && ProductCache.getInstance().getProduct("com.monotype.android.font.system.default.font") == null; i++) {
                start.idleUntilLoaded(Duration.ofSeconds(1));
            }
            start.step(app.getString(R.string.me), StoreItems.TIMEOUT);
            start.step(app.getString(R.string.local_resource), StoreItems.TIMEOUT);
            start.step(app.getString(R.string.font), StoreItems.TIMEOUT);
            View font = picture(start.activity.getWindow().getDecorView(), app.getString(R.string.default_font_name));
            assertTrue(start.describe(), font != null && font.isShown());
            // the font's own cell holds its apply button
            assertTrue(start.describe(), ((View) font.getParent().getParent()).findViewById(R.id.use1).isShown());
        } finally {
            start.stop();
        }
    }

    /**
     * A system wallpaper whose copy breaks off with a read error leaves no half file behind, so the next import
     * copies it whole.
     */
    @Test
    public void brokenWallpaperCopyIsWrittenWholeNextTime() throws Exception {
        java.io.File dir = java.nio.file.Files.createTempDirectory("wallpapers").toFile();
        java.io.File wallpaper = new java.io.File(dir, "0_Sea.jpg");
        byte[] picture = new byte[3000];
        Arrays.fill(picture, (byte) 7);
        try {
            java.io.InputStream broken = new java.io.InputStream() {
                private int read;

                @Override
                public int read() throws java.io.IOException {
                    if (read == 2000) {
                        throw new java.io.IOException("read error");
                    }
                    return picture[read++];
                }
            };
            com.nearme.themespace.util.FileUtil.saveInputStream(broken, wallpaper.getPath());
            com.nearme.themespace.util.FileUtil.saveInputStream(new java.io.ByteArrayInputStream(picture), wallpaper.getPath());
            assertTrue(Arrays.equals(picture, java.nio.file.Files.readAllBytes(wallpaper.toPath())));
        } finally {
            wallpaper.delete();
            dir.delete();
        }
    }
}
