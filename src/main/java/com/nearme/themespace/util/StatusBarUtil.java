/*
 * Reads device and build facts, such as theme OS, ROM and app versions, brand, region, model and
 * encryption mode, mostly from system properties. Several of these are kept in static fields that
 * the owning getter fills on its first call. It also colours the status and navigation bars,
 * measures system bars, and replaces or adds fragments. setNavigationBarColorIfNeeded relies on
 * hasSoftNavigationKeys and on getNavigationBarHeight. getNavigationBarHeight detects the bar from
 * display metrics on Android Q and above, and asks the window manager service below that. Many
 * later public methods are one-line aliases that forward to these getters, to DeviceUtils or to
 * SystemUtil.
 */
package com.nearme.themespace.util;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.SystemProperties;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.view.Display;
import android.view.IWindowManager;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;

import com.nearme.common.util.AppUtil;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.activities.BaseActivity;

public final class StatusBarUtil {
    private static final String[] PERMISSIONS = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_PHONE_STATE"};

    /**
     * -1 means not yet loaded. A failed package lookup leaves it at -1, so getVersionCode tries
     * again on its next call.
     */
    private static int cachedVersionCode = -1;
    /**
     * themeOsVersion, brand and region stay null until their getters first fill them, and are then
     * kept for the process. region is cached only through getRegion(true).
     */
    private static String themeOsVersion = null;
    private static String brand = null;
    private static String region = null;
    /**
     * An empty value here does not count as cached, so getOpporomVersion reads the property again
     * on every call while it is missing.
     */
    private static String OPPOROM_VERSION = null;

    /**
     * A missing or empty property becomes "0", so isVersionAtLeast803 can still parse it and
     * reports false. The debug log runs on every call, cached or not.
     */
    public static String getThemeOsVersion() {
        if (themeOsVersion == null) {
            themeOsVersion = SystemProperties.get("ro.oppo.theme.version");
            if (themeOsVersion == null || themeOsVersion.equals("")) {
                themeOsVersion = "0";
            }
        }
        TSpaceLog.logDebug("SystemUtility", "THEME_OS_VERSION : " + themeOsVersion);
        return themeOsVersion;
    }

    /**
     * The sub-brand property wins, then Build.BRAND; both are matched against "realme" ignoring
     * case. Otherwise ro.product.brand is read with "UNKNOWN" as its default, and "OPPO" is used
     * only for a null or blank result.
     */
    public static String getBrand() {
        if (brand == null) {
            String realMeBrand = SystemProperties.get("ro.product.brand.sub");
            if ("realme".equalsIgnoreCase(realMeBrand)) {
                brand = "realme";
            } else if ("realme".equalsIgnoreCase(Build.BRAND)) {
                brand = "realme";
            } else {
                brand = SystemProperties.get("ro.product.brand", "UNKNOWN");
                if (brand == null || brand.trim().equals("")) {
                    brand = "OPPO";
                }
            }
        }
        return brand;
    }

    /**
     * With toCache true, the first read is kept and an empty value becomes "CN". With false, the
     * property is read on every call, and the cached value is neither used nor updated.
     */
    public static String getRegion(boolean toCache) {
        if (toCache) {
            if (region == null) {
                region = SystemProperties.get("persist.sys.oppo.region", "CN");
                if (TextUtils.isEmpty(region)) {
                    region = "CN";
                }
            }
            return region;
        } else {
            return SystemProperties.get("persist.sys.oppo.region", "CN");
        }
    }

    /**
     * Never returns null: a null read is normalised to "", the same value that marks the cache as
     * unfilled.
     */
    public static String getOpporomVersion() {
        if (OPPOROM_VERSION == null || OPPOROM_VERSION.equals("")) {
            OPPOROM_VERSION = SystemProperties.get("ro.build.version.opporom");
            if (OPPOROM_VERSION == null || OPPOROM_VERSION.equals("")) {
                OPPOROM_VERSION = "";
            }
        }
        return OPPOROM_VERSION;
    }

    private static boolean oppoExpSupported = false;
    private static boolean oppoExpChecked = false;

    /**
     * The check counts as done only once an app context exists. Calls made before that return
     * false without recording it, so a later call still performs the real check.
     */
    public static boolean isOppoExp() {
        if (!oppoExpChecked) {
            if (AppUtil.getAppContext() != null) {
                oppoExpSupported = AppUtil.getAppContext().getPackageManager().hasSystemFeature("oppo.version.exp");
                oppoExpChecked = true;
            }
        }
        return oppoExpSupported;
    }

