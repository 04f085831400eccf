/*
 * Stores an applied video path and a ring flag in the global settings, builds the video-ring
 * provider, and queries it under two calling packages. The in-call UI gets one row with the path
 * and the silent flag; another package gets a null cursor.
 */
package com.nearme.themespace.videoshow.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.net.Uri;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The applied video ring, told to the in-call screen (and to no caller off the list). */
@RunWith(RobolectricTestRunner.class)
public class VideoRingProviderTest {

    @Test
    public void theInCallScreenReadsTheAppliedVideoRingAndOtherAppsReadNothing() {
        // Both global settings are written before the provider is built, and the row read below
        // must reflect them.
        Settings.Global.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                "theme_applied_video_path", "/data/theme/video/aurora.mp4");
        Settings.Global.putInt(RuntimeEnvironment.getApplication().getContentResolver(),
                "theme_applied_video_as_ring", 1);
        VideoRingProvider provider = Robolectric.buildContentProvider(VideoRingProvider.class)
                .create("com.heytap.themestore").get();
        Uri uri = Uri.parse(VideoRingProvider.videoRingUri);

        // The shadow's calling package is what the provider sees as its caller, so this line alone
        // decides who is asking.
        shadowOf(provider).setCallingPackage("com.android.incallui");
        try (Cursor row = provider.query(uri, null, null, null, null)) {
            assertTrue(row.moveToFirst());
            assertEquals("/data/theme/video/aurora.mp4", row.getString(row.getColumnIndex("video_path")));
            // With the as-ring setting at 1, the row reports silent as the string "false".
            assertEquals("false", row.getString(row.getColumnIndex("silent")));
        }

        shadowOf(provider).setCallingPackage("com.example.other");
        // A caller off the list gets no cursor at all, not an empty one.
        assertNull(provider.query(uri, null, null, null, null));
    }
}
