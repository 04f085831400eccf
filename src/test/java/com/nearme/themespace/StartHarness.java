package com.nearme.themespace;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.customer.feedback.sdk.util.HeaderInterface;
import com.customer.feedback.server.FeedbackServer;
import com.heytap.upgrade.server.UpgradeServer;
import com.nearme.common.util.AppUtil;
import com.nearme.themespace.activities.NewGuideActivity;
import com.nearme.themespace.ui.CardThumbImageView;
import com.nearme.themespace.adserver.AdServer;
import com.nearme.themespace.statserver.StatisticsServer;
import com.nearme.themespace.storeserver.Catalogue;
import com.nearme.themespace.statement.StatementHelper;
import com.nearme.themespace.storeserver.StoreServer;
import com.nearme.themespace.util.StatisticsUtil2;
import com.nearme.themespace.util.StatusBarUtil;
import com.oppo.usercenter.standin.UserCenterStandIn;

import io.protostuff.runtime.RuntimeEnv;

import org.json.JSONObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Starts the app the way its host does: the store server stand-in on this machine, the app's
 * server setting pointed at it, and the launcher activity of the manifest (following the
 * activities it starts within the app) on the Robolectric-created application, on the phone the app
 * is made for (the maker's brand), then the user's steps. Used by StartMain (the README's start
 * command) and StartTest.
 */
final class StartHarness {

    /** The setting ServerConfig.getReleaseUrl reads for the store's address. */
    static final String SERVER_PROPERTY = "persist.sys.themespace.server";

    /** The port of the first start in this sandbox; 0 (any free port) before it. */
    private static int port;

    final StoreServer server;
    /** The ad and statistics servers' stand-ins, which the app's settings point at. */
    private final AdServer ads;
    private final StatisticsServer statistics;
    /** The self-upgrade and feedback servers' stand-ins, which the app's settings point at. */
    private final UpgradeServer upgrade;
    private final FeedbackServer feedback;
    /** The app's services that run (the host runs the services the app starts), by class. */
    private final Map<Class<?>, Service> services = new HashMap<>();
    private int startId;
    final Catalogue catalogue;
    final List<String> launched = new ArrayList<>();
    /** The app's activities that are open, the one on top last. */
    final List<Activity> stack = new ArrayList<>();
    private final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();
    private final Set<Activity> stopped = new HashSet<>();
    Activity activity;
    private int servedBefore;
    /** Intents that no app on this phone takes (another app's part, such as the package installer). */
    private final List<String> handedOff = new ArrayList<>();
    private int upgradeBefore;
    private int feedbackBefore;
    private int handedOffBefore;
    private int toastsBefore;
    /** The feedback the user sent last (its id on the feedback server), which a reply answers. */
    private String lastFeedback;

    private StartHarness(Catalogue catalogue, StoreServer server) throws IOException {
        this.ads = new AdServer(0).start();
        this.statistics = new StatisticsServer(0).start();
        this.upgrade = new UpgradeServer().start();
        this.feedback = new FeedbackServer().start();
        this.catalogue = catalogue;
        this.server = server;
    }

    /**
     * Starts the app as a new user on the maker's phone: the launcher, then the statement
     * dialog's agree button and the guide page's skip control, as the user taps them.
     */
    static StartHarness launch(Duration timeout) throws Exception {
        return launch(timeout, false);
    }

    /** As launch, the main screen's sign-in offer left to the user's taps when the user takes it. */
    static StartHarness launch(Duration timeout, boolean takeOffer) throws Exception {
        StartHarness start = launchOnly(timeout);
        try {
            Context app = RuntimeEnvironment.getApplication();
            if (start.find(app.getString(R.string.statement_agree)) != null) {
                start.step(app.getString(R.string.statement_agree), timeout);
            }
            if (start.activity instanceof NewGuideActivity) {
                start.step(app.getString(R.string.jump_enter), timeout);
            }
            // the main screen greets a new user with a sign-in offer, which the user closes or takes
            if (!takeOffer && start.find(app.getString(R.string.login_immediately)) != null) {
                start.step(app.getString(R.string.cancel), timeout);
            }
        } catch (Exception | Error e) {
            start.stop();
            throw e;
        }
        return start;
    }

    /** Starts the launcher activity and what it hands on to, and stops at the first page that waits for the user. */
    static StartHarness launchOnly(Duration timeout) throws Exception {
        if (!RuntimeEnv.MORPH_NON_FINAL_POJOS) {
            // the app reads its card lists as CardDto subclasses, which protostuff writes only so
            throw new IllegalStateException("run with -Dprotostuff.runtime.morph_non_final_pojos=true (the pom's surefire argLine)");
        }
        Catalogue catalogue;
        String file = System.getProperty("start.catalogue");
        try (InputStream in = file != null ? new FileInputStream(file) : StoreServer.class.getResourceAsStream("catalogue.tsv")) {
            catalogue = Catalogue.read(in);
        }
        StartHarness start = new StartHarness(catalogue, new StoreServer(catalogue, port).start());
        // The app keeps the address it read first (HttpRequestHelper.baseUrl) while this sandbox
        // lives, so later starts in it serve on the same port.
        port = start.server.port();
        try {
            start.launchFromManifest(timeout);
        } catch (Exception | Error e) {
            start.stop();
            throw e;
        }
        return start;
    }

    private void launchFromManifest(Duration timeout) throws Exception {
        ShadowSystemProperties.override(SERVER_PROPERTY, server.baseUrl());
        ShadowSystemProperties.override("persist.sys.themespace.ads", ads.baseUrl());
        ShadowSystemProperties.override("persist.sys.themespace.stat", statistics.baseUrl());
        ShadowSystemProperties.override("persist.sys.themespace.upgrade", upgrade.checkUrl());
        ShadowSystemProperties.override("persist.sys.themespace.feedback", feedback.baseUrl());
        // the phone binds the app's services that the app binds (the feedback SDK's reply count service), as it runs those it starts
        System.setProperty("robolectric.bindRealServices", "true");
        // the phone's storage is mounted, as on a phone in use, with room on it (Robolectric's StatFs answers 0 blocks
        // for a path given no size): 64 GB, half of it free, on the card and on the data partition (/data)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 16_777_216, 8_388_608, 8_388_608);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 16_777_216, 8_388_608, 8_388_608);
        // The host is the phone the app is made for: the maker's brand, set before ThemeApp reads it
        // (the tests create the application lazily, after this).
        ShadowSystemProperties.override("ro.product.brand", "OPPO");
        // the phone's account app, which the app signs in through
        UserCenterStandIn.install();
        // and its payment app, which takes no payment
        com.nearme.atlas.standin.PaymentStandIn.install();

        // Robolectric's native graphics look up their java.nio classes on the thread that first
        // needs them: let that be this one, not an image loader's worker (it aborts the VM there).
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(java.nio.ByteBuffer.allocate(4));
        Application app = RuntimeEnvironment.getApplication();
        // the app's own folder lies on the data partition
        ShadowStatFs.registerStats(app.getDataDir(), 16_777_216, 8_388_608, 8_388_608);
        // On the maker's phone the app comes with the system, its permissions granted.
        String[] permissions = app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions;
        if (permissions != null) {
            shadowOf(app).grantPermissions(permissions);
        }
        // -Dstart.release=NAME: the upgrade server holds a newer release of the app under that name (the
        // product code its manifest gives, the next version code)
        String newer = System.getProperty("start.release");
        if (newer != null) {
            PackageInfo installed = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            Object code = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.get("com.heytap.upgrade.PRODUCT_CODE");
            upgrade.release(new UpgradeServer.Release(String.valueOf(code), installed.versionCode + 1, newer, "新版本 " + newer,
                    false, (app.getPackageName() + " " + newer).getBytes(StandardCharsets.UTF_8)));
        }
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        if (found.isEmpty()) {
            throw new IllegalStateException("the manifest declares no launcher activity (action MAIN, category LAUNCHER)");
        }
        Intent intent = new Intent(main).setClassName(app, found.get(0).activityInfo.name)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        open(intent);
        idleUntilLoaded(timeout);
        followActivities(timeout);
    }

    private void open(Intent intent) throws ClassNotFoundException {
        if (activity != null && !activity.isFinishing() && !stopped.contains(activity)) {
            // the screen underneath goes to the background
            controllers.get(activity).pause().stop();
            stopped.add(activity);
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        activity = controller.get();
        controllers.put(activity, controller);
        stack.add(activity);
        launched.add(intent.getComponent().getClassName());
        keepTasks();
    }

    /** The phone's running tasks as the phone keeps them: the one task, its base the screen at its bottom, its top the front one. */
    private void keepTasks() {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = stack.get(0).getComponentName();
        task.topActivity = stack.get(stack.size() - 1).getComponentName();
        task.numActivities = stack.size();
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
    }

    /**
     * Opens the activities that the screen started (the app's, and those of the apps installed on
     * the phone that an intent resolves to) and drops those that finished, bringing the one
     * underneath back to the front, until the top one neither starts nor finishes (five hops at
     * most a step).
     */
    private void followActivities(Duration timeout) throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        for (int hop = 0; hop < 5; hop++) {
            Intent next = null;
            for (Activity open : new ArrayList<>(stack)) {
                Intent started = shadowOf(open).getNextStartedActivity();
                if (started != null && started.getComponent() == null) {
                    ResolveInfo resolved = pm.resolveActivity(started, 0);
                    if (resolved != null) {
                        started.setClassName(resolved.activityInfo.packageName, resolved.activityInfo.name);
                    } else {
                        handedOff.add(started.getAction() + " " + started.getData() + " " + started.getType());
                    }
                }
                if (started != null && started.getComponent() != null && loadable(started.getComponent().getClassName())) {
                    next = started;
                }
            }
            for (int i = stack.size() - 1; i > 0; i--) {
                Activity closed = stack.get(i);
                if (closed.isFinishing() && shadowOf(closed).getResultCode() != Activity.RESULT_CANCELED
                        && closed.getPackageName().equals(closed.getIntent().getComponent().getPackageName())) {
                    // the screen underneath gets the result of the app's screen it started, as on the phone
                    shadowOf(stack.get(i - 1)).receiveResult(closed.getIntent(), shadowOf(closed).getResultCode(), shadowOf(closed).getResultIntent());
                }
            }
            stack.removeIf(Activity::isFinishing);
            if (!stack.isEmpty()) {
                keepTasks();
            }
            if (next == null) {
                if (!stack.isEmpty()) {
                    activity = stack.get(stack.size() - 1);
                    if (stopped.remove(activity)) {
                        controllers.get(activity).restart().resume();
                        idleUntilLoaded(timeout);
                    }
                }
                return;
            }
            open(next);
            idleUntilLoaded(timeout);
        }
    }

    /**
     * Runs the services the app started, as the host does: each is created once and takes its start
     * commands (an IntentService's work runs on its worker thread).
     */
    private void runStartedServices() {
        Application app = RuntimeEnvironment.getApplication();
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            if (started.getComponent() == null || !loadable(started.getComponent().getClassName(), Service.class)) {
                continue;
            }
            Class<? extends Service> type = ReflectionHelpers.loadClass(getClass().getClassLoader(),
                    started.getComponent().getClassName()).asSubclass(Service.class);
            Intent first = started;
            services.computeIfAbsent(type, t -> Robolectric.buildService(type, first).create().get())
                    .onStartCommand(started, 0, ++startId);
        }
    }

    private static boolean loadable(String className) {
        return loadable(className, Activity.class);
    }

    private static boolean loadable(String className, Class<?> kind) {
        try {
            return kind.isAssignableFrom(Class.forName(className));
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * One step of the user's: "back", "type:WORDS" into the focused (or first) edit field, or the
     * visible text or content description of the view to tap (on the dialog over the screen first).
     */
    void step(String step, Duration timeout) throws Exception {
        servedBefore = server.served().size();
        upgradeBefore = upgrade.served().size();
        feedbackBefore = feedback.served().size();
        handedOffBefore = handedOff.size();
        toastsBefore = ShadowToast.shownToastCount();
        if ("back".equals(step)) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                dialog.onBackPressed();
            } else {
                activity.onBackPressed();
            }
        } else if ("relaunch".equals(step)) {
            // the user starts the app again from the launcher: a returning user, the statement agreed
            Application app = RuntimeEnvironment.getApplication();
            open(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClassName(app,
                    app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent().getClassName()));
        } else if (step.startsWith("type:")) {
            EditText field = activity.getCurrentFocus() instanceof EditText ? (EditText) activity.getCurrentFocus()
                    : firstEditText(activity.getWindow().getDecorView());
            WebView page = field == null ? firstWebView(activity.getWindow().getDecorView()) : null;
            if (page != null && shadowOf(page).getJavascriptInterface("HeaderInterface") instanceof HeaderInterface) {
                sendFeedback(page, step.substring("type:".length()));
            } else if (field == null) {
                throw new IllegalStateException("no edit field to type into on " + activity.getClass().getName());
            } else {
                field.requestFocus();
                field.setText(step.substring("type:".length()));
            }
        } else if (step.startsWith("reply:")) {
            // the feedback service's staff answer the user's last feedback
            post(feedback.baseUrl() + "index/reply?fid=" + lastFeedback + "&content="
                    + Uri.encode(step.substring("reply:".length())), "");

        } else {
            View view = find(step);
            // a control that shows only after a while (a skip label, a page still loading)
            for (int waited = 0; view == null && waited < 50; waited++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
                Thread.sleep(20);
                view = find(step);
            }
            if (view == null) {
                throw new IllegalStateException("nothing shows \"" + step + "\" on " + activity.getClass().getName()
                        + ": " + texts());
            }
            tap(view);
        }
        shadowOf(Looper.getMainLooper()).idle();
        followActivities(timeout);
        idleUntilLoaded(timeout);
        followActivities(timeout);
    }

    /** Clicks the view, or the view or list row holding it that takes the click (its own listener first); a card item's name taps the item's picture beside it. */
    private static void tap(View view) {
        for (View v = view; !v.hasOnClickListeners() && v.getParent() instanceof ViewGroup && !(v.getParent() instanceof AdapterView); v = (View) v.getParent()) {
            ViewGroup item = (ViewGroup) v.getParent();
            for (int i = 0; i < item.getChildCount(); i++) {
                if (item.getChildAt(i) instanceof CardThumbImageView && item.getChildAt(i).hasOnClickListeners()) {
                    item.getChildAt(i).performClick();
                    return;
                }
            }
        }
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.hasOnClickListeners()) {
                v.performClick();
                return;
            }
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
            if (v.isClickable()) {
                v.performClick();
                return;
            }
        }
        view.performClick();
    }

    /** The shown view whose text or content description is the given words: the dialog's first. */
    View find(String words) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View found = find(dialog.getWindow().getDecorView(), words);
            if (found != null) {
                return found;
            }
        }
        // the one the user sees on the screen first (a list's row out of sight may read the same)
        View found = find(activity.getWindow().getDecorView(), words, true);
        return found != null ? found : find(activity.getWindow().getDecorView(), words, false);
    }

    static View find(View view, String words) {
        return find(view, words, false);
    }

    private static View find(View view, String words, boolean onScreen) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if ((view instanceof TextView && words.equals(String.valueOf(((TextView) view).getText()).trim())
                || view.getContentDescription() != null && words.equals(view.getContentDescription().toString()))
                && (!onScreen || view.getGlobalVisibleRect(new Rect()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), words, onScreen);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The feedback page's form, sent the way its script does (Robolectric's WebView runs no script):
     * the words with the headers the app's bridge gives, posted to the page's server, then the
     * bridge's log upload for the feedback.
     */
    private void sendFeedback(WebView page, String words) throws Exception {
        HeaderInterface bridge = (HeaderInterface) shadowOf(page).getJavascriptInterface("HeaderInterface");
        Uri loaded = Uri.parse(shadowOf(page).getLastLoadedUrl());
        String answer = post(loaded.getScheme() + "://" + loaded.getEncodedAuthority() + "/index/feedback",
                new JSONObject(bridge.getHeader()).put("content", words).toString());
        lastFeedback = new JSONObject(answer).getString("fid");
        bridge.uploadLog(new JSONObject().put("fid", lastFeedback).toString());
    }

    private static String post(String url, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static WebView firstWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = firstWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static EditText firstEditText(View view) {
        if (view instanceof EditText && view.getVisibility() == View.VISIBLE) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = firstEditText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Runs the main looper (with its clock) until the server has had no new request for a second
     * and a half, or the timeout passes.
     */
    void idleUntilLoaded(Duration timeout) throws InterruptedException {
        long deadline = System.currentTimeMillis() + timeout.toMillis();
        long quietSince = System.currentTimeMillis();
        int seen = server.served().size();
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            runStartedServices();
            Thread.sleep(50);
            int now = server.served().size();
            if (now != seen) {
                seen = now;
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > 1500) {
                break;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The titles of the tab bars (views with a menu) on the screen. */
    List<String> tabs() {
        List<String> tabs = new ArrayList<>();
        collectTabs(activity.getWindow().getDecorView(), tabs);
        return tabs;
    }

    private static void collectTabs(View view, List<String> tabs) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        try {
            Method getMenu = view.getClass().getMethod("getMenu");
            if (Menu.class.isAssignableFrom(getMenu.getReturnType())) {
                Menu menu = (Menu) getMenu.invoke(view);
                for (int i = 0; menu != null && i < menu.size(); i++) {
                    if (menu.getItem(i).isVisible()) {
                        tabs.add(String.valueOf(menu.getItem(i).getTitle()));
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            // not a menu-holding view
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTabs(group.getChildAt(i), tabs);
            }
        }
    }

    /** The texts the screen shows, in the order of its views. */
    List<String> texts() {
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    /** The texts of the dialog shown last over the screen; empty when none shows. */
    List<String> dialogTexts() {
        List<String> texts = new ArrayList<>();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            collectTexts(dialog.getWindow().getDecorView(), texts);
        }
        return texts;
    }

    /** The catalogue's product names that the screen shows. */
    List<String> shownItems() {
        List<String> texts = texts();
        List<String> shown = new ArrayList<>();
        for (Catalogue.Item item : catalogue.items) {
            if (texts.contains(item.name)) {
                shown.add(item.name);
            }
        }
        return shown;
    }

    String describe() {
        StringBuilder sb = new StringBuilder();
        sb.append("application: ").append(RuntimeEnvironment.getApplication().getClass().getName()).append('\n');
        sb.append("launched: ").append(launched).append('\n');
        sb.append("store server: ").append(server.baseUrl()).append('\n');
        List<String> served = server.served();
        for (String request : served.subList(Math.min(servedBefore, served.size()), served.size())) {
            sb.append("  ").append(request).append('\n');
        }
        sb.append("ad requests answered: ").append(ads.requests().size()).append('\n');
        List<String> upgradeServed = upgrade.served();
        for (String request : upgradeServed.subList(Math.min(upgradeBefore, upgradeServed.size()), upgradeServed.size())) {
            sb.append("  upgrade server: ").append(request).append('\n');
        }
        List<String> feedbackServed = feedback.served();
        for (String request : feedbackServed.subList(Math.min(feedbackBefore, feedbackServed.size()), feedbackServed.size())) {
            sb.append("  feedback server: ").append(request).append('\n');
        }
        for (String intent : handedOff.subList(handedOffBefore, handedOff.size())) {
            sb.append("handed to an app this phone lacks: ").append(intent).append('\n');
        }
        sb.append("screen: ").append(activity.getClass().getName()).append('\n');
        WebView page = firstWebView(activity.getWindow().getDecorView());
        if (page != null) {
            sb.append("web page: ").append(shadowOf(page).getLastLoadedUrl()).append('\n');
        }
        sb.append("tabs: ").append(tabs()).append('\n');
        sb.append("shows: ").append(texts()).append('\n');
        sb.append("dialog: ").append(dialogTexts()).append('\n');
        sb.append("catalogue items shown: ").append(shownItems()).append('\n');
        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        for (Notification notification : shadowOf(notifications).getAllNotifications()) {
            if (notification == null) {
                continue; // one the app cancelled
            }
            sb.append("notification: ").append(notification.extras.getCharSequence(Notification.EXTRA_TITLE)).append(" | ")
                    .append(notification.extras.getCharSequence(Notification.EXTRA_TEXT)).append('\n');
        }
        if (ShadowToast.shownToastCount() > toastsBefore) {
            // the pictures draw no toast
            sb.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        return sb.toString();
    }

    /** Draws the window into a PNG file. */
    void savePicture(File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            android.util.DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
            root.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, metrics.widthPixels, metrics.heightPixels);
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // the screen once its frames have played, as the phone shows it: a view's animation (a fade-in) runs by the
        // frame's drawing time, which the window sets for each frame it draws
        for (int frame = 0; frame < 10; frame++) {
            ReflectionHelpers.setField(ReflectionHelpers.getField(root, "mAttachInfo"), "mDrawingTime", android.os.SystemClock.uptimeMillis());
            bitmap.eraseColor(0);
            root.draw(new Canvas(bitmap));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            // a dialog over the screen, dimmed behind it, in the middle or at the foot as its window asks
            View box = dialog.getWindow().getDecorView();
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            if (box.getWidth() == 0 || box.getHeight() == 0) {
                box.measure(View.MeasureSpec.makeMeasureSpec(bitmap.getWidth(), params.width == ViewGroup.LayoutParams.MATCH_PARENT
                        ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(bitmap.getHeight(), View.MeasureSpec.AT_MOST));
                box.layout(0, 0, box.getMeasuredWidth(), box.getMeasuredHeight());
            }
            Canvas canvas = new Canvas(bitmap);
            if ((params.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(android.graphics.Color.argb((int) (params.dimAmount * 255), 0, 0, 0));
            }
            canvas.translate((bitmap.getWidth() - box.getWidth()) / 2f, (params.gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM
                    ? bitmap.getHeight() - box.getHeight() : (bitmap.getHeight() - box.getHeight()) / 2f);
            box.draw(canvas);
        }
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Stops the server and puts back what a new process of the app starts with (tests share one JVM). */
    void stop() {
        server.stop();
        System.clearProperty("robolectric.bindRealServices");
        ads.stop();
        statistics.stop();
        upgrade.stop();
        feedback.stop();
        ReflectionHelpers.setStaticField(StatusBarUtil.class, "brand", null);
        ReflectionHelpers.setStaticField(StatisticsUtil2.class, "ctaCheckPassed", false);
        AppUtil.setCtaStatus(false);
        ReflectionHelpers.setField(StatementHelper.getInstance(RuntimeEnvironment.getApplication()), "shownState", -1);
    }
}
