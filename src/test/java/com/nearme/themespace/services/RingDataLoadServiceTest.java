/*
 * Each test writes a 64-byte dummy file into a folder from ThemePaths, asks
 * DataLoadServiceHelper.sendMessage for a scan, and checks which service that request started. It
 * then runs that service by hand and polls the theme content provider for the row the scan should
 * add. Robolectric does not run started services on its own, so the intent is taken from the
 * shadow application and the service is built from it. Each poll idles the main looper before
 * querying, so work posted there gets to run. Polling gives up after 100 × 50 ms = 5 s.
 */
package com.nearme.themespace.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import com.nearme.themespace.ThemePaths;
import com.nearme.themespace.db.tables.LocalThemeTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;

/** The data-load services scan the local files into the app's database, which the theme provider answers from. */
@RunWith(RobolectricTestRunner.class)
public class RingDataLoadServiceTest {

    @Test
    public void aRingFileInTheRingFolderIsScannedIntoTheThemeProvider() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The file name sets what the assertions look for: the part before the underscore, Aurora,
        // as NAME, and the part after it, without .mp3, as PACKAGE_NAME com.test.ring.aurora.
        File ring = new File(ThemePaths.getRingDir(), "Aurora_com.test.ring.aurora.mp3");
        try (FileOutputStream out = new FileOutputStream(ring)) {
            out.write(new byte[64]);
        }
        // The bytes are not real audio, so the shadow media player is told this path lasts 125000
        // ms; the test expects that stored as "2:05" (125 s = 2 min 5 s).
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ring.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(125000, 0));

        // The arguments 7 and 4 have to make the helper start RingDataLoadService, as the next
        // assertion checks; the wallpaper test passes 1 and 4 and expects
        // WallpaperDataLoadService.
        DataLoadServiceHelper.sendMessage(app, 7, 4);
        Intent scan = shadowOf(app).getNextStartedService();
        assertEquals(RingDataLoadService.class.getName(), scan.getComponent().getClassName());
        Robolectric.buildService(RingDataLoadService.class, scan).create().startCommand(0, 1);

        String[] columns = {LocalThemeTable.NAME, LocalThemeTable.RING_DURATION, LocalThemeTable.LOCAL_THEME_PATH};
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // A null or empty cursor means the scan has not written the row yet, so the loop
            // sleeps and queries again; try-with-resources closes each round's cursor.
            try (Cursor row = app.getContentResolver().query(LocalThemeTable.CONTENT_URI, columns,
                    LocalThemeTable.PACKAGE_NAME + "=?", new String[] {"com.test.ring.aurora"}, null)) {
                if (row != null && row.moveToFirst()) {
                    assertEquals("Aurora", row.getString(0));
                    assertEquals("2:05", row.getString(1));
                    assertEquals(ring.getAbsolutePath(), row.getString(2));
                    return;
                }
            }
            Thread.sleep(50);
        }
        assertTrue("the ring was not scanned into the theme database", false);
    }

    @Test
    public void aPictureInTheWallpapersFolderIsScannedIntoTheThemeProvider() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The assertions expect the name "Sea" to be taken from "123_Sea.jpg" and the type stored
        // as 1; the row is found by absolute path because this file name carries no package.
        File picture = new File(ThemePaths.getWallpapersDir(), "123_Sea.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[64]);
        }

        DataLoadServiceHelper.sendMessage(app, 1, 4);
        Intent scan = shadowOf(app).getNextStartedService();
        assertEquals(WallpaperDataLoadService.class.getName(), scan.getComponent().getClassName());
        Robolectric.buildService(WallpaperDataLoadService.class, scan).create().startCommand(0, 1);

        String[] columns = {LocalThemeTable.NAME, LocalThemeTable.TYPE};
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try (Cursor row = app.getContentResolver().query(LocalThemeTable.CONTENT_URI, columns,
                    LocalThemeTable.LOCAL_THEME_PATH + "=?", new String[] {picture.getAbsolutePath()}, null)) {
                if (row != null && row.moveToFirst()) {
                    assertEquals("Sea", row.getString(0));
                    assertEquals(1, row.getInt(1));
                    return;
                }
            }
            Thread.sleep(50);
        }
        assertTrue("the picture was not scanned into the theme database", false);
    }
}
