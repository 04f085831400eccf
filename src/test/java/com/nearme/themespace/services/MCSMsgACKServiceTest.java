/*
 * Tests the push entity built from a push message, and the three ways a push travels here: as an
 * intent to the ack service, as a broadcast to the push receiver, and inside a parcel.
 * PushEntity.fromMessageEntity splits the message content into a leading JSON object, whose action
 * is the target, and the text after it. The click test runs the ack service synchronously and
 * reads the activity it starts. The delivery test waits for the notification, fires its content
 * intent and checks the screen that opens. After each test the cached brand and statement state
 * are reset.
 */
package com.nearme.themespace.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;

import com.nearme.mcs.entity.MessageEntity;
import com.nearme.mcs.util.McsUtils;
import com.nearme.themespace.activities.BackgroundActivity;
import com.nearme.themespace.activities.ThemeMainActivity;
import com.nearme.themespace.receiver.PushEntity;
import com.nearme.themespace.statement.StatementHelper;
import com.nearme.themespace.util.StatusBarUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.util.ReflectionHelpers;

/**
 * A push message is read into its target and text; a click on it before the user has accepted the
 * statement opens the statement screen, which carries the push on.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MCSMsgACKServiceTest {

    /** The app caches the brand and the statement state it read for the sandbox: later tests start as found. */
    @After
    public void clearTheCachedBrandAndStatement() {
        // Null clears the brand cached under this test's property override.
        ReflectionHelpers.setStaticField(StatusBarUtil.class, "brand", null);
        // -1 replaces whatever shownState the test left behind, such as the value set by
        // markStatementShown.
        ReflectionHelpers.setField(StatementHelper.getInstance(RuntimeEnvironment.getApplication()), "shownState", -1);
    }

    /**
     * Builds a push from only an id, a title and a content; the parsing tests need no request code
     * or package.
     */
    private static PushEntity push(String content) {
        MessageEntity message = new MessageEntity();
        message.setGlobalId("g-1");
        message.setTitle("New theme");
        message.setContent(content);
        return PushEntity.fromMessageEntity(message);
    }

    @Test
    public void aPushIsReadIntoItsTargetAndOnlyThemeTargetsAreValid() {
        // The JSON object supplies the action, and the rest of the content becomes the text.
        PushEntity entity = push("{\"action\":\"oaps://theme/detail/theme?id=10001\"}Aurora is here");
        assertTrue(entity.isActionValid());
        assertEquals("oaps://theme/detail/theme?id=10001", entity.getAction());
        assertEquals("Aurora is here", entity.getContent());

        // A target outside theme is still parsed, but it is reported as invalid.
        assertFalse(push("{\"action\":\"oaps://market/detail?id=1\"}").isActionValid());
        // Content with no JSON object falls back to the default action asserted here.
        assertEquals("oap://theme/home", push("Plain news").getAction());
    }

    @Test
    public void aClickBeforeTheStatementIsAcceptedOpensTheStatementScreenWithThePush() {
        Application app = RuntimeEnvironment.getApplication();
        Intent click = new Intent(app, MCSMsgACKService.class)
                .putExtra("userOpType", 1)
                .putExtra("MCS.pushEntity", push("{\"action\":\"oaps://theme/detail/theme?id=10001\"}"));
        // handleIntent runs the service's work on the test thread, so the started activity is
        // already recorded when it returns.
        Robolectric.buildIntentService(MCSMsgACKService.class, click).create().handleIntent();

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(BackgroundActivity.class.getName(), opened.getComponent().getClassName());
        // Business type 0 and the parcelable push are what the statement screen receives in order
        // to carry the push on.
        assertEquals(0, opened.getIntExtra("key_business_type", -1));
        PushEntity carried = opened.getParcelableExtra("themeclientinner.extra.entity");
        assertEquals("oaps://theme/detail/theme?id=10001", carried.getAction());
    }

    @Test
    public void aDeliveredPushShowsItsNotificationAndATapOpensItsTarget() throws Exception {
        ShadowSystemProperties.override("ro.product.brand", "OPPO");
        Application app = RuntimeEnvironment.getApplication();
        // Unlike the click test, the statement counts as accepted here, so the tap goes straight
        // to the target.
        StatementHelper.getInstance(app).markStatementShown(app);
        MessageEntity message = new MessageEntity();
        message.setGlobalId("g-2");
        // Request code 7 is the notification id looked up below.
        message.setRequestCode(7);
        message.setPkgName(app.getPackageName());
        message.setTitle("New theme");
        message.setContent("{\"action\":\"oaps://theme/home?m=20\"}Aurora is here");
        // the push service hands the message on as its MessageTask does
        Intent delivery = new Intent(app.getPackageName() + ".action.MCS_MSG_RECEIVER").setPackage(app.getPackageName())
                .putExtra("messageEntity", McsUtils.encryptMessageFields(message));
        // Sent with the permission the app's receiver expects and restricted to this package.
        app.sendBroadcast(delivery, app.getPackageName() + ".permission.RECIEVE_MCS_MESSAGE");
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // Up to 100 rounds of idling the main looper and sleeping 50 ms, about 5 s in all, waiting
        // for the notification to be posted.
        for (int i = 0; i < 100 && notifications.getNotification(7) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        Notification shown = notifications.getNotification(7);
        // The notification body is the content with its JSON object removed.
        assertEquals("Aurora is here", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // Cleared so that the activity read below can only be the one this tap starts.
        shadowOf(app).clearNextStartedActivities();
        shown.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(ThemeMainActivity.class.getName(), opened.getComponent().getClassName());
        // The m=20 query parameter of the action arrives as the page module extra, still as a
        // string.
        assertEquals("20", opened.getStringExtra("page_module_key"));
    }

    /** A push handed to another process travels in a parcel: it stays a push with a theme target. */
    @Test
    public void aPushCarriedInAParcelKeepsItsThemeTarget() {
        // Obtained from the pool and recycled only after the entity has been read back out.
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(push("{\"action\":\"oaps://theme/detail/theme?id=10001\"}Aurora is here"), 0);
        // Rewinds to the start; without this, the read would begin after the written data.
        parcel.setDataPosition(0);
        PushEntity carried = parcel.readParcelable(PushEntity.class.getClassLoader());
        parcel.recycle();
        // Validity depends on the action, so the action has survived the parcel.
        assertTrue(carried.isActionValid());
    }
}
