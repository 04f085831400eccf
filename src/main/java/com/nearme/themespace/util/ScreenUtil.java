package com.nearme.themespace.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

/**
 * The sizes of the screen, read once by {@link #init} and again for each detail page by
 * {@link #setupWindow}: the full screen with its system bars (screenWidth/Height), the part
 * left to the app (displayWidth/Height) and the width pages lay their content in. Also the
 * version of the app, for the pages that show or report it.
 */
public class ScreenUtil {

    public static int screenWidth;
    public static int screenHeight;
    public static int displayWidth;
    public static int displayHeight;
    public static int contentWidth;

    public static void init(Context context) {
        DisplayMetrics app = context.getResources().getDisplayMetrics();
        displayWidth = app.widthPixels;
        displayHeight = app.heightPixels;
        contentWidth = displayWidth;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm == null ? null : wm.getDefaultDisplay();
        if (display != null) {
            DisplayMetrics real = new DisplayMetrics();
            display.getRealMetrics(real);
            screenWidth = real.widthPixels;
            screenHeight = real.heightPixels;
        } else {
            screenWidth = displayWidth;
            screenHeight = displayHeight;
        }
    }

    /** Reads the sizes for the page about to be shown, which in split screen has its own width. */
    public static void setupWindow(Activity activity) {
        init(activity);
        DisplayMetrics page = activity.getResources().getDisplayMetrics();
        contentWidth = page.widthPixels;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        if (context == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.w("ScreenUtil", "getPackageInfo", e);
            return null;
        }
    }
}
