/*
 * Static helpers for app version, hiding the soft keyboard, screen-on state and screen size.
 * initScreenParams fills the shared public static fields, and the two size-string getters call it
 * first and then read them. density, screenWidth and screenHeight come from display metrics.
 * maxSide and minSide come from the real display size, so the pair is the same in either
 * orientation. Code that reads the fields directly sees 0 until initScreenParams has run.
 */
package com.nearme.themespace.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public final class PhoneParamsUtils {
    public static float density;
    public static int maxSide = 0;
    public static int minSide = 0;
    public static int screenHeight = 0;
    public static int screenWidth = 0;

    /**
     * Returns "" when the package lookup fails.
     */
    public static String getAppVersionName(Context paramContext) {
        PackageManager packageManager = paramContext.getPackageManager();
        String versionName = "";
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(paramContext.getPackageName(), 0);
            if (packageInfo != null)
                versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException nameNotFoundException) {
            nameNotFoundException.printStackTrace();
        }
        return versionName;
    }

    /**
     * Returns 0 when the package lookup fails.
     */
    public static int getAppVersionCode(Context paramContext) {
        int versionCode = 0;
        PackageManager packageManager = paramContext.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(paramContext.getPackageName(), 0);
            if (packageInfo != null)
                versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException nameNotFoundException) {
            nameNotFoundException.printStackTrace();
        }
        return versionCode;
    }

    public static void hideSoftInput(Context context, EditText editText) {
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).
                hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Example: a real size of 1080 by 2400 gives "2400#1080", and getScreenResolution gives
     * "2400x1080".
     */
    public static String getScreenSizeString(Context context) {
        initScreenParams(context);
        return maxSide + "#" + minSide;
    }

    public static String getScreenResolution(Context context) {
        initScreenParams(context);
        return maxSide + "x" + minSide;
    }

    public static void initScreenParams(Context context) {
        // Re-read when unset or when width exceeds height, so values captured in landscape are
        // fetched again on every call until a portrait read is stored.
        if (screenWidth == 0 || screenHeight == 0 || screenWidth > screenHeight) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).
                    getDefaultDisplay().getMetrics(displayMetrics);
            density = displayMetrics.density;
            screenWidth = displayMetrics.widthPixels;
            screenHeight = displayMetrics.heightPixels;
        }

        // Computed once unless the values are unset or inverted. If getRealSize throws, the
        // display's plain width and height are used instead.
        if (minSide == 0 || maxSide == 0 || minSide > maxSide) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            try {
                Point point = new Point();
                display.getRealSize(point);
                maxSide = Math.max(point.x, point.y);
                minSide = Math.min(point.x, point.y);
            } catch (Exception e) {
                TSpaceLog.logToFile("PhoneParamsUtils", "initScreenParam, e = " + e);
                maxSide = Math.max(display.getWidth(), display.getHeight());
                minSide = Math.min(display.getWidth(), display.getHeight());
            }
            TSpaceLog.logDebug("PhoneParamsUtils", "screen is: " + maxSide + "x" + minSide);
        }
    }

    /**
     * Any exception, including a missing service, gives false.
     */
    public static boolean isScreenOn(Context context) {
        try {
            return ((PowerManager) context.getApplicationContext()
                    .getSystemService(Context.POWER_SERVICE)).isScreenOn();
        } catch (Exception e) {

        }
        return false;
    }
}
