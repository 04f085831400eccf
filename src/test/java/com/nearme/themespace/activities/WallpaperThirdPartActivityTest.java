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

/** Another app opens the wallpaper entry; it hands on to the local wallpapers and leaves no screen of its own. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperThirdPartActivityTest {

    @Test
    public void anotherAppsIntentOpensTheLocalWallpaperList() {
        Intent fromOtherApp = new Intent().setClassName("com.nearme.themespace", WallpaperThirdPartActivity.class.getName());
        Activity activity = Robolectric.buildActivity(WallpaperThirdPartActivity.class, fromOtherApp).setup().get();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LocalProductListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("product_type", -1));
        assertTrue(activity.isFinishing());
    }
}
