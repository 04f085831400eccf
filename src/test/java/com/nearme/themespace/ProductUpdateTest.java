/*
 * Downloads Aurora until the detail bar reads apply, raises the catalogue item's version to 2,
 * then runs PollingService's update-check task off the main thread. The main thread meanwhile
 * idles the harness and polls the notification manager for the update notice. The notice, its
 * title and the cached record's needUpdateCode of 1 are then checked.
 */
package com.nearme.themespace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.nearme.themespace.cache.product.ProductCache;
import com.nearme.themespace.polling.PollingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import java.time.Duration;

/** The polling update check of downloaded items: one the store has a newer version of gets the update notice. */
@LazyApplication(LazyApplication.LazyLoad.ON)
@RunWith(RobolectricTestRunner.class)
public class ProductUpdateTest {

    @Test
    public void aDownloadedThemeTheStoreHasANewerVersionOfGetsTheUpdateNotice() throws Exception {
        StartHarness start = StartHarness.launch(Duration.ofSeconds(20));
        try {
            Context app = RuntimeEnvironment.getApplication();
            StoreItems.openDetail(start, "Aurora");
            start.step(app.getString(R.string.free_download), StoreItems.TIMEOUT);
            StoreItems.waitForBar(start, app.getString(R.string.apply));
            // The cached record under id 10001 holds version 1, the value the check compares with
            // the catalogue's 2.
            assertEquals(start.describe(), 1, ProductCache.getInstance().get("10001").apkVersion);
            // the store's catalogue gets Aurora's next version
            StoreItems.item(start, "Aurora").version = 2;
            // This extra selects the update-check task among the service's tasks.
            Intent check = new Intent(app, PollingService.class).putExtra("PollingService.KEY.TASK", "PollingService.VALUE.TASK.CHECK.UPDATE");
            // on a worker thread, as the phone runs an intent service's work
            PollingService service = Robolectric.buildIntentService(PollingService.class, check).create().get();
            // onHandleIntent is protected in IntentService, so it is reached by reflection and
            // called directly.
            java.lang.reflect.Method handle = PollingService.class.getDeclaredMethod("onHandleIntent", Intent.class);
            handle.setAccessible(true);
            // An exception thrown here stays on the worker thread, so a failed check shows up as a
            // missing notice rather than a test exception.
            Thread worker = new Thread(() -> {
                try {
                    handle.invoke(service, check);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            });
            worker.start();
            Notification notice = null;
            // Up to ten one-second idles, stopping once the notification with tag
            // "resource.update" and id 257 exists.
            for (int i = 0; i < 10 && notice == null; i++) {
                start.idleUntilLoaded(Duration.ofSeconds(1));
                notice = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification("resource.update", 257);
            }
            // The requests the server answered serve as the failure message, showing what the
            // check asked for when no notice came.
            assertNotNull(start.server.served().toString(), notice);
            assertEquals(app.getString(R.string.notification_update_title), shadowOf(notice).getContentTitle().toString());
            assertEquals(1, ProductCache.getInstance().get("10001").needUpdateCode);
        } finally {
            start.stop();
        }
    }
}
