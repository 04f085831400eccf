package com.customer.feedback.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;

import com.customer.feedback.sdk.activity.FeedbackActivity;
import com.customer.feedback.sdk.provider.UrlProvider;
import com.customer.feedback.sdk.service.QueryService;
import com.customer.feedback.sdk.util.HeaderInterface;
import com.customer.feedback.server.FeedbackServer;
import com.nearme.themespace.FeedbackManager;
import com.nearme.themespace.R;
import com.nearme.themespace.activities.HelpAndFeedbackActivity;
import com.nearme.themespace.statement.StatementHelper;
import com.nearme.themespace.util.StatusBarUtil;
import com.nearme.themespace.util.StatisticsUtil2;

import com.customer.feedback.sdk.util.HeaderInfoHelper;
import com.customer.feedback.sdk.util.NewReplyUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.util.ReflectionHelpers;


@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class FeedbackReplyCountTest {

    /** The maker's phone, set before the app first reads its brand (the tests share its cache). */
    @Before
    public void onTheMakersPhone() {
        ShadowSystemProperties.override("ro.product.brand", "OPPO");
    }

    /** The app caches the brand and the statement state for the sandbox: later tests start as found. */
    @After
    public void clearTheCachedBrandAndStatement() {
        ReflectionHelpers.setStaticField(StatusBarUtil.class, "brand", null);
        ReflectionHelpers.setField(StatementHelper.getInstance(RuntimeEnvironment.getApplication()), "shownState", -1);
    }

    @Test
    public void replyCountSavedByTheQueryIsTheOneTheHelperReads() {
        Application app = RuntimeEnvironment.getApplication();
        Bundle metaData = new Bundle();
        metaData.putInt("feedback_product_code", 2);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;

        // the reply query saves the count under the header's app code
        NewReplyUtil.saveCount(app, 3, HeaderInfoHelper.getAppCode(app));

        // FeedbackHelper asks the query service for the count under its own app code
        assertEquals(3, NewReplyUtil.getCount(app, FeedbackHelper.getAppCode(app)));
    }

    /**
     * The feedback page's address, a reply the service writes there, the notification of it and the
     * count the app reads of it.
     */
    @Test
    public void feedbackReachesTheServerAndItsReplyIsCountedThroughTheQueryService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StatisticsUtil2.applyCtaStatus(true);
        StatementHelper.getInstance(app).markStatementShown(app);
        FeedbackServer server = new FeedbackServer().start();
        // the setting that points the feedback SDK at its server
        ShadowSystemProperties.override("persist.sys.themespace.feedback", server.baseUrl());
        try {
            HelpAndFeedbackActivity help = Robolectric.buildActivity(HelpAndFeedbackActivity.class).setup().get();
            shadowOf(app).clearNextStartedActivities();
            help.findPreference(app.getString(R.string.pref_key_reflect)).performClick(help.getPreferenceScreen());
            Intent opened = shadowOf(app).getNextStartedActivity();
            FeedbackActivity page = Robolectric.buildActivity(FeedbackActivity.class, opened).setup().get();
            // its action bar shows its title (the app's name before) and the back arrow
            assertEquals(app.getString(R.string.feedback_app_name), String.valueOf(page.getSupportActionBar().getTitle()));
            assertTrue(page.getSupportActionBar().isShowing());
            String loaded = shadowOf((WebView) ((android.view.ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0)).getLastLoadedUrl();
            assertTrue(loaded, loaded.startsWith(server.baseUrl()));

            // the page sends the feedback with the headers the bridge gives it, then asks for the log
            HeaderInterface bridge = new HeaderInterface(page);
            JSONObject sent = new JSONObject(bridge.getHeader()).put("content", "The clock widget is blank");
            String fid = new JSONObject(post(UrlProvider.getFeedbackUrl(), sent.toString())).getString("fid");
            // the SDK's log holds a line of this session to send along
            com.customer.feedback.sdk.log.FbLog.i("feedback page opened");
            java.io.File logDir = new java.io.File(com.customer.feedback.sdk.log.FbLogUpdater.getInstance().getPath());
            for (int i = 0; i < 100 && !logDir.exists(); i++) {
                Thread.sleep(50);
            }
            bridge.uploadLog(new JSONObject().put("fid", fid).toString());
            FeedbackServer.Feedback feedback = server.feedbacks().get(0);
            for (int i = 0; i < 100 && feedback.logUrl == null; i++) {
                Thread.sleep(50);
            }
            assertEquals("The clock widget is blank", feedback.content);
            assertNotNull(server.log(feedback.logUrl));

            // the service answers; the main screen's reply check counts it, read through the bound query service
            post(server.baseUrl() + "index/reply?fid=" + fid + "&content=Fixed", "");
            FeedbackManager.getInstance().enableNotify2();
            // its notification (shown once the count is saved) bears the feedback SDK's name and the count
            org.robolectric.shadows.ShadowNotificationManager notifications = shadowOf(app.getSystemService(android.app.NotificationManager.class));
            for (int i = 0; i < 100 && notifications.getAllNotifications().isEmpty(); i++) {
                Thread.sleep(50);
            }
            android.app.Notification shown = notifications.getAllNotifications().get(0);
            assertEquals(app.getString(R.string.feedback_app_name), shown.extras.getString(android.app.Notification.EXTRA_TITLE));
            assertEquals(app.getString(R.string.feedback_new_reply) + " (1)", shown.extras.getString(android.app.Notification.EXTRA_TEXT));
            // the host binds the app's helper to the SDK's query service
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, QueryService.class),
                    Robolectric.buildService(QueryService.class).create().get().onBind(null));
            FeedbackHelper helper = new FeedbackHelper(app);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, helper.getNewReplyCount());
            // the back arrow leaves the pages
            shadowOf(page).clickMenuItem(android.R.id.home);
            assertTrue(page.isFinishing());
        } finally {
            server.stop();
            ShadowSystemProperties.override("persist.sys.themespace.feedback", "");
        }
    }

    private static String post(String url, String body) throws Exception {
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(body.getBytes("UTF-8"));
        try (java.util.Scanner in = new java.util.Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return in.hasNext() ? in.next() : "";
        }
    }
}