    public static String getModel() {
        boolean isInvalidModel = Build.MODEL == null ||
                "null".equals(Build.MODEL) ||
                "".equals(Build.MODEL);
        return isInvalidModel ? "0" : Build.MODEL;
    }

    /**
     * Reads this app's own versionCode from the PackageManager once and reuses it. If the lookup
     * fails, the stack trace is printed and -1 is returned.
     */
    public static int getVersionCode(Context ctx) {
        if (cachedVersionCode == -1) {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = null;
            try {
                pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (pi != null) {
                cachedVersionCode = pi.versionCode;
            }
        }
        return cachedVersionCode;
    }

    /**
     * ThemeApp.themeVersion is shared with the application class, and -1 there means not loaded.
     * isOldThemeVersion counts any value below 12 as old, including -1 if loading leaves it there.
     */
    public static int getThemeVersion() {
        if (ThemeApp.themeVersion == -1) {
            ThemeApp.themeVersion = ThemeApp.loadThemeVersion();
        }
        return ThemeApp.themeVersion;
    }

    public static boolean isOldThemeVersion() {
        return getThemeVersion() < 12;
    }

    /**
     * Starts from 25dp converted to pixels, and uses the framework's status_bar_height dimension
     * instead when getIdentifier finds it (it returns 0 for a missing resource).
     */
    public static int getStatusBarHeight(Context context) {
        int result = DensityUtil.dpToPx(25.0);
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public static boolean canRemoveThemeSpaceLib() {
        boolean isCanRemoveLib = SystemProperties.getBoolean("is_can_remove_themespacelib", false);
        TSpaceLog.logDebug("SystemUtility", ("isCanRemoveThemeSpaceLib isCanRemoveLib : " + isCanRemoveLib));
        return isCanRemoveLib;
    }

    /**
     * Parses the whole version as an integer: "803" or higher gives true, and the "0" fallback
     * gives false. Text that is not a plain integer, such as one with dots, is caught, printed and
     * reported as false.
     */
    public static boolean isVersionAtLeast803() {
        boolean isVer803 = false;
        String version = getThemeOsVersion();
        try {
            isVer803 = Integer.parseInt(version) >= 803;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isVer803;
    }

    /**
     * Does nothing unless ThemeApp.navBarColorEnabled is set and the platform is Lollipop or
     * newer. The draws-system-bar-backgrounds flag must be on for the window to paint the bar in
     * this colour.
     */
    public static void setWindowNavigationBarColor(Window window, int color) {
        if (ThemeApp.navBarColorEnabled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setNavigationBarColor(color);
            }
        }
    }

    /**
     * Maps 1 to setStatusTextColor(context, false) and 0 to true. Any other value leaves the
     * status text unchanged.
     */
    public static void setStatusTextColorMode(Context context, int color) {
        if (color == 1) {
            BaseActivity.setStatusTextColor(context, false);
        } else if (color == 0) {
            BaseActivity.setStatusTextColor(context, true);
        }
    }

    /**
     * Used by getNavigationBarHeight below Android Q. A RemoteException from the window manager
     * service is logged and treated as no bar.
     */
    private static boolean hasSoftNavigationBar() {
        try {
            IWindowManager wms = WindowManagerGlobal.getWindowManagerService();
            return wms.hasNavigationBar(Display.DEFAULT_DISPLAY);
        } catch (RemoteException e) {
            Log.w("SystemUtility", "hasSoftNavigationBar() " + e.toString());
        }
        return false;
    }

    /**
     * Returns 0 unless the framework's navigation_bar_height dimension exists and a bar is
     * detected. When both hold, the result is that dimension, not the measured gap.
     */
    public static int getNavigationBarHeight(Context context) {
        int result = 0;
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        boolean hasNavigationBar = false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();

            DisplayMetrics realMetrics = new DisplayMetrics();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                display.getRealMetrics(realMetrics);
            }

            int realWidth = realMetrics.widthPixels;
            int realHeight = realMetrics.heightPixels;

            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);

            int displayWidth = metrics.widthPixels;
            int displayHeight = metrics.heightPixels;

            // Any positive gap between the full display and the app area counts as a bar. For
            // example, a real size of 1080×2400 against 1080×2280 leaves a gap of 120.
            hasNavigationBar = (realWidth - displayWidth) > 0 || (realHeight - displayHeight) > 0;

        } else {
            hasNavigationBar = hasSoftNavigationBar();
        }

