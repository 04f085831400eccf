/*
 * Drives the download notification manager with a finished and a failed download and checks what
 * gets posted, through Robolectric's notification shadow. Each test posts through the manager's
 * singleton and then polls, moving the main looper's clock forward and sleeping briefly, because
 * the notice is not yet posted when addDownload returns. The first test then fires the
 * notification's content intent and reads which activity was started. The second compares the
 * posted title with the app's own plural string.
 */
package com.nearme.themespace.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.nearme.themespace.R;
import com.nearme.themespace.download.model.DownloadInfoData;
import com.nearme.themespace.download.ui.DownloadManagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

/** A finished download's notification: its click reaches the download notification receiver, which opens the download manager. */
@RunWith(RobolectricTestRunner.class)
public class NotificationReceiverTest {

    @Test
    public void clickingTheDownloadNotificationOpensTheDownloadManager() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DownloadInfoData done = new DownloadInfoData();
        done.masterId = "1001";
        done.resName = "Aurora";
        // The first argument chooses the kind of notice; with 0 the test expects one whose click
        // opens the download manager.
        DownloadNotificationManager.getInstance().addDownload(0, done);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        // At most 100 rounds, each moving the looper clock 100 ms and sleeping 50 ms of real time,
        // so the test waits up to 10 s of looper time before the assertion gives up.
        for (int i = 0; i < 100 && shown.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the notice waits half a second
            Thread.sleep(50);
            shown = shadowOf(manager).getAllNotifications();
        }
        assertTrue(!shown.isEmpty());

        // Firing the PendingIntent delivers it through Robolectric; nothing is launched for real,
        // and starts are only recorded on the application shadow.
        shown.get(0).contentIntent.send();
        // Idling runs whatever the intent reached, and that in turn starts the activity that is
        // read on the next line.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DownloadManagerActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aDownloadFailedForAnotherReasonIsNotifiedByItsTitle() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DownloadInfoData failed = new DownloadInfoData();
        failed.masterId = "1002";
        failed.resName = "Nebula";
        DownloadNotificationManager.getInstance().addDownload(1, failed); // tag 1: no reason text

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Looks up only the notification posted under id 1, not the whole list.
        Notification shown = shadowOf(manager).getNotification(1);
        for (int i = 0; i < 100 && shown == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            shown = shadowOf(manager).getNotification(1);
        }
        assertNotNull(shown);
        // Quantity 1 with format argument 1 picks the singular form and fills in a count of one
        // failed download.
        assertEquals(app.getResources().getQuantityString(R.plurals.notification_download_fail_title, 1, 1),
                shown.extras.getString(Notification.EXTRA_TITLE));
    }
}
