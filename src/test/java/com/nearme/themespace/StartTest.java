package com.nearme.themespace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.heytap.nearx.theme1.com.color.support.widget.navigation.NearNavigationView;
import com.nearme.common.util.AppUtil;
import com.nearme.themespace.activities.ThemeActivity;
import com.nearme.themespace.activities.ThemeMainActivity;
import com.nearme.themespace.activities.WebViewActivity;
import com.nearme.themespace.statement.StatementHelper;
import com.nearme.themespace.util.BadgeUtil;
import com.nearme.themespace.util.BulletinCheckUtil;
import com.nearme.themespace.util.StatusBarUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StartTest {

    /**
     * On the maker's phone a new user agrees to the statement, skips the guide and reaches the main
     * screen: its tabs from the store's structure and the catalogue's items on the home page.
     */
    @Test
    public void launcherReachesTheMainScreenWithTheStoresItems() throws Exception {
        StartHarness start = StartHarness.launch(Duration.ofSeconds(20));
        try {
            String screen = start.describe();
            assertEquals(ThemeApp.class, RuntimeEnvironment.getApplication().getClass());
            assertEquals(screen, ThemeMainActivity.class, start.activity.getClass());
            assertTrue(screen, start.tabs().contains(RuntimeEnvironment.getApplication().getString(R.string.tab_homepage)));
            assertFalse(screen, start.shownItems().isEmpty());
        } finally {
            start.stop();
        }
    }

    /**
     * The store's notice is unread after the start: the main screen's Me tab carries its dot.
     */
    @Test
    public void anUnreadNoticeMarksTheMeTab() throws Exception {
        StartHarness start = StartHarness.launch(Duration.ofSeconds(20));
        try {
            String screen = start.describe();
            assertTrue(screen, BulletinCheckUtil.hasPendingBulletin(RuntimeEnvironment.getApplication()));
            NearNavigationView tabs = start.activity.findViewById(R.id.split_tab);
            boolean dot = ReflectionHelpers.getField(tabs.getChildAt((Integer) tabs.getTag()), "mHighlighted");
            assertTrue(screen, dot);
        } finally {
            start.stop();
        }
    }

    /**
     * A returning user's start (the statement agreed at the first) asks the ad server for the
     * splash's ad (ThemeActivity.loadSplashAd, the ACS SDK on this phone), which has none: the
     * launcher goes on to the main screen.
     */
    @Test
    public void aReturningUsersStartAsksTheSplashAdAndGoesOnToTheMainScreen() throws Exception {
        StartHarness start = StartHarness.launch(Duration.ofSeconds(20));
        try {
            assertTrue(start.describe(), start.describe().contains("ad requests answered: 0"));
            start.step("relaunch", Duration.ofSeconds(20));
            String screen = start.describe();
            assertTrue(screen, screen.contains("ad requests answered: 1"));
            assertEquals(screen, ThemeMainActivity.class, start.activity.getClass());
        } finally {
            start.stop();
        }
    }

    /**
     * Back from the settings returns to the main screen underneath, still on Me (SettingActivity asks
     * the phone's tasks for it), and Me's 通知 opens the bulletin's notice page.
     */
    @Test
    public void backFromTheSettingsReturnsToMeWhoseNoticesOpenTheNoticePage() throws Exception {
        StartHarness start = StartHarness.launch(Duration.ofSeconds(20));
        try {
            for (String step : new String[] {"我的", "设置", "back"}) {
                start.step(step, Duration.ofSeconds(20));
            }
            assertEquals(start.describe(), 1, start.launched.stream().filter(ThemeMainActivity.class.getName()::equals).count());
            start.step("通知", Duration.ofSeconds(20));
            assertEquals(start.describe(), WebViewActivity.class, start.activity.getClass());
            assertTrue(start.describe(), start.describe().contains("/web/bulletin/notice.html"));
        } finally {
            start.stop();
        }
    }

    /**
     * Abroad, another app's link starts the launcher with its launch data while the storage
     * permission is not granted: for a new user who agrees to the statement and for a returning
     * user, the launcher counts the launch and clears the activity badge, as a plain start does.
     */
    @Test
    public void overseasLinkWithoutStoragePermissionClearsTheActivityBadge() {
        ShadowSystemProperties.override("ro.product.brand", "OPPO");
        ShadowSystemProperties.override("persist.sys.oppo.region", "IN");
        ReflectionHelpers.setStaticField(AppUtil.class, "sRegion", null);
        ReflectionHelpers.setStaticField(AppUtil.class, "sOversea", null);
        Application app = RuntimeEnvironment.getApplication();
        try {
            shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            HashMap<String, Object> link = new HashMap<>();
            link.put("path", "/home");
            Intent intent = new Intent(app, ThemeActivity.class).putExtra("is_from_oaps", true)
                    .putExtra("extra_oaps_launch_data", link);
            StatementHelper.getInstance(app).markStatementShown(app);
            BadgeUtil.setActivityBadgeNum(3);
            Robolectric.buildActivity(ThemeActivity.class, intent).setup();
            assertEquals(0, BadgeUtil.getActivityBadgeNum());

            // a new user's: the statement not agreed to yet
            ReflectionHelpers.setField(StatementHelper.getInstance(app), "shownState", 0);
            BadgeUtil.setActivityBadgeNum(3);
            Robolectric.buildActivity(ThemeActivity.class, intent).setup();
            View agree = StartHarness.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(R.string.statement_agree));
            while (!agree.hasOnClickListeners()) {
                agree = (View) agree.getParent();
            }
            agree.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(0, BadgeUtil.getActivityBadgeNum());
        } finally {
            ShadowSystemProperties.override("persist.sys.oppo.region", "CN");
            ReflectionHelpers.setStaticField(AppUtil.class, "sRegion", null);
            ReflectionHelpers.setStaticField(AppUtil.class, "sOversea", null);
            ReflectionHelpers.setField(StatementHelper.getInstance(app), "shownState", -1);
            ReflectionHelpers.setStaticField(StatusBarUtil.class, "brand", null);
        }
    }
}
