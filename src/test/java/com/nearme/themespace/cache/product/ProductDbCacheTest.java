package com.nearme.themespace.cache.product;

import static org.junit.Assert.assertEquals;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.nearme.common.util.AppUtil;
import com.nearme.themespace.model.LocalProductInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProductDbCacheTest {

    /** The theme table: keeps the inserted rows as SQLite would (booleans as 1/0). */
    public static class ThemeTable extends ContentProvider {
        /**
         * Static and shared by every provider instance; the test clears it first, so leftover rows
         * cannot be read back.
         */
        static final List<ContentValues> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // A copy is kept, so a caller that reuses its ContentValues cannot change the row
            // afterwards.
            rows.add(new ContentValues(values));
            return uri;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The columns come from the first row, so a query needs at least one insert, and every
            // row is read with that row's columns.
            String[] columns = rows.get(0).keySet().toArray(new String[0]);
            MatrixCursor cursor = new MatrixCursor(columns);
            for (ContentValues row : rows) {
                Object[] values = new Object[columns.length];
                for (int i = 0; i < columns.length; i++) {
                    Object value = row.get(columns[i]);
                    // Converts booleans the way SQLite stores them; for example, true becomes 1,
                    // so the cache's integer reads get the same value a real table would return.
                    values[i] = value instanceof Boolean ? ((Boolean) value ? 1 : 0) : value;
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void serviceRingDurationAndStatPageGoInTheColumnsTheOtherReadersUse() throws Exception {
        ThemeTable.rows.clear();
        // Registers the provider under the authority the cache's URIs use, so its resolver calls
        // reach this table.
        Robolectric.setupContentProvider(ThemeTable.class, "com.nearme.themespace");
        // Gives the cache's context lookups through AppUtil the test application.
        AppUtil.setApplicationContext(RuntimeEnvironment.getApplication());
        final LocalProductInfo live = new LocalProductInfo();
        live.masterId = 42;
        // A live wallpaper's app type, with the service, ring, module and page fields filled so
        // each column can be checked.
        live.appType = 6;
        live.serviceName = "com.oppo.musicwallpaper.MusicWallpaperService";
        live.ringDuration = "0:30";
        live.moduleId = "10";
        live.pageId = "9003";
        final ProductDbCache cache = new ProductDbCache();
        final LocalProductInfo[] read = new LocalProductInfo[1];
        // the cache refuses the main thread
        Thread worker = new Thread(() -> {
            cache.put("42", live);
            read[0] = cache.get("42");
        });
        worker.start();
        // Joining waits for both calls and makes the worker's result in read[0] visible to this
        // thread.
        worker.join();

        // LocalThemeTableHelper and LocalThemeCardAdapter read these columns into the same fields
        ContentValues row = ThemeTable.rows.get(0);
        assertEquals(live.serviceName, row.getAsString("service_name"));
        assertEquals("0:30", row.getAsString("ring_duration"));
        assertEquals("10", row.getAsString("module_id"));
        assertEquals("9003", row.getAsString("page_id"));
        assertEquals(live.serviceName, read[0].serviceName);
        assertEquals("0:30", read[0].ringDuration);
        assertEquals("10", read[0].moduleId);
        assertEquals("9003", read[0].pageId);
    }
}