        if (resourceId > 0 && hasNavigationBar) {
            result = resources.getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * From Jelly Bean MR1 on, only the real and app heights are compared, so a bar that takes
     * width instead of height yields false. Older versions report soft keys when the device has
     * neither a permanent menu key nor a hardware back key.
     */
    public static boolean hasSoftNavigationKeys(Context activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Display d = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

            Point realDisplaySize = new Point();
            Point displaySize = new Point();

            d.getSize(displaySize);
            d.getRealSize(realDisplaySize);

            return realDisplaySize.y != displaySize.y;
        } else {
            boolean hasMenuKey = ViewConfiguration.get(activity).hasPermanentMenuKey();
            boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
            return !hasMenuKey && !hasBackKey;
        }

    }

    /**
     * Arguments are attached before the commit. commit() runs later and throws if the activity has
     * already saved its state, so call this while the activity is active.
     */
    public static void replaceFragment(Activity activity, int container, Fragment fragment, Bundle args) {
        FragmentManager manager = activity.getFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();

        fragment.setArguments(args);
        transaction.replace(container, fragment);
        transaction.commit();
    }

    /**
     * Both ends are inclusive, and reversed bounds are swapped first. For 3 and 5, Math.random() *
     * 3 lies in [0, 3), its int part is 0, 1 or 2, and adding 3 gives 3, 4 or 5.
     */
    public static int randomInRange(int min, int max) {
        if (min > max) {
            int temp = min;
            min = max;
            max = temp;
        }
        return min + (int) (Math.random() * ((max - min) + 1));
    }

    private static boolean fbeChecked = false;
    private static boolean fbeEnabled = false;

    /**
     * True only when the crypto type is "file", the crypto state is "encrypted" and the platform
     * is O or newer. Once fbeChecked is set, the answer is fixed for the process.
     */
    public static boolean isFbeEnabled() {
        if (!fbeChecked) {
            fbeEnabled = "file".equals(SystemProperties.get("ro.crypto.type", "")) && "encrypted".equals(SystemProperties.get("ro.crypto.state", ""));
            // only when FBE is enabled and android version is greater than N
            fbeEnabled = fbeEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
            fbeChecked = true;
            Log.d("SystemUtility", "IsFbeEnabled = " + fbeEnabled);
        }

        return fbeEnabled;
    }

