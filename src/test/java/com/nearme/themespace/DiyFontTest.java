/*
 * A Robolectric test of a DIY font. It flags the catalogue's Plain Sans as DIY, then opens its
 * detail and expects the start_to_diy text. It copies the store's font file and writes a zip pack
 * holding diy/config.json, both to the resource paths for that item's package name. It then calls
 * the detail's presenter to start the DIY screen, follows to DiyDecorationActivity, and waits for
 * its web view to load the bundled HTML page.
 */
package com.nearme.themespace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.nearme.themespace.activities.AbsDetailActivity;
import com.nearme.themespace.activities.DiyDecorationActivity;
import com.nearme.themespace.resourcemanager.ResourceUtil;
import com.nearme.themespace.storeserver.Catalogue;
import com.nearme.themespace.storeserver.ProductServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class DiyFontTest {

    /**
     * A font the catalogue marks DIY: its detail offers 开始DIY, and the DIY page it opens takes the
     * store's font file (as the font installer keeps a DIY font, with its pack) and loads its page.
     */
    @Test
    public void aDiyFontsDetailOffersDiyAndItsPageLoads() throws Exception {
        StartHarness start = StartHarness.launch(Duration.ofSeconds(20));
        try {
            Context app = RuntimeEnvironment.getApplication();
            Catalogue.Item font = StoreItems.item(start, "Plain Sans");
            // The flag is set on the catalogue item before openDetail, so the detail is built from
            // the flagged item.
            font.diy = true;
            Activity detail = StoreItems.openDetail(start, font.name);
            assertTrue(start.describe(), start.texts().contains(app.getString(R.string.start_to_diy)));

            // The package name keys both files written below.
            String pkg = ProductServer.packageName(font);
            // Try-with-resources closes both streams; transferTo copies the whole served file.
            try (InputStream in = new URL(start.server.baseUrl() + font.file).openStream();
                 OutputStream out = new FileOutputStream(ResourceUtil.getResourceFilePath("diyfont", pkg))) {
                in.transferTo(out);
            }
            // Each putNextEntry closes the previous entry, so the JSON goes into config.json;
            // closing the stream finishes the archive.
            try (ZipOutputStream pack = new ZipOutputStream(new FileOutputStream(ResourceUtil.getResourceFilePath("pack", pkg)))) {
                pack.putNextEntry(new ZipEntry("diy/"));
                pack.putNextEntry(new ZipEntry("diy/config.json"));
                pack.write(("{\"fontVersion\":1,\"sdkVersion\":1,\"previewText\":\"你好\",\"text-color\":\"#000000\","
                        + "\"background-color\":\"#FFFFFF\",\"theme\":[{\"name\":\"经典\"}]}").getBytes(StandardCharsets.UTF_8));
            }
            // The presenter method is called by reflection with the int argument 0, in place of a
            // tap; ClassParameter supplies the primitive type for the lookup.
            ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(detail, "bottomPresenter"), "startDiyActivity",
                    ReflectionHelpers.ClassParameter.from(int.class, 0));
            Activity diy = StoreItems.follow(start);
            assertEquals(DiyDecorationActivity.class, diy.getClass());
            android.webkit.WebView page = diy.findViewById(R.id.diy_content_web_view);
            // Polls up to 100 times, idling the main looper and sleeping 50 ms each time (about 5
            // s), because the page load can be posted late.
            for (int i = 0; i < 100 && shadowOf(page).getLastLoadedUrl() == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            assertEquals("file:///android_asset/htmls/main.html", shadowOf(page).getLastLoadedUrl());
            assertFalse(diy.isFinishing());
            // Opening the asset throws if it is absent, so the loaded URL refers to a packaged
            // file.
            app.getAssets().open("htmls/main.html").close();
        } finally {
            start.stop();
        }
    }
}
