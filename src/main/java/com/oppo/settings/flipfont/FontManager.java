/*
 * Applies a custom font system-wide. A font is taken from another package's assets or from a
 * caller's stream and FontWriter copies it to one fixed file under the font directory; to return
 * to the default font, that file is deleted instead. The current configuration is then fetched,
 * its flip-font value is set to a random number, and it is pushed back through the activity
 * manager. The package name is stored in the current_typeface system setting. On ColorOS v3 or
 * later, a background thread then has InstallFont kill the recent package and the app process.
 */
package com.oppo.settings.flipfont;

import android.app.ActivityManagerNative;
import android.app.IActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.RemoteException;
import android.os.SystemProperties;
import android.provider.Settings;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Random;

public class FontManager {

    private static final String TAG = "Theme_JAR";
    /**
     * setNewFormatFont tests for this substring; any package name that contains it takes the
     * reset-to-default path instead of copying assets.
     */
    private static final String SYSTEM_DEFAULT_FONT = "system.default.font";
    private static final String DFLT_SYSTEM_FONT_PKG = "com.monotype.android.font.system.default.font";

    /**
     * Every copy goes to this one file name, so applying a new font replaces the previous one.
     */
    private static final String ColorOS_FONT_NAME = "ColorOS-Regular.ttf";
    private static final String SYS_CURRENT_FONT = "current_typeface";
    public static final String CURRENT_FONT = "current_typeface";
    public static final String ColorOSVersion = SystemProperties.get("ro.build.version.opporom");
    /**
     * Used on setNewFormatFont's default-font path instead of that method's context argument.
     */
    private Context mContext = null;

    public FontManager(Context context, String packageName) {
        mContext = context;
    }

    /**
     * Pauses 100 ms, then pushes a configuration whose extra flip-font value is a fresh random
     * number in 0..10000. Unlike setConfig it has no fallback: when the extra field is missing,
     * the NoSuchFieldError is logged and no update is sent.
     */
    public static void notifySystem(Context context) {
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        try {
            Random gen = new Random(System.currentTimeMillis());
            IActivityManager am = ActivityManagerNative.getDefault();
            Configuration config = am.getConfiguration();
            setExtraFlipFont(config, (0 + gen.nextInt(10000 + 1)));
            // Above API 25 (N_MR1) the persistent update call is used; older releases use
            // updateConfiguration.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
                am.updatePersistentConfiguration(config);
            } else {
                am.updateConfiguration(config);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException: ", e);
            return;
        } catch (NoSuchFieldError e) {
            Log.e(TAG, "NoSuchFieldError: ", e);
            return;
        }

    }

    public boolean setNewFormatFont(final Context context, String packageName) {
        Log.d(TAG, "FontManager setNewFormatFont packageName : " + packageName);

        // Returns false for a null name, an uninstalled package or an asset that fails to open.
        // Otherwise it returns true even if the copy failed, because FontWriter handles its own
        // copy errors.
        if (packageName == null) {
            return false;
        } else {
            Resources res;
            // Reset path: deletes the installed font file instead of copying one, then notifies
            // through notifySystem rather than setConfig.
            if (packageName.contains(SYSTEM_DEFAULT_FONT)) {
                setDefaultSystemFont(mContext);
                notifySystem(context);
            } else {
                try {
                    res = context.getPackageManager().getResourcesForApplication(packageName);
                } catch (PackageManager.NameNotFoundException e) {
                    Log.e(TAG, "NameNotFoundException: ", e);
                    return false;
                }

                AssetManager am = res.getAssets();
                String prefix = "fonts/";
                // Takes the first .ttf entry listed under fonts/ in the package's assets.
                String fontName = getFontName(am);

                FontWriter fontWriter = new FontWriter();
                File fontDir = fontWriter.createFontDirectory();

                InputStream is;
                try {
                    is = am.open(prefix + fontName);
                    fontWriter.copyFontFileInternet(fontDir, is, ColorOS_FONT_NAME);
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }
                setConfig();
            }
            // This also runs on the reset path, so the package name passed in overwrites the
            // default package name that setDefaultSystemFont just stored.
            Settings.System.putString(context.getContentResolver(), SYS_CURRENT_FONT, packageName);
            // This compares the major number of the lowercased version string, so "v3.2" and
            // "v11.0" pass and "v2.1" does not.
            if (isColorOSV3OrLater(ColorOSVersion)) {

                // The kills run on their own thread so this method returns without waiting for
                // them.
                new Thread() {

                    @Override
                    public void run() {
                        InstallFont fontManager=new InstallFont(context);
                        fontManager.killRecentPackage(context);
                        fontManager.killAppProcess();
                        super.run();
                    }
                }.start();
            }

            return true;
        }
    }

