/*
 * Opens the app's web screens on pages served by a local store server and calls their JavaScript
 * bridges directly, checking the answers and the activities they start. Setup sets the brand
 * property before the lazily created app starts, marks the statement as shown, and starts the
 * server from a catalogue in the test resources. Teardown stops the server and clears the cached
 * brand and statement state. Two tests use the app's own web screen and two use the extension web
 * screen, whose router intent the test takes from the starting activity's shadow and builds by
 * hand.
 */
package com.nearme.themespace.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.heytap.webview.extension.WebExtConfiguration;
import com.heytap.webview.extension.WebExtManager;
import com.heytap.webview.extension.activity.WebExtActivity;
import com.heytap.webview.extension.activity.WebExtRouter;
import com.nearme.common.util.AppUtil;
import com.nearme.themespace.R;
import com.nearme.themespace.activities.WebViewActivity;
import com.nearme.themespace.statement.StatementHelper;
import com.nearme.themespace.storeserver.Catalogue;
import com.nearme.themespace.storeserver.StoreServer;
import com.nearme.themespace.util.StatusBarUtil;
import com.nearme.webplus.jsbridge.action.MainAction;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The web screens open the store's pages, and what the page asks of the app through its bridge
 * (Robolectric's WebView runs no script: the test calls the bridge as the page's script does)
 * reaches its handler and is answered.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class WebScreensTest {

    private Application app;
    private StoreServer server;

    @Before
    public void onTheMakersPhone() throws Exception {
        ShadowSystemProperties.override("ro.product.brand", "OPPO");
        app = RuntimeEnvironment.getApplication();
        StatementHelper.getInstance(app).markStatementShown(app);
        // The catalogue is read from the test resources next to the server class, and
        // try-with-resources closes the stream once it has been parsed.
        try (InputStream in = StoreServer.class.getResourceAsStream("catalogue.tsv")) {
            server = new StoreServer(Catalogue.read(in), 0).start();
        }
    }

    @After
    public void clearTheCachedBrandAndStatement() {
        // The server is stopped first, so it is freed even if the field resets below throw.
        server.stop();
        ReflectionHelpers.setStaticField(StatusBarUtil.class, "brand", null);
        ReflectionHelpers.setField(StatementHelper.getInstance(app), "shownState", -1);
    }

    @Test
    public void theWebScreenOpensTheStorePageAndItsBridgeAnswers() throws Exception {
        String url = server.baseUrl() + "/web/theme.html";
        // The url and title extras are what the screen reads to load and name its page.
        WebViewActivity screen = Robolectric.buildActivity(WebViewActivity.class,
                new Intent(app, WebViewActivity.class).putExtra("url", url).putExtra("title", "Themes")).setup().get();
        WebView web = screen.findViewById(R.id.webview);
        // Robolectric's WebView only records the URL; no page is fetched or run.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

        // the page's prompt asks for the app's version
        AtomicReference<String> answer = new AtomicReference<>();
        // The receiver is called when the prompt is answered and keeps the string the bridge put
        // in the result.
        JsPromptResult result = new JsPromptResult(new JsResult.ResultReceiver() {
            @Override
            public void onJsResultComplete(JsResult done) {
                answer.set(((JsPromptResult) done).getStringResult());
            }
        });
        // The prompt message carries the bridge call as JSON: method getEnv with key apkversion,
        // which must answer the app's version code as text.
        shadowOf(web).getWebChromeClient().onJsPrompt(web, url,
                "{\"method\":\"getEnv\",\"args\":{\"key\":\"apkversion\"}}", "", result);
        assertEquals(String.valueOf(AppUtil.getAppVersionCode(app)), answer.get());

        // the page opens another page through the app's "android" interface
        String fonts = server.baseUrl() + "/web/font.html";
        // Cleared so the next started activity read below is the one the bridge opens. The object
        // registered as "android" is then cast to the bridge action type and called as the page's
        // script would call it.
        shadowOf(app).clearNextStartedActivities();
        ((MainAction) shadowOf(web).getJavascriptInterface("android")).openWebView("Fonts", fonts, "");
        // The bridge may post the start to the main thread, so the looper is drained before
        // reading it.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(fonts, next.getStringExtra("url"));
    }

    /**
     * The store's page, opened from the app, gets the device id through the bridge; once it has
     * moved on to another site, that site's page gets none.
     */
    @Test
    public void theWebScreensBridgeGivesTheDeviceIdToTheStartSiteOnly() throws Exception {
        // The permission is granted and a device id is set on the shadow telephony service, so the
        // screen can read that id.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        String url = server.baseUrl() + "/web/theme.html";
        WebViewActivity screen = Robolectric.buildActivity(WebViewActivity.class,
                new Intent(app, WebViewActivity.class).putExtra("url", url).putExtra("title", "Themes")).setup().get();
        WebView web = screen.findViewById(R.id.webview);
        // The current page is still the start page from the store server, so the id is given.
        assertEquals("860000000000001", screen.getIMEI());

        // Pushing a page from another host makes it the current history entry, after which both id
        // getters return an empty string.
        shadowOf(web).pushEntryToHistory("https://www.example.com/offers.html");
        assertEquals("", screen.getIMEI());
        assertEquals("", screen.getDeviceId_2());
    }

    @Test
    public void theExtensionWebScreenOpensTheStorePageAndItsJsApiAnswers() throws Exception {
        String url = server.baseUrl() + "/web/wallpaper.html";
        // The extension manager is set up with default settings before any extension screen is
        // routed to.
        WebExtManager.INSTANCE.init(new WebExtConfiguration.Builder().build());
        AppCompatActivity from = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The router starts the screen from the given activity. Robolectric only records that
        // intent, which the next lines build into the screen.
        new WebExtRouter().setUri(Uri.parse(url)).start(from);
        Intent opened = shadowOf(from).getNextStartedActivity();
        WebExtActivity screen = Robolectric.buildActivity(WebExtActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = screen.findViewById(com.heytap.webview.extension.R.id.webext_webview);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

        // the page names itself through the JS API; the answer comes back to its callback
        Object bridge = shadowOf(web).getJavascriptInterface("HeytapJsApi");
        // The bridge's invoke takes the method name, its JSON arguments and a callback id, in the
        // form the page's script passes them.
        java.lang.reflect.Method invoke = bridge.getClass().getMethod("invoke", String.class, String.class, String.class);
        invoke.setAccessible(true);
        invoke.invoke(bridge, "common.title", "{\"title\":\"Wallpapers\"}", "cb1");
        shadowOf(Looper.getMainLooper()).idle();
        // The common.title call sets the action bar title to the name the page sent.
        assertEquals("Wallpapers", String.valueOf(screen.getSupportActionBar().getTitle()));
        // The answer goes back by evaluating script that names the callback id; the assertion
        // message shows that script on failure.
        assertTrue(shadowOf(web).getLastEvaluatedJavascript(), shadowOf(web).getLastEvaluatedJavascript().contains("\"cb1\""));
    }

    @Test
    public void aPageOpenedWhileTheExtensionWebScreenIsStoppedOpens() throws Exception {
        WebExtManager.INSTANCE.init(new WebExtConfiguration.Builder().build());
        AppCompatActivity from = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        new WebExtRouter().setUri(Uri.parse(server.baseUrl() + "/web/wallpaper.html")).start(from);
        ActivityController<WebExtActivity> screen = Robolectric.buildActivity(WebExtActivity.class,
                shadowOf(from).getNextStartedActivity()).setup();
        // Brings the screen to stopped with its state saved, as when the user leaves it.
        screen.pause().stop().saveInstanceState(new Bundle());

        // before Android 9 a stopped screen gets the new intent before it starts again
        String fonts = server.baseUrl() + "/web/font.html";
        new WebExtRouter().setUri(Uri.parse(fonts)).start(from);
        // The new intent arrives while the screen is stopped, and the screen resumes only
        // afterwards.
        screen.newIntent(shadowOf(from).getNextStartedActivity()).resume();
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> pages = screen.get().getSupportFragmentManager().getFragments();
        // The newest fragment is taken as the page opened last, and its web view must have loaded
        // the fonts page.
        WebView web = pages.get(pages.size() - 1).getView().findViewById(com.heytap.webview.extension.R.id.webext_webview);
        assertEquals(fonts, shadowOf(web).getLastLoadedUrl());
    }
}
