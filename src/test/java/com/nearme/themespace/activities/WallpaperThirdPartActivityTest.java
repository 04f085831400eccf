package com.nearme.themespace.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Another app opens the wallpaper entry; it hands on to the local wallpapers' tab and leaves no screen of its own. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperThirdPartActivityTest {

    @Test
    public void anotherAppsIntentOpensTheLocalWallpaperList() {
        Intent fromOtherApp = new Intent().setClassName("com.nearme.themespace", WallpaperThirdPartActivity.class.getName());
        Activity activity = Robolectric.buildActivity(WallpaperThirdPartActivity.class, fromOtherApp).setup().get();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LocalProductListActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // the local list opens on its wallpapers' tab (position 1 on a phone of this region)
        Activity list = Robolectric.buildActivity(LocalProductListActivity.class, next).create().get();
        assertEquals(1, (int) ReflectionHelpers.getField(list, "currentIndex"));
    }
}
