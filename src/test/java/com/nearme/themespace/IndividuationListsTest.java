/*
 * Opens store list screens the way another app would and checks both what they show and what they
 * fetched. The test launches the app through the harness, sends each intent action through open,
 * then reads the screen's texts and the requests the harness's server logged since that action.
 * Taking the served-log length before each open keeps every check to the requests made by that one
 * screen.
 */
package com.nearme.themespace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.nearme.themespace.activities.SinglePageCardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Other apps open the store's wallpaper list and its video ring list by their actions (SinglePageCardActivity). */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class IndividuationListsTest {

    @Test
    public void theWallpaperActionListsTheStoresWallpapersAndTheVideoRingActionItsVideoRings() throws Exception {
        StartHarness start = StartHarness.launch(Duration.ofSeconds(20));
        try {
            // The served log grows over the whole run, so this length marks where the wallpaper
            // list's own requests begin.
            int before = start.server.served().size();
            open(start, "com.heytap.themestore.action.MORE_WALLPAPER_INDIVIDUATION");
            String screen = start.describe();
            assertEquals(screen, SinglePageCardActivity.class, start.activity.getClass());
            assertTrue(screen, start.texts().contains(start.activity.getString(R.string.tab_wallpaper)));
            // the list's wallpaper cells show the wallpapers' pictures, fetched from the store
            List<String> pictures = new ArrayList<>();
            for (String request : start.server.served().subList(before, start.server.served().size())) {
                // Only picture fetches are kept here; other requests made by the list are left out
                // of the check below.
                if (request.startsWith("GET /pic/")) {
                    pictures.add(request);
                }
            }
            // The list must have fetched at least one picture, and every one of them from the
            // wallpaper path, so an empty list of fetches fails too.
            assertTrue(screen, !pictures.isEmpty() && pictures.stream().allMatch(request -> request.startsWith("GET /pic/wallpaper/")));

            // A new starting point, so the video ring checks do not see the wallpaper list's
            // requests.
            before = start.server.served().size();
            open(start, "com.heytap.themestore.action.VIDEORING_INDIVIDUATION");
            screen = start.describe();
            assertTrue(screen, start.texts().contains(start.activity.getString(R.string.class_tab_title_video_ringtone)));
            // A logged request for the video ring card has to end in 200, so a request that was
            // only sent is not enough.
            assertTrue(screen, start.server.served().subList(before, start.server.served().size()).stream()
                    .anyMatch(request -> request.startsWith("GET /card/theme/videoring") && request.endsWith(" 200")));
            // the store has none, and the page says so
            assertTrue(screen, start.texts().contains(start.activity.getString(R.string.page_view_no_data)));
        } finally {
            start.stop();
        }
    }

    /** Sends another app's intent with the action, resolved as the phone resolves it, and follows it. */
    static void open(StartHarness start, String action) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(action).addCategory(Intent.CATEGORY_DEFAULT).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Resolving with no flags picks the activity whose filters match the action with the
        // default category; if none matches, the next line fails on a null result.
        ResolveInfo resolved = app.getPackageManager().resolveActivity(intent, 0);
        // FLAG_ACTIVITY_NEW_TASK is needed because the start comes from the application context
        // rather than from an activity.
        app.startActivity(intent.setClassName(resolved.activityInfo.packageName, resolved.activityInfo.name));
        StoreItems.follow(start);
    }
}
