package com.nearme.themespace;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nearme.themespace.storeserver.Catalogue;
import com.nearme.themespace.storeserver.StoreServer;

import io.protostuff.runtime.RuntimeEnv;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemProperties;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app the way its host does: the store server stand-in on this machine, the app's
 * server setting pointed at it, and the launcher activity of the manifest (following the
 * activities it starts within the app) on the Robolectric-created application. Used by StartMain
 * (the README's start command) and StartTest.
 */
final class StartHarness {

    /** The setting ServerConfig.getReleaseUrl reads for the store's address. */
    static final String SERVER_PROPERTY = "persist.sys.themespace.server";

    /** The port of the first start in this sandbox; 0 (any free port) before it. */
    private static int port;

    final StoreServer server;
    final Catalogue catalogue;
    final List<String> launched = new ArrayList<>();
    Activity activity;

    private StartHarness(Catalogue catalogue, StoreServer server) {
        this.catalogue = catalogue;
        this.server = server;
    }

    static StartHarness launch(Duration timeout) throws Exception {
        if (!RuntimeEnv.MORPH_NON_FINAL_POJOS) {
            // the app reads its card lists as CardDto subclasses, which protostuff writes only so
            throw new IllegalStateException("run with -Dprotostuff.runtime.morph_non_final_pojos=true (the pom's surefire argLine)");
        }
        Catalogue catalogue;
        try (InputStream in = StoreServer.class.getResourceAsStream("catalogue.tsv")) {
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
        // The host is the phone the app is made for: the maker's brand, set before ThemeApp reads it
        // (the tests create the application lazily, after this).
        ShadowSystemProperties.override("ro.product.brand", "OPPO");

        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        if (found.isEmpty()) {
            throw new IllegalStateException("the manifest declares no launcher activity (action MAIN, category LAUNCHER)");
        }
        Intent intent = new Intent(main).setClassName(app, found.get(0).activityInfo.name)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A splash page hands on to the next page by starting it: follow those within the app.
        for (int hop = 0; intent != null && hop < 5; hop++) {
            activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            launched.add(intent.getComponent().getClassName());
            idleUntilLoaded(timeout);
            intent = shadowOf(activity).getNextStartedActivity();
            if (intent != null && (intent.getComponent() == null
                    || !app.getPackageName().equals(intent.getComponent().getPackageName()))) {
                intent = null;
            }
        }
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
        for (String request : server.served()) {
            sb.append("  ").append(request).append('\n');
        }
        sb.append("screen: ").append(activity.getClass().getName()).append('\n');
        sb.append("tabs: ").append(tabs()).append('\n');
        sb.append("shows: ").append(texts()).append('\n');
        sb.append("dialog: ").append(dialogTexts()).append('\n');
        sb.append("catalogue items shown: ").append(shownItems()).append('\n');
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
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    void stop() {
        server.stop();
    }
}