    /**
     * apply for fonts
     *
     * @param inputStream : font file input stream
     * @return true:set font success, false failed
     */
    public boolean setFontInputStream(final Context context, InputStream inputStream) {
        Log.d(TAG, "FontManager setFontInputStream !");

        // Only a null stream gives false; any non-null stream returns true. Unlike
        // setNewFormatFont, this path does not update current_typeface.
        if (inputStream == null) {
            return false;
        } else {
            FontWriter fontWriter = new FontWriter();
            File fontDir = fontWriter.createFontDirectory();
            // copyFontFileInternet closes the stream in its finally block, so the caller cannot
            // read it again afterwards.
            fontWriter.copyFontFileInternet(fontDir, inputStream, ColorOS_FONT_NAME);
            setConfig();

            if (isColorOSV3OrLater(ColorOSVersion)) {

                new Thread() {

                    @Override
                    public void run() {
                        InstallFont fontManager=new InstallFont(context);
                        fontManager.killRecentPackage(context);
                        fontManager.killAppProcess();
                        super.run();
                    }
                }.start();
            }
            return true;
        }
    }

    /**
     * get the first .ttf font file name in the assets "fonts" folder
     *
     * @param am : assetManager
     * @return fontName on success, null if none found or on failure
     *
     */
    private static String getFontName(AssetManager am) {
        try {
            String[] fonts = am.list("fonts");
            // An empty listing, or one with no .ttf entries, falls through to the null return.
            for (int i = 0; i < fonts.length; i++) {
                if (fonts[i].endsWith(".ttf")) {
                    return fonts[i];
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static boolean isColorOSV3OrLater(String version) {
        if (version == null) {
            return false;
        }
        String v = version.toLowerCase();
        int end = 1;
        // The scan stops at index 10, so at most nine digits reach parseInt and the value stays
        // below Integer.MAX_VALUE. For "V10.1", the lowercased "v10.1" stops at end = 3 and parses
        // 10.
        while (end < v.length() && end < 10 && Character.isDigit(v.charAt(end))) {
            end++;
        }
        if (v.startsWith("v") && end > 1) {
            return Integer.parseInt(v.substring(1, end)) >= 3;
        }
        // Reached when there is no "v" followed by a digit. Plain string ordering then decides:
        // for "x5", 'x' sorts after 'v', so it passes.
        return v.compareTo("v3.0") >= 0;
    }

    private static void setConfig() {
        IActivityManager am = ActivityManagerNative.getDefault();
        try {
            // An interrupt during the pause is only printed; the update still goes ahead.
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        try {
            Configuration config = am.getConfiguration();
            Random gen = new Random(System.currentTimeMillis());
            try {
                setExtraFlipFont(config, (0 + gen.nextInt(10000 + 1)));
            } catch (Error e) {
                // Extra configuration not available: set the flip font field by reflection
                try {
                    // Any declared field of Configuration named FlipFont, case ignored, receives a
                    // second random value.
                    Field[] mFLields = config.getClass().getDeclaredFields();
                    for (Field filed : mFLields) {
                        if ("FlipFont".equalsIgnoreCase(filed.getName())) {
                            filed.setInt(config, (0 + gen.nextInt(10000 + 1)));
                        }
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            } finally {
                // Because this is in finally, the configuration is pushed whether the extra field,
                // the reflective fallback or neither was written.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
                    am.updatePersistentConfiguration(config);
                } else {
                    am.updateConfiguration(config);
                }
            }

        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException e=" + e);
        }


    }

    public static void setDefaultSystemFont(Context context) {
        File file = new File(FontWriter.ColorOS_FONT_DIRECTORY + ColorOS_FONT_NAME);

        if (file.exists()) {
            Log.d(TAG, "fontFile: [" + file.getAbsolutePath() + "] exist!");
            // Sets mode 755 on the file before deleting it. The delete result is only logged, and
            // a failed delete still records the default package.
            FontWriter.changeFilePermission(file.getAbsolutePath());
            boolean deleteOK = file.delete();
            Log.d(TAG, "setDefaultSystemFont: " + deleteOK);
        } else {
            Log.d(TAG, "fontFile: [" + file.getAbsolutePath() + "] not exist!");
        }

        Settings.System.putString(context.getContentResolver(), SYS_CURRENT_FONT, DFLT_SYSTEM_FONT_PKG);
    }

    /**
     * Writes mFlipFont of the maker's extra configuration (Configuration.mOppoExtraConfiguration);
     * throws NoSuchFieldError where the framework has none.
     */
    private static void setExtraFlipFont(Configuration configuration, int value) {
        try {
            // Both lookups use getField, so only public fields match. Any
            // ReflectiveOperationException becomes a NoSuchFieldError, which notifySystem and
            // setConfig catch.
            Object extra = Configuration.class.getField("mOppoExtraConfiguration").get(configuration);
            extra.getClass().getField("mFlipFont").setInt(extra, value);
        } catch (ReflectiveOperationException e) {
            throw new NoSuchFieldError(e.getMessage());
        }
    }
}
