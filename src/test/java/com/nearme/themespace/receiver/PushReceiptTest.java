/*
 * Sends a push message through the app's push receiver broadcast and follows it to the posted
 * notification, then to the push SDK's protect service once the notification is dismissed. A
 * second test hands a log-upload order straight to PushHelper. Both tests override the brand
 * system property before the application is first fetched. With lazy application loading, that
 * fetch is where the app starts, so startup sees the override.
 */
package com.nearme.themespace.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.nearme.mcs.entity.MessageEntity;
import com.nearme.mcs.service.ProtectService;
import com.nearme.mcs.util.McsUtils;
import com.nearme.themespace.statement.StatementHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowSystemProperties;

/**
 * A push message the user dismisses has its receipt (status 6, deleted) reported by the push SDK,
 * which starts its protect service to send it: where the receipt stops on this host (README).
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PushReceiptTest {

    @Test
    public void aDismissedPushsReceiptReportIsStarted() throws Exception {
        ShadowSystemProperties.override("ro.product.brand", "OPPO");
        Application app = RuntimeEnvironment.getApplication();
        // Recorded as shown before the message arrives, so the push is not held at the statement
        // step.
        StatementHelper.getInstance(app).markStatementShown(app);
        MessageEntity message = new MessageEntity();
        message.setGlobalId("g-38");
        // The request code is the notification id polled for below (38).
        message.setRequestCode(38);
        message.setPkgName(app.getPackageName());
        message.setTitle("New theme");
        // A JSON object holding the target action, followed directly by the text to show.
        message.setContent("{\"action\":\"oaps://theme/home?m=20\"}Aurora is here");
        // Sent with the receiver permission and limited to this package; McsUtils encrypts the
        // entity's fields first.
        app.sendBroadcast(new Intent(app.getPackageName() + ".action.MCS_MSG_RECEIVER").setPackage(app.getPackageName())
                .putExtra("messageEntity", McsUtils.encryptMessageFields(message)), app.getPackageName() + ".permission.RECIEVE_MCS_MESSAGE");
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (int i = 0; i < 100 && shadowOf(notifications).getNotification(38) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        Notification shown = shadowOf(notifications).getNotification(38);
        assertNotNull(shown);

        // Firing the delete intent is what the system does when the user swipes the notification
        // away.
        shown.deleteIntent.send();
        Intent report = null;
        for (int i = 0; i < 100 && report == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            // Each round drains the queue of started services, skipping any intent without a
            // component or naming another class, until the protect service's intent turns up.
            for (Intent started; report == null && (started = shadowOf(app).getNextStartedService()) != null; ) {
                report = started.getComponent() != null
                        && ProtectService.class.getName().equals(started.getComponent().getClassName()) ? started : null;
            }
        }
        assertNotNull(report);
        // The default of -1 makes a missing op type fail instead of matching by accident.
        assertEquals(6, report.getIntExtra("MCSServiceOpType", -1));
    }

    @Test
    public void aLogUploadPushForAnotherPhoneIsTakenAsSuch() {
        ShadowSystemProperties.override("ro.product.brand", "OPPO");
        // Fetched only so the lazily loaded app starts after the brand override.
        RuntimeEnvironment.getApplication();
        // the trace server's order names another phone by its imei, and no open id
        assertTrue(PushHelper.handleLogUploadPush("{\"action\":\"enable_log_upload\",\"content\":"
                + "{\"traceId\":7,\"imei\":\"860000000000001\",\"beginTime\":0,\"endTime\":1,\"force\":0}}"));
    }
}