    /**
     * Splits the theme_version_metadata string from the package's metadata on dots and prefixes
     * only the first character of the major part to the trimmed minor part. For example, "8.010"
     * gives "8010", which is rounded down to the hundred, 8000, so the result is (8000, "010"). A
     * missing package or metadata, a non-string value, a value without a dot, or non-numeric parts
     * all return null.
     */
    public static Pair<Integer, String> getThemeVersionFromPackage(String packageName) {
        Pair<Integer, String> pair = null;
        try {
            ApplicationInfo info = ThemeApp.appContext.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            Object versionValueObject = info.metaData.get("theme_version_metadata");
            if (versionValueObject instanceof String) {
                String versionValue = String.valueOf(versionValueObject);
                String[] versions = versionValue.split("\\.");
                if (versions != null && versions.length > 1 && versions[1] != null) {
                    String minVersion = versions[1].trim();
                    String majVersion = versions[0].trim();
                    String fullVersion = majVersion.substring(0, 1) + minVersion;
                    int nVer = Integer.parseInt(fullVersion);
                    int sVer = nVer / 100 * 100;
                    pair = new Pair<>(sVer, minVersion);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pair;
    }

    /**
     * A null activity is ignored. The colour is skipped only when no soft keys show but
     * getNavigationBarHeight still reports a bar; every other case recolours on Lollipop and
     * newer. ThemeApp.navBarColorEnabled is not consulted.
     */
    public static void setNavigationBarColorIfNeeded(Activity ctx, int color) {
        if (ctx == null) {
            return;
        }
        if (!hasSoftNavigationKeys(ctx)) {
            if (getNavigationBarHeight(ctx) > 0) {
                return;
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ctx.getWindow().setNavigationBarColor(color);
        }
    }
    /** The theme OS version the system reports, as themes' edit versions are compared with it. */
    public static String getOsVersion() {
        return getThemeOsVersion();
    }

    /**
     * Returns the same cached value, with the same "0" fallback, as getThemeOsVersion.
     */
    public static String getSystemThemeVersion() {
        return getThemeOsVersion();
    }

    public static String getStatusBarKey() {
        return getThemeOsVersion();
    }

    /**
     * Differs from getThemeOsVersion only by letter case, but forwards to DeviceUtils instead of
     * the cached property read.
     */
    public static String getThemeOSVersion() {
        return DeviceUtils.getThemeOSVersion();
    }

    public static String getColorOSVersion() {
        return DeviceUtils.getColorOSVersion();
    }

    public static int getColorOSVersionCode() {
        return DeviceUtils.getColorOSVersionCode();
    }

    public static String getProductBrand() {
        return DeviceUtils.getProductBrand();
    }

    public static String getMobileName() {
        return DeviceUtils.getMobileName();
    }

    /** The device model, which special themes are bound to. */
    public static String getDeviceKeyword() {
        return DeviceUtils.getDeviceModel();
    }

    /** The ROM version that limited-edition products name in their limitedVersion. */
    public static String getRomVersion() {
        return getOpporomVersion();
    }

    /**
     * The ROM's brand name; with toCache false the property is read again, as in getRegion.
     */
    public static String getRomName(boolean toCache) {
        // The uncached branch skips getBrand's realme checks and blank fallback, and defaults to
        // "" rather than "UNKNOWN".
        return toCache ? getBrand() : SystemProperties.get("ro.product.brand", "");
    }

    /** The MCC and MNC of the SIM's operator, or "" without a SIM or context. */
    public static String getOperatorCode() {
        Context context = AppUtil.getAppContext();
        if (context == null) {
            return "";
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String code = tm != null ? tm.getSimOperator() : null;
        return code == null ? "" : code;
    }

    /** The current theme's id, as the theme applier saves it in the system settings. */
    public static String getCurrentUuid() {
        // Returns null, not "", when no app context exists yet, unlike getOperatorCode.
        Context context = AppUtil.getAppContext();
        return context == null ? null : com.nearme.themespace.settings2.SettingsHelper.SystemSettingsCompat
                .getSystemString(context.getContentResolver(), "persist.sys.oppo.theme_uuid");
    }

    /** The file the system reads the theme-changed flags from before Android Q. */
    public static String getThemeFlagsPath() {
        return com.nearme.themespace.ThemePaths.systemThemeDataDir + "theme_flags";
    }

    /**
     * The theme version of an installed theme package as text, and its minor part ("001" for the
     * first build); null when the package or its metadata is missing.
     */
    public static Pair<String, String> getVersionPair(String packageName) {
        // The integer part becomes text, so (8000, "010") turns into ("8000", "010").
        Pair<Integer, String> pair = getThemeVersionFromPackage(packageName);
        return pair == null ? null : new Pair<>(String.valueOf(pair.first), pair.second);
    }

    public static Pair<String, String> getLocalThemeVersion(String packageName) {
        return getVersionPair(packageName);
    }

    /** Newer ROMs apply fonts themselves and carry no theme space lib. */
    public static boolean isNewRomVersion() {
        return canRemoveThemeSpaceLib();
    }

    /** Files and settings must be reached before the first unlock where storage is file-encrypted. */
    public static boolean isDirectBootSupported() {
        return isFbeEnabled();
    }

    public static boolean isEnglishLocale() {
        return SystemUtil.isEnglishLocale();
    }

    /** Newer overseas systems keep the lock screen pictorial's on/off among their settings. */
    public static boolean isPictorialSwitchSupported() {
        // Support is judged only by the setting existing; any stored value counts.
        Context context = AppUtil.getAppContext();
        return context != null
                && Settings.System.getString(context.getContentResolver(), "pictorial switch") != null;
    }

    /**
     * Checks only that the framework defines the status_bar_height dimension, not whether a status
     * bar is shown.
     */
    public static boolean hasStatusBar(Context context) {
        return context.getResources().getIdentifier("status_bar_height", "dimen", "android") > 0;
    }

    public static int getNavBarHeight(Activity activity) {
        return getNavigationBarHeight(activity);
    }

    /**
     * Uses the display-size comparison of hasSoftNavigationKeys, not the dimension-based check of
     * getNavBarHeight, so the two can disagree.
     */
    public static boolean hasNavigationBar(Activity activity) {
        return hasSoftNavigationKeys(activity);
    }

    public static int randomInt(int min, int max) {
        return randomInRange(min, max);
    }

    public static void setStatusBarTextMode(Context context, int color) {
        setStatusTextColorMode(context, color);
    }

    /** Draws the status bar in the given colour. */
    public static void applyStatusBarStyle(Window window, int color) {
        // Without the draws-system-bar-backgrounds flag, the window would not paint the status bar
        // colour. Below Lollipop, nothing changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }

    public static void setStatusBarColor(Activity activity, int color) {
        if (activity != null) {
            applyStatusBarStyle(activity.getWindow(), color);
        }
    }

    /** As replaceFragment, but the fragment is added over what the container holds. */
    public static void addFragment(Activity activity, int container, Fragment fragment, Bundle args) {
        FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
        fragment.setArguments(args);
        transaction.add(container, fragment);
        transaction.commit();
    }
}
