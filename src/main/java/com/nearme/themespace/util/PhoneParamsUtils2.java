/*
 * Reads the app's own version name and code from the package manager, hides the soft keyboard,
 * reports whether the screen is on, and measures the default display. initScreenParam fills the
 * public static screen fields, which act as a shared lazily filled cache. getScreenSizeKey and
 * getScreenSizeText call it first, so those fields are populated before they are formatted.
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

public final class PhoneParamsUtils2 {
    /**
     * Process-wide cache written by initScreenParam; a zero in any of these fields means it has
     * not been measured yet.
     */
    public static float screenDensity = 0.0f;
    public static int screenHeight = 0;
    public static int screenLongSide = 0;
    public static int screenShortSide = 0;
    public static int screenWidth = 0;

    /**
     * Looks up this app's own PackageInfo with no flags and returns "" when the lookup fails or
     * yields null, so callers never get an exception.
     */
    public static String getVersionName(Context mContext) {
        PackageManager packageManager = mContext.getPackageManager();
        try {
            PackageInfo packInfo = packageManager.getPackageInfo(mContext.getPackageName(), 0);
            return packInfo != null ? packInfo.versionName : "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Same lookup as getVersionName, with 0 as the fallback for failure or null info.
     */
    public static int getVersionCode(Context mContext) {
        PackageManager packageManager = mContext.getPackageManager();
        try {
            PackageInfo packInfo = packageManager.getPackageInfo(mContext.getPackageName(), 0);
            return packInfo != null ? packInfo.versionCode : 0;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static void hideKeyboard(Context mContext, EditText editText) {
        ((InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(editText.getWindowToken(),0);
    }

    /**
     * Long side comes first regardless of orientation, e.g. a 1080x2400 display gives "2400#1080"
     * in portrait and in landscape.
     */
    public static String getScreenSizeKey(Context mContext) {
        initScreenParam(mContext);
        return screenLongSide + "#" + screenShortSide;
    }

    public static String getScreenSizeText(Context mContext) {
        initScreenParam(mContext);
        return screenLongSide + "x" + screenShortSide;
    }

    /**
     * Two independent caches are refreshed: width, height and density from DisplayMetrics, and the
     * long and short sides from the real display size.
     */
    public static void initScreenParam(Context context) {
        // Re-measures when unset or when width exceeds height, so a cached landscape reading is
        // replaced on a later call.
        if (screenWidth == 0 || screenHeight == 0 || screenWidth > screenHeight) {
            DisplayMetrics dm = new DisplayMetrics();
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay()
                    .getMetrics(dm);
            screenDensity = dm.density;
            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;
        }
        // The short > long case cannot arise from the max/min assignment below, so in practice
        // this block runs until both sides are non-zero.
        if (screenShortSide == 0 || screenLongSide == 0 || screenShortSide > screenLongSide) {
            Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            try {
                Point size = new Point();
                // getRealSize includes system decorations, so these sides can exceed the
                // DisplayMetrics width and height above.
                display.getRealSize(size);
                screenLongSide = Math.max(size.x, size.y);
                screenShortSide = Math.min(size.x, size.y);
            } catch (Exception e) {
                ThemeLog.logWarn("PhoneParamsUtils", "initScreenParam, e = " + e);
                // Fallback on any exception uses the display's width and height, still ordered
                // with max/min.
                screenLongSide = Math.max(display.getWidth(), display.getHeight());
                screenShortSide = Math.min(display.getWidth(), display.getHeight());
            }
        }
    }

    /**
     * Returns false when the power service is unavailable or any exception is thrown, so false can
     * also mean "unknown".
     */
    public static boolean isScreenOn(Context mContext) {
        boolean mResult = false;
        try {
            PowerManager mPm = (PowerManager) mContext.getApplicationContext().getSystemService(Context.POWER_SERVICE);
            if (mPm != null) {
                mResult = mPm.isScreenOn();
            }
        } catch (Exception e) {
        }
        return mResult;
    }
}
