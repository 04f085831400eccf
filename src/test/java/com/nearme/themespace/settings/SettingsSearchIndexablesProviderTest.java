/*
 * Queries the app's settings search provider at its indexables_xml_res path and expects exactly
 * one row. Column 2 of that row must be the app's theme name. Columns 4, 5 and 6, used as an
 * intent's action, package and class, must resolve through the package manager to SettingActivity.
 */
package com.nearme.themespace.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.nearme.themespace.R;
import com.nearme.themespace.activities.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The system settings search finds the app's settings entry and opens the settings screen by it. */
@RunWith(RobolectricTestRunner.class)
public class SettingsSearchIndexablesProviderTest {

    @Test
    public void theSettingsSearchGetsTheEntryThatOpensTheSettingsScreen() {
        Application app = RuntimeEnvironment.getApplication();
        Uri uri = Uri.parse("content://com.nearme.themespace.settings/settings/indexables_xml_res");
        // If the row names a class the manifest does not declare, resolveActivity returns null,
        // and the test fails with a NullPointerException rather than an assertion message.
        try (Cursor row = app.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(row.moveToFirst());
            assertEquals(1, row.getCount());
            assertEquals(app.getString(R.string.app_theme_name), row.getString(2));
            Intent open = new Intent(row.getString(4)).setClassName(row.getString(5), row.getString(6));
            assertEquals(SettingActivity.class.getName(),
                    app.getPackageManager().resolveActivity(open, 0).activityInfo.name);
        }
    }
}
