/*
 * Deep-link routing under Robolectric, checked three ways. jump() calls OapsJumper.jump on the
 * application and takes the activity intent it started from the shadow app. bridge() resolves a
 * browsable VIEW intent against the manifest, runs WebBridgeActivity on it and returns what it
 * started once the main looper idles. supportCode() asks the oaps provider's support path for its
 * code. Tests that go through the provider mark the statement shown first and reset the helper's
 * shownState in finally; the last two tests skip the routing and hand a parsed map straight to
 * OapsLaunchAdapter.openTarget.
 */
package com.nearme.themespace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import com.nearme.themespace.activities.FontDetailActivity;
import com.nearme.themespace.activities.ThemeMainActivity;
import com.nearme.themespace.activities.WebViewActivity;
import com.nearme.themespace.activities.TopicProductListActivity;
import com.nearme.themespace.model.ProductDetailsInfo;
import com.nearme.themespace.statement.StatementHelper;
import com.nearme.themespace.util.StatusBarUtil;
import com.oppo.oaps.host.OapsProvider;
import com.oppo.oaps.host.deeplink.DeepLinkParser;
import com.oppo.oaps.host.deeplink.WebBridgeActivity;
import com.oppo.oaps.host.launch.OapsLaunchAdapter;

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

import java.util.List;
import java.util.Map;

