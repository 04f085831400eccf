package com.nearme.themespace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.oppo.uccreditlib.internal.CreditActivity;
import com.oppo.uccreditlib.internal.CreditMonthAdapter;
import com.oppo.uccreditlib.internal.CreditRuleActivity;
import com.oppo.uccreditlib.internal.CreditSignMainActivity;
import com.oppo.uccreditlib.internal.CreditsInstructionsActivity;
import com.oppo.uccreditlib.internal.UserCreditsHistoryActivity;
import com.oppo.uccreditlib.internal.UserCreditsMarketActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Credits (com.oppo.uccreditlib) from the Me tab, signed in, on the credits server stand-in. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CreditsTest {

    /**
     * The name plate's sign-in, its words readable on its fill, opens the day's sign-in, its month's calendar and rules shown:
     * signing adds the first day's 5 credits and the button turns to signed, as does the name plate's, and Me's 积分 reads them;
     * the credits entry (the account app's history page being absent, the library's own) lists the sign-in under the balance.
     */
    @Test
    public void signingInForTheDayAddsItsCreditsWhichTheHistoryLists() throws Exception {
        StartHarness start = AccountSteps.launchToMe();
        try {
            AccountSteps.signInFromMe(start);
            // the name plate's 签到 reads on its fill
            TextView plate = (TextView) start.find("签到");
            int fill = ((android.graphics.drawable.GradientDrawable) plate.getBackground()).getColor().getDefaultColor();
            assertTrue(Integer.toHexString(fill), (Color.luminance(plate.getCurrentTextColor()) + 0.05f) / (Color.luminance(fill) + 0.05f) > 4.5f);
            start.step("签到", AccountSteps.TIMEOUT);
            assertEquals(CreditSignMainActivity.class, start.activity.getClass());
            assertEquals(start.describe(), "0", text(start.activity, com.oppo.uccreditlib.R.id.credits_score));
            // the month's calendar has its height; the guide reads the rules' days
            assertTrue(start.activity.findViewById(com.oppo.uccreditlib.R.id.activity_credit_main_calendar).getHeight() > 0);
            assertTrue(start.describe(), start.texts().containsAll(java.util.Arrays.asList("第1-2天", "第3-6天", "第7天起")));
            start.step("签到", AccountSteps.TIMEOUT);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            Button sign = start.activity.findViewById(com.oppo.uccreditlib.R.id.activity_credit_main_sign_btn);
            assertEquals("已签到", sign.getText().toString());
            assertFalse(sign.isEnabled());
            assertEquals(start.describe(), "5", text(start.activity, com.oppo.uccreditlib.R.id.credits_score));
            start.step("back", AccountSteps.TIMEOUT);
            assertNotNull(start.describe(), start.find("已签到"));
            // Me's 积分 reads the new credits
            AccountSteps.scrollInMe(start, "积分商城");
            java.util.List<String> me = start.texts();
            assertEquals(start.describe(), "5", me.get(me.indexOf("积分") + 1));
            // a phone refuses an intent that no installed app takes
            shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
            AccountSteps.stepInMe(start, "积分");
            assertEquals(UserCreditsHistoryActivity.class, start.activity.getClass());
            assertTrue(start.describe(), start.texts().containsAll(java.util.Arrays.asList("5", "Daily sign-in", "+5")));
        } finally {
            start.stop();
        }
    }

    /** A calendar cell that showed today, bound again to a plain day, drops today's mark. */
    @Test
    public void aCalendarCellBoundAgainToAPlainDayDropsTodaysMark() throws Exception {
        StartHarness start = StartHarness.launchOnly(AccountSteps.TIMEOUT);
        try {
            List<CreditSignMainActivity.SignEntity> days = new ArrayList<>();
            for (int day = 1; day <= 14; day++) {
                CreditSignMainActivity.SignEntity entity = new CreditSignMainActivity.SignEntity();
                entity.setDate(String.valueOf(day));
                days.add(entity);
            }
            GridView grid = new GridView(start.activity);
            CreditMonthAdapter adapter = new CreditMonthAdapter(start.activity, days, 10);
            View cell = adapter.getView(9, null, grid);
            TextView date = cell.findViewById(com.oppo.uccreditlib.R.id.integral_grid_calendar_date);
            assertNotNull(date.getBackground());
            assertEquals(cell, adapter.getView(11, cell, grid));
            assertEquals("12", date.getText().toString());
            assertNull(date.getBackground());
        } finally {
            start.stop();
        }
    }

    /** With no network, the sign-in's button only tells so: nothing is signed and the balance stays. */
    @Test
    public void signingInWithNoNetworkSignsNothing() throws Exception {
        StartHarness start = AccountSteps.launchToMe();
        try {
            AccountSteps.signInFromMe(start);
            start.step("签到", AccountSteps.TIMEOUT);
            assertEquals(CreditSignMainActivity.class, start.activity.getClass());
            shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                    .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
            start.step("签到", AccountSteps.TIMEOUT);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            Button sign = start.activity.findViewById(com.oppo.uccreditlib.R.id.activity_credit_main_sign_btn);
            assertTrue(start.describe(), sign.isEnabled());
            assertEquals(start.describe(), "0", text(start.activity, com.oppo.uccreditlib.R.id.credits_score));
        } finally {
            start.stop();
        }
    }

    /** The sign-in's rule page, the history's instruction page and the Me tab's credits mall load their pages. */
    @Test
    public void theRuleInstructionAndMallScreensLoadTheirPages() throws Exception {
        StartHarness start = AccountSteps.launchToMe();
        try {
            AccountSteps.signInFromMe(start);
            String server = android.os.SystemProperties.get("persist.sys.usercenter.credits");
            start.step("签到", AccountSteps.TIMEOUT);
            assertEquals(server + "/usercenter/document/sign_simple.html",
                    page(start, CreditRuleActivity.class, start.activity));
            shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
            AccountSteps.stepInMe(start, "积分");
            assertEquals(server + "/usercenter/document/credits_simple.html",
                    page(start, CreditsInstructionsActivity.class, start.activity));
            AccountSteps.stepInMe(start, "积分商城");
            assertEquals(UserCreditsMarketActivity.class, start.activity.getClass());
            assertEquals(server + "/market.html", shadowOf(webView(start.activity.getWindow().getDecorView())).getLastLoadedUrl());
        } finally {
            start.stop();
        }
    }

    /** The mall's page copies a code through the credits bridge; a page of another site that the mall links to is not answered. */
    @Test
    public void theCreditsBridgeAnswersTheMallsPagesOnly() throws Exception {
        StartHarness start = AccountSteps.launchToMe();
        try {
            AccountSteps.stepInMe(start, "积分商城");
            assertEquals(UserCreditsMarketActivity.class, start.activity.getClass());
            WebView web = webView(start.activity.getWindow().getDecorView());
            Object bridge = shadowOf(web).getJavascriptInterface(CreditActivity.JS_INTERFACE_NAME);
            java.lang.reflect.Method copyCode = bridge.getClass().getMethod("copyCode", String.class);
            copyCode.setAccessible(true);
            ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            copyCode.invoke(bridge, "MALL01");
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("MALL01", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
            // a link of the mall to another site's page
            assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.example.com/"));
            assertEquals("https://www.example.com/", web.getUrl());
            copyCode.invoke(bridge, "OTHER02");
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("MALL01", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        } finally {
            start.stop();
        }
    }

    /** The page that the screen its menu entry opens loads; then back to the Me tab. */
    private static String page(StartHarness start, Class<? extends Activity> screen, Activity from) throws Exception {
        shadowOf(from).clickMenuItem(com.oppo.uccreditlib.R.id.credits_history_menu);
        ActivityController<? extends Activity> opened = Robolectric.buildActivity(screen, shadowOf(from).getNextStartedActivity()).setup();
        start.idleUntilLoaded(AccountSteps.TIMEOUT);
        String url = shadowOf(webView(opened.get().getWindow().getDecorView())).getLastLoadedUrl();
        opened.pause().stop().destroy();
        start.step("back", AccountSteps.TIMEOUT);
        return url;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
