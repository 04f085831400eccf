/*
 * Drives the storage-permission holding screen under Robolectric. The first test follows one path:
 * PermissionManager starts the screen, a click on its blank page opens the app-details settings
 * for this package, and the screen finishes once both storage permissions are granted and it
 * resumes. The second test sets the brand property and drops the cached brand so the
 * brand-dependent check applies, then shows that a denial answered on one screen leaves a later
 * screen free to request again.
 */
package com.nearme.themespace.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.nearme.themespace.R;
import com.nearme.themespace.util.PermissionManager;
import com.nearme.themespace.util.StatusBarUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.util.ReflectionHelpers;

/** Without the storage permissions the app asks for them on its holding screen, which leaves once they are granted in the settings. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundActivityTest {

    @Test
    public void theStorageRequestSendsTheUserToTheSettingsAndLeavesOnceGranted() {
        Application app = RuntimeEnvironment.getApplication();
        // Returns true here because no storage permission has been granted yet; the screen it
        // starts is recorded on the application, not shown.
        assertTrue(PermissionManager.startBackgroundActivity(app));
        Intent ask = shadowOf(app).getNextStartedActivity();
        assertEquals(BackgroundActivity.class.getName(), ask.getComponent().getClassName());

        // Built from the very intent PermissionManager sent, so the screen sees the extras it
        // would get on a device.
        ActivityController<BackgroundActivity> screen = Robolectric.buildActivity(BackgroundActivity.class, ask).setup();
        // The blank page is the only way to the settings, since no dialog is driven here.
        screen.get().findViewById(R.id.content_list_blank_page).performClick();
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        // Sending the user away must not close the screen; it has to stay to see the answer.
        assertFalse(screen.get().isFinishing());

        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Pausing and resuming stands for coming back from the settings, which is the point where
        // the screen finishes once both permissions are granted.
        screen.pause().resume();
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void aScreenOpenedAfterADeniedRequestAsksAgain() {
        // the maker's phone, where the check is on (the brand is cached for the sandbox)
        ShadowSystemProperties.override("ro.product.brand", "OPPO");
        // Cleared so the overridden property is read instead of a brand cached by an earlier test.
        ReflectionHelpers.setStaticField(StatusBarUtil.class, "brand", null);
        try {
            PermissionManager manager = PermissionManager.getInstance();
            Activity first = Robolectric.buildActivity(Activity.class).setup().get();
            // any request of an earlier screen has had its answer
            manager.handlePermissionResult(first, new String[0], new int[0], 1);
            // True means a request was made, since nothing is granted.
            assertTrue(manager.checkManifestPermissions(first));
            manager.handlePermissionResult(first, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE},
                    new int[] {PackageManager.PERMISSION_DENIED}, 1);

            Activity next = Robolectric.buildActivity(Activity.class).setup().get();
            assertTrue(manager.checkManifestPermissions(next));
            // The later screen's request carries request code 1, the same code the earlier answers
            // used.
            assertEquals(1, shadowOf(next).getLastRequestedPermission().requestCode);
        } finally {
            // Cleared again so later tests do not inherit the overridden brand.
            ReflectionHelpers.setStaticField(StatusBarUtil.class, "brand", null);
        }
    }
}