/** Deep links: OapsJumper opens the screen the link's path names. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class OapsJumperTest {

    private Application app;

    /** The maker's phone, set before the app is created; the app's cached brand is cleared after. */
    @Before
    public void onTheMakersPhone() {
        ShadowSystemProperties.override("ro.product.brand", "OPPO");
        // With lazy application loading this first call builds the application, so the brand
        // override above is already in place when it starts.
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void clearTheCachedBrand() {
        // Without this reset the brand StatusBarUtil cached in this test would be reused by the
        // next one instead of that test's own override.
        ReflectionHelpers.setStaticField(StatusBarUtil.class, "brand", null);
    }

    /**
     * The url doubles as the assertion message; the returned intent is popped from the shadow's
     * queue of started activities, or null when none was started.
     */
    private Intent jump(String url) {
        assertTrue(url, OapsJumper.jump(app, url, null));
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void detailLinkOpensTheDetailScreenOfItsTypeWithTheProductId() {
        // rtp=font selects FontDetailActivity and app type 4, id=30001 becomes masterId, and t is
        // URL-decoded, so %20 reads as a space in "Round Hand".
        Intent intent = jump("oaps://theme/detail?rtp=font&id=30001&t=Round%20Hand");
        assertEquals(FontDetailActivity.class.getName(), intent.getComponent().getClassName());
        ProductDetailsInfo info = intent.getParcelableExtra("product_info");
        assertEquals(30001L, info.masterId);
        assertEquals(4, info.appType);
        assertEquals("Round Hand", info.name);
        // The start comes from the application, not an activity, which needs
        // FLAG_ACTIVITY_NEW_TASK set on the intent.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void homeLinkOpensTheMainScreenOnItsModule() {
        Intent intent = jump("oaps://theme/home?m=20");
        assertEquals(ThemeMainActivity.class.getName(), intent.getComponent().getClassName());
        // The module from m=20 arrives unchanged as the string extra "20".
        assertEquals("20", intent.getStringExtra("page_module_key"));
    }

    @Test
    public void webLinkOpensTheWebScreenAndEmptyLinkOpensNothing() {
        // A plain https address, not an oaps one, goes to the web screen with the address passed
        // on unchanged under "url".
        Intent intent = jump("https://store.example/notes");
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://store.example/notes", intent.getStringExtra("url"));

        // An empty link returns false; the queue was emptied by the jump above, so null here
        // proves nothing new was started.
        assertFalse(OapsJumper.jump(app, "", null));
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    /** Another app's link reaches WebBridgeActivity (the manifest's oap/oaps filter) and opens the screen it names. */
    @Test
    public void anotherAppsLinkOpensItsScreenWithItsItemAndAnUnknownPathNothing() {
        // The marked state lives in the helper instance, so finally puts shownState back to -1 for
        // later tests.
        StatementHelper.getInstance(app).markStatementShown(app);
        // the host creates the app's providers when its process starts; OapsProvider sets up the link handling
        Robolectric.buildContentProvider(OapsProvider.class).create("oaps_theme");
        try {
            Intent topic = bridge("oaps://theme/topic?topicId=55");
            assertEquals(TopicProductListActivity.class.getName(), topic.getComponent().getClassName());
            // topicId=55 arrives as the long 55 under the topic screen's own extra key.
            assertEquals(55L, topic.getLongExtra("TopicProductListActivity.resource.tid", 0));
            Intent home = bridge("oaps://theme/home?tab=1");
            assertEquals(ThemeMainActivity.class.getName(), home.getComponent().getClassName());
            // tab=1 maps to the module key "10", unlike the m=20 form above, which passes its
            // value through as is.
            assertEquals("10", home.getStringExtra("page_module_key"));
            // bridge returns null here because WebBridgeActivity started no activity for the
            // unknown path.
            assertNull(bridge("oaps://theme/nowhere?id=1"));
        } finally {
            ReflectionHelpers.setField(StatementHelper.getInstance(app), "shownState", -1);
        }
    }

    /** Another app asks the app's oaps provider whether it opens a path: a path it routes answers success (1), another a failure (-4). */
    @Test
    public void anotherAppsSupportQueryAnswersWhetherTheAppOpensThePath() {
        StatementHelper.getInstance(app).markStatementShown(app);
        Robolectric.buildContentProvider(OapsProvider.class).create("oaps_theme");
        try {
            // The provider's "code" column reads 1 for a path it routes and -4 for one it does
            // not.
            assertEquals(1, supportCode("/topic"));
            assertEquals(-4, supportCode("/nowhere"));
        } finally {
            ReflectionHelpers.setField(StatementHelper.getInstance(app), "shownState", -1);
        }
    }

    private int supportCode(String path) {
        Uri query = Uri.parse("content://oaps_theme/support").buildUpon().appendQueryParameter("tp", path).build();
        try (Cursor answer = app.getContentResolver().query(query, null, null, null, null)) {
            // Asserted so an empty cursor fails the test instead of throwing on getInt;
            // try-with-resources closes the cursor either way.
            assertTrue(answer.moveToFirst());
            return answer.getInt(answer.getColumnIndex("code"));
        }
    }

    private Intent bridge(String link) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        List<ResolveInfo> handlers = app.getPackageManager().queryIntentActivities(view, 0);
        // The first resolved handler must be the bridge, which proves the manifest filter, not the
        // explicit class set below, picks it.
        assertEquals(WebBridgeActivity.class.getName(), handlers.get(0).activityInfo.name);
        // Cleared so the intent returned below can only be one the bridge started.
        shadowOf(app).clearNextStartedActivities();
        Robolectric.buildActivity(WebBridgeActivity.class, view.setClassName(app, WebBridgeActivity.class.getName())).setup();
        // Idled so work the bridge posts to the main looper runs before the started activity is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    /** A web link without its address ("u") opens no web screen and reports the jump failed. */
    @Test
    public void webPathWithoutAnAddressOpensNothing() {
        // Without the u parameter the jump fails and nothing is queued.
        assertFalse(OapsJumper.jump(app, "oaps://theme/web", null));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** A rank launch without a rank id for wallpapers, which have no rank screen, opens nothing and reports it failed. */
    @Test
    public void wallpaperRankWithoutAnIdOpensNothing() {
        Map<String, Object> launch = DeepLinkParser.parse("oaps://theme/rank");
        // The parsed rank link has no rank id; the type is put into the map by hand before
        // openTarget runs.
        launch.put("", "wallpaper");
        assertEquals(false, OapsLaunchAdapter.openTarget(app, launch));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** A category launch for live wallpapers, which have no category screen here, opens nothing and reports it failed. */
    @Test
    public void liveWallpaperCategoryOpensNothing() {
        Map<String, Object> launch = DeepLinkParser.parse("oaps://theme/cats");
        launch.put("", "livepaper");
        // Same shape as the rank case: openTarget returns false and starts nothing.
        assertEquals(false, OapsLaunchAdapter.openTarget(app, launch));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
