/*
 * Sets desktop and lock-screen wallpapers, records wallpaper names in system settings, and looks
 * up a default wallpaper drawable. On API 24 and later a lock-screen bitmap goes through
 * setWallpaper. That method saves the bitmap through saveBitmap into a cache file in the app's
 * files directory and streams the file to WallpaperManager. Older versions instead write
 * keyguardwallpaper.png into the keyguard package's files directory, keep or empty a backup copy
 * according to the "festivel" setting, and broadcast a change intent. The default-wallpaper lookup
 * checks the cota, custom and operator image files in that order, then resolves a dynamic
 * wallpaper component chosen by phone color and caches it in a static map. Callers obtain the
 * single instance through getInstance, which keeps the first context it is given.
 */
package com.heytap.wallpapersetter;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.os.SystemProperties;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;
import android.util.Xml;

import com.heytap.wallpaper.BaseUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class WallpaperSetter {

    /**
     * Selects which half of the "desktop;keyguard" name pair setWallpaperName replaces; ALL
     * replaces both halves.
     */
    public enum WallpaperType {
        DESKTOP,
        KEYGUARD,
        ALL
    }

    private  static final String TAG = "WS.WallpaperSetter";
    /**
     * Name written to the "currentwallpaper" setting for bitmaps that do not come from a named
     * resource.
     */
    private  static final String UNOFFICIAL_WALLPAPER = "unofficial";
    private Context context = null;
    private WallpaperManager wallpaperManager = null;
    /**
     * The three directory paths are resolved once, at class initialisation, through the reflective
     * lookups below, which fall back to fixed root paths; later changes in the environment are not
     * picked up.
     */
    private static final String oppoProductDir = getOppoProductDirectory().getAbsolutePath();
    private static final String oppoCustomDir = getOppoCustomDirectory().getAbsolutePath();
    private static final String oppoCotaDir = getOppoCotaDirectory().getAbsolutePath();
    private static WallpaperSetter sInstance = null;
    /**
     * When true, the pre-API-24 keyguard bitmap path recycles the caller's bitmap once it has been
     * written to the file.
     */
    private boolean recycleBitmap = false;

    /**
     * Caches the dynamic wallpaper package and class found by phone color, keyed by the same names
     * as the XML tags. It is static, so all callers share it, and nothing in this class removes
     * entries.
     */
    private static Map<String, String> componentOverrides = new ArrayMap();

    private WallpaperSetter(Context context) {
        this.context = context;
        wallpaperManager = WallpaperManager.getInstance(context);
    }

    /**
     * Every call after the first returns the same instance, whatever context is passed; only the
     * first context is stored and used for settings and broadcasts.
     */
    public static WallpaperSetter getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new WallpaperSetter(context);
        }
        return sInstance;
    }

    /**
     * Calls setBitmap without target flags; an IOException is only logged, so the caller receives
     * no failure signal.
     */
    public final void setDeskWallpaper(Bitmap bitmap) {
        try {
            if (wallpaperManager != null) {
                Log.i(TAG, "setDeskWallpaper. bitmap = " +bitmap);
                wallpaperManager.setBitmap(bitmap);
            }
        } catch (IOException e) {
            Log.e(TAG, "setDeskWallpaper IOException");
        }
    }

    public final void setKeyguardWallpaperBitmap(Bitmap bitmap,boolean needKeyguard,boolean isPictorial) {
        setKeyguardWallpaperBmp(bitmap, needKeyguard,UNOFFICIAL_WALLPAPER, isPictorial);
    }

    /**
     * On API 24 and later only setWallpaper with which 2 runs, and needKeyguard, currentName and
     * isPictorial have no effect there; setWallpaper records "unofficial" itself when it succeeds.
     * The remaining steps apply only to older versions.
     */
    private void setKeyguardWallpaperBmp(Bitmap bitmap, boolean needKeyguard,String currentName, boolean isPictorial) {
        if (bitmap == null) {
            Log.w(TAG, "setKeyguardWallpaperBmp bitmap = null");
            return ;
        }
        boolean writeSuccess = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            setWallpaper(context, bitmap, 2);
        } else {
            Context keyguardContext = getKeyguardContext();
            // The "festivel" flag holds the previous state. Going from off to on backs up the
            // current keyguard image before it is overwritten, and going from on to off empties
            // the backup. Example: the stored value is 0 and needKeyguard is true, so the backup
            // is copied and the flag becomes 1.
            boolean oldShowPictorial = Settings.System.getInt(context.getContentResolver(), "festivel", 0) != 0;
            if (!oldShowPictorial) {
                if (needKeyguard) {
                    backupWallpaperFile();
                }
            }else{
                if(!needKeyguard) {
                    deleteWallpaperFile("keyguardwallpaper_backup.png");
                }
            }
            // The flag is written before the image, so it changes even when the keyguard context
            // cannot be obtained and the method returns early.
            Settings.System.putInt(context.getContentResolver(), "festivel", needKeyguard ? 1 : 0);

            File filesDir = null;
            if (keyguardContext != null) {
                filesDir = keyguardContext.getFilesDir();
            }

            if (filesDir == null) {
                return;
            }
            try {
                // Before API 24, saveBitmap ignores which and writes the bitmap uncropped.
                saveBitmap(keyguardContext, bitmap, keyguardContext.getFileStreamPath("keyguardwallpaper.png").getPath(), 2);
                if (recycleBitmap) {
                    bitmap.recycle();
                }
            } catch (Exception e) {
                writeSuccess = false;
                Log.e(TAG, "setKeyguardWallpaperBmp Exception");
            }
            // The name setting and the broadcast happen only after a successful write; the extra
            // tells the receiver whether to close the pictorial wallpaper.
            if (writeSuccess) {
                setCurrentWallpaper(currentName);
                Intent intent = new Intent("android.intent.action.KEGUARD_WALLPAPER_CHANGED");
                intent.putExtra("close_pictorial_wallpaper", isPictorial);
                context.sendBroadcast(intent);
            }
        }
    }

    public final void setKeyguardTextColor(int color) {
        Log.d(TAG, "setKeyguardTextColor, color = " + color);
        Settings.System.putInt(context.getContentResolver(), "KeyguardWallpaperTxtColor", color);
    }


    /**
     * Copies a raw resource from another package's context into keyguardwallpaper.png. It uses the
     * same "festivel" backup steps as the bitmap path, with isPictorial as the new flag value.
     * Unlike the bitmap path, it has no API-level branch and its broadcast carries no extra.
     */
    public final void setKeyguardWallpaper(Context wallpaperResContext, boolean isPictorial, int resId, String wallpaperCurrentName) {
        FileOutputStream outputStream = null;
        InputStream inputStream = null;
        if (wallpaperResContext == null) {
            Log.w(TAG, "setKeyguardWallpaper wallpaperResContext = null");
            return ;
        } else {
            boolean writeSuccess = true;
            Context keyguardContext = getKeyguardContext();
            boolean oldShowPictorial = Settings.System.getInt(context.getContentResolver(), "festivel", 0) != 0;
            if (!oldShowPictorial) {
                if (isPictorial) {
                    backupWallpaperFile();
                }
            } else {
                if (!isPictorial) {
                    deleteWallpaperFile("keyguardwallpaper_backup.png");
                }
            }

            // As in the bitmap path, the flag is stored before the keyguard context is checked.
            Settings.System.putInt(context.getContentResolver(), "festivel", isPictorial ? 1 : 0);

            File filesDir = null;
            if (keyguardContext != null) {
                filesDir = keyguardContext.getFilesDir();
            }

            if (filesDir == null) {
                return;
            }

            try {
                // resId must exist in wallpaperResContext's resources; otherwise openRawResource
                // throws, the exception is caught, and no setting is written and no broadcast is
                // sent.
                inputStream = wallpaperResContext.getResources().openRawResource(resId);
                outputStream = keyguardContext.openFileOutput("keyguardwallpaper.png", Context.MODE_PRIVATE);
                BaseUtils.copyFile(inputStream, outputStream);
            } catch (Exception e) {
                writeSuccess = false;
                Log.e(TAG, "setKeyguardWallpaper Exception");
            } finally {
                try {
                    if (outputStream != null) {
                        outputStream.close();
                    }
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (Exception e) {
                    Log.e(TAG, "setKeyguardWallpaper Exception");
                }

            }

            if (writeSuccess) {
                setCurrentWallpaper(wallpaperCurrentName);
                Intent intent = new Intent("android.intent.action.KEGUARD_WALLPAPER_CHANGED");
                context.sendBroadcast(intent);
            }
        }
    }

    /**
     * A null name leaves the previous "currentwallpaper" value in place.
     */
    private void setCurrentWallpaper(String current) {
        if (current != null) {
            Settings.System.putString(context.getContentResolver(), "currentwallpaper", current);
        }
    }

    /**
     * Copies keyguardwallpaper.png to keyguardwallpaper_backup.png inside the keyguard package's
     * files directory. It returns false when that context is unavailable or when the source file
     * is missing, because FileNotFoundException is an IOException.
     */
    private boolean backupWallpaperFile() {
        FileOutputStream outputStream = null;
        FileInputStream inputStream = null;

        Context context = getKeyguardContext();
        File file = null;
        if (context != null) {
            file = context.getFilesDir();
        }
        if (file == null) {
            return false;
        }
        try {
            // The path is built from the same files directory that openFileOutput writes into, so
            // both names refer to sibling files.
            inputStream = new FileInputStream(file + "/" + "keyguardwallpaper.png");
            outputStream = context.openFileOutput("keyguardwallpaper_backup.png", Context.MODE_PRIVATE);
            BaseUtils.copyFile(inputStream, outputStream);
            return true;
        } catch (IOException e) {
            Log.e(TAG, "backupWallpaperFile IOException");
        } catch (Exception e) {
            Log.e(TAG, "backupWallpaperFile Exception");
        } finally {
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception e) {
                Log.e(TAG, "backupWallpaperFile Exception");
            }
        }
        return false;
    }

    /**
     * The file is not removed from disk: it stays with zero length. A true result only means the
     * open and the empty write succeeded.
     */
    private boolean deleteWallpaperFile(String fileName) {
        FileOutputStream outputStream = null;
        Context context = getKeyguardContext();
        File file = null;
        if (context != null) {
            file = context.getFilesDir();
        }
        if (file == null) {
            return false;
        }

        try {
            // Opening the file for writing truncates its content.
            outputStream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            outputStream.write(new byte[0]);
            return true;
        }catch (Exception e) {
            Log.e(TAG, "deleteWallpaperFile Exception");
        }finally {
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (Exception e) {
                Log.e(TAG, "deleteWallpaperFile Exception");
            }
        }
        return false;
    }


    /**
     * From API 27 the keyguard runs inside the systemui package. BaseUtils.getRemoteContext's
     * result is null-checked by every caller in this class before use.
     */
    private Context getKeyguardContext() {
        String pkgName = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            pkgName = "com.android.systemui";
        } else {
            pkgName = "com.android.keyguard";
        }

        return BaseUtils.getRemoteContext(this.context, pkgName);
    }

    /**
     * On API 24 and later, which is passed to BaseUtils.generateCroppedBmp. The cropped copy is
     * recycled after saving only when it is a different object from the input, so the caller's
     * bitmap stays usable. The save result is only logged.
     */
    private static void saveBitmap(Context context, Bitmap bitmap, String filePath, int which) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Bitmap croppedBitmap = BaseUtils.generateCroppedBmp(context, bitmap, which);
            Log.i(TAG, "saveBitmap. croppedBmp.getAllocationByteCount = " + croppedBitmap.getAllocationByteCount() + " , which = " + which
                    + " , croppedBmp = " + croppedBitmap);
            TraceUtil.getInstance(context).info(TAG, "saveBitmap. croppedBmp.getAllocationByteCount = " + croppedBitmap.getAllocationByteCount() + " , which = " + which
                    + " , croppedBmp = " + croppedBitmap);
            boolean result = BitmapUtils.saveBitmap(croppedBitmap, filePath);
            Log.i(TAG, "saveBitmap. result = "+result);
            TraceUtil.getInstance(context).info(TAG, "saveBitmap. result = "+result);
            if (null != croppedBitmap && croppedBitmap != bitmap) {
                croppedBitmap.recycle();
            }
        } else {
            BitmapUtils.saveBitmap(bitmap, filePath);
        }
    }

    /**
     * Writes the bitmap, cropped with which 1, to wallpaper_setter_cache/wallpaper_desktop in the
     * given context's files directory, recreating the file on each call, and then streams it to
     * WallpaperManager. Every exception is logged and not rethrown.
     */
    public final void setDesktopWallpaper(Context context, Bitmap wallpaperBmp) {
        File dir = new File(context.getFilesDir(), "wallpaper_setter_cache");
        if (!dir.exists()) {
            dir.mkdirs();
        }

        // The file name differs from the wallpaper_keyguard file used by setWallpaper, so desktop
        // and lock-screen writes in the same cache directory do not overwrite each other.
        File desktopFile = new File(dir, "wallpaper_desktop");
        InputStream inputStream = null;
        try {
            if (desktopFile.exists()) {
                desktopFile.delete();
            }

            // The createNewFile result is only logged; saveBitmap writes the path either way.
            boolean createResult = desktopFile.createNewFile();
            Log.i(TAG, "setDesktopWallpaper. bmp.getAllocationByteCount = " + wallpaperBmp.getAllocationByteCount() +" , bmp = " + wallpaperBmp + " createNewFile result = " + createResult);
            TraceUtil.getInstance(context).info(TAG, "setDesktopWallpaper. bmp.getAllocationByteCount = " + wallpaperBmp.getAllocationByteCount() +" , bmp = " + wallpaperBmp);
            saveBitmap(context, wallpaperBmp, desktopFile.getPath(), 1);
            inputStream = new FileInputStream(desktopFile.getPath());
            // available() is read only for the log lines and does not advance the stream, so
            // setStream still reads from the start.
            Log.i(TAG, "setDesktopWallpaper. inputStream.available = " + inputStream.available());
            TraceUtil.getInstance(context).info(TAG, "setDesktopWallpaper. inputStream.available = " + inputStream.available());
            // Before API 24 there is no per-target setStream, so the plain overload is used. From
            // API 24 only the system wallpaper is set, with allowBackup false.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                wallpaperManager.setStream(inputStream);
            }else{
                wallpaperManager.setStream(inputStream, null, false, WallpaperManager.FLAG_SYSTEM);
            }
        } catch (Exception e) {
            Log.e(TAG, "setDesktopWallpaper e = " +e);
            TraceUtil.getInstance(context).error(TAG, "setDesktopWallpaper e = " + e);
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException ex) {
                Log.e(TAG, "setDesktopWallpaper ex = " +ex);
                TraceUtil.getInstance(context).error(TAG, "setDesktopWallpaper ex = " + ex);
            }
        }
    }

    /**
     * which must be 1 or 2, the values of WallpaperManager's FLAG_SYSTEM and FLAG_LOCK, because it
     * is passed as setStream's target. result turns false on any exception, and only a successful
     * lock-screen set (which 2) records the "unofficial" name.
     */
    private void setWallpaper(Context context, Bitmap bitmap, int which) {
        if (which != 1 && which != 2) {
            Log.w(TAG, "setWallpaper,which wallpaper is not available. which = " + which);
            return ;
        }
        File dir = new File(context.getFilesDir(), "wallpaper_setter_cache");
        if (!dir.exists()) {
            dir.mkdirs();
        }

        // The cache file name is fixed as wallpaper_keyguard even when which is 1.
        File destFile = new File(dir, "wallpaper_keyguard");
        FileInputStream inputStream = null;
        boolean result = true;
        try {
            if (destFile.exists()) {
                destFile.delete();
            }
            destFile.createNewFile();
            Log.i(TAG, "setWallpaper. bmp.getAllocationByteCount = " + bitmap.getAllocationByteCount() + " , "
                    + "which = " + which + " , bmp = " + bitmap);
            TraceUtil.getInstance(context).info(TAG, "setWallpaper. bmp.getAllocationByteCount = " + bitmap.getAllocationByteCount() + " , "
                    + "which = " + which + " , bmp = " + bitmap);
            saveBitmap(context, bitmap, destFile.getPath(), which);
            inputStream = new FileInputStream(destFile.getPath());
            Log.i(TAG, "setWallpaper. inputStream.available = " + inputStream.available());
            TraceUtil.getInstance(context).info(TAG, "setWallpaper. inputStream.available = " + inputStream.available());
            // Passes no visible crop hint and allowBackup false, and targets only the surface
            // chosen by which.
            wallpaperManager.setStream(inputStream, null, false, which);
        } catch (Exception e) {
            result = false;
            Log.e(TAG, "setWallpaper e = "+e);
            TraceUtil.getInstance(context).error(TAG, "setWallpaper e = "+e);
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException ex) {
                Log.e(TAG, "setWallpaper ex = " + ex);
                TraceUtil.getInstance(context).error(TAG, "setWallpaper ex = " + ex);
            }
        }

        if (result && which == 2) {
            setCurrentWallpaper(UNOFFICIAL_WALLPAPER);
        }
    }

    /**
     * Stores both names as "desktop;keyguard" in "current_wallpaper_name". Because ';' is the
     * separator, an empty name or a name containing it is replaced by "ignore_wallpaper".
     */
    public final void setWallpaperName(WallpaperType wallpaperType, String wallpaperName) {
        String actualWallpaperName = wallpaperName;
        if (TextUtils.isEmpty(actualWallpaperName)) {
            Log.w(TAG, "setWallpaperName. wallpaperName is empty!");
            actualWallpaperName = "ignore_wallpaper";
        }

        if (actualWallpaperName.contains(";")) {
            Log.w(TAG, "setWallpaperName. wallpaperName contains ;!");
            actualWallpaperName = "ignore_wallpaper";
        }
        String desktopWallpaperName = "default_wallpaper";
        String keyguardWallpaperName = "default_wallpaper";
        ContentResolver cr = context.getContentResolver();
        String currentNames;
        // With no stored value, both halves start as "default_wallpaper". Example: the stored
        // value is "a;b" and KEYGUARD with "c" gives "a;c". String.split drops trailing empty
        // strings, so "a;" gives one element, both halves become "ignore_wallpaper", and KEYGUARD
        // with "c" gives "ignore_wallpaper;c".
        if ((currentNames = Settings.System.getString(cr, "current_wallpaper_name")) != null) {
            String[] names;
            if ((names = currentNames.split(";")) != null && names.length == 2) {
                desktopWallpaperName = names[0];
                keyguardWallpaperName = names[1];
            } else {
                desktopWallpaperName = "ignore_wallpaper";
                keyguardWallpaperName = "ignore_wallpaper";
            }
        }

        if (wallpaperType == WallpaperType.DESKTOP) {
            desktopWallpaperName = actualWallpaperName;
        } else if (wallpaperType == WallpaperType.KEYGUARD) {
            keyguardWallpaperName = actualWallpaperName;
        } else {
            desktopWallpaperName = actualWallpaperName;
            keyguardWallpaperName = actualWallpaperName;
        }

        Settings.System.putString(cr, "current_wallpaper_name", desktopWallpaperName + ";" + keyguardWallpaperName);
    }

    /**
     * Whenever a cota default file, a custom default file or an operator file exists, the built-in
     * drawable is returned, checked in that order. Otherwise the matching dynamic wallpaper's
     * thumbnail is returned, falling back to the built-in drawable. Any exception along the way
     * yields null.
     */
    public final Drawable getDefaultDyWallpaper(Context context) {
        try{
            String cotaFileName = null;
            File fileMaps = new File(oppoCotaDir + "/media/wallpaper/default");
            File fileWrite = new File(fileMaps, "default_wallpaper.png");
            if (fileWrite.exists()) {
                Log.d(TAG, "getCotaFileName oppoCotaWallpaperSystem exist");
                cotaFileName = fileWrite.getAbsolutePath();
            } else {
                Log.d(TAG, "getCotaFileName oppoCotaWallpaperSystem not exist ");
            }
            if (cotaFileName != null) {
                Log.d(TAG, "getDefaultDyWallpaperComponentName: cota wallpaper " + cotaFileName + " exists, ignore DyWallpaper");
                return getDefaultWallpaper(context);
            }

            String customFileName = null;
            fileMaps = new File(oppoCustomDir + "/media/wallpaper/default");
            fileWrite = new File(fileMaps, "default_wallpaper.png");
            if (fileWrite.exists()) {
                Log.d(TAG, "getCustomFileName oppoCustomWallpaperSystem exist");
                customFileName = fileWrite.getAbsolutePath();
            } else {
                Log.d(TAG, "getCustomFileName oppoCustomWallpaperSystem not exist ");
            }
            if (customFileName != null) {
                Log.d(TAG, "getDefaultDyWallpaperComponentName: custom wallpaper " + customFileName + " exists, ignore DyWallpaper");
                return getDefaultWallpaper(context);
            }

            String operatorFileName = null;
            // The operator property is trimmed and lowercased into the file name. For example, "
            // ABC" gives oppo_default_wallpaper_operator_abc.png under the product directory's
            // decouping_wallpaper/default. If that file is missing, the operator step is skipped.
            String propertyString = SystemProperties.get("ro.oppo.operator");
            if (TextUtils.isEmpty(propertyString)) {
                Log.d(TAG, "getOperatorFileName valid operator " + " " + propertyString);
            } else {
                String operatorStr = propertyString.trim().toLowerCase();
                operatorFileName = oppoProductDir + "/decouping_wallpaper/default/" + "oppo_default_wallpaper_" + "operator_" + operatorStr + ".png";
                File fileName = new File(operatorFileName);
                Log.d(TAG, "getOperatorFileName operator fileName = " + operatorFileName);
                if (!fileName.exists()) {
                    operatorFileName = null;
                    Log.d(TAG, "getOperatorFileName operator not exist ");
                }
            }
            if (operatorFileName != null) {
                Log.d(TAG, "getDefaultDyWallpaperComponentName: operator wallpaper " + operatorFileName + " exists, ignore DyWallpaper");
                return getDefaultWallpaper(context);
            }
            Drawable loadThumbnail = getDefaultDyWallpaperByComponentName(context);
            if (loadThumbnail == null) {
                loadThumbnail = getDefaultWallpaper(context);
            }
            return loadThumbnail;

        } catch (Exception e) {
            Log.e(TAG, "getDefaultDyWallpaperByComponentName: error " + e);
            return null;
        }

    }
    /**
     * Uses the given context's WallpaperManager rather than the stored field; getBuiltInDrawable
     * can itself return null.
     */
    private static Drawable getDefaultWallpaper(Context context) {
        if (context == null) {
            Log.e(TAG, "getDefaultWallpaper: context is null ");
            return null;
        }
        return context.getSystemService(WallpaperManager.class).getBuiltInDrawable();
    }


    /**
     * Uses the cached package and class when both are present. Otherwise it reads
     * ro.hw.phone.color and searches the phone-color map. A complete pair found there is cached,
     * so later calls skip the XML. When nothing is found, nothing is cached and each call searches
     * again.
     */
    private Drawable getDefaultDyWallpaperByComponentName(Context context) {

        Log.d(TAG, "getDefaultDyWallpaperByComponentName: start ");
        if (context == null) {
            Log.e(TAG, "getDefaultDyWallpaperByComponentName: context is null ");
            return null;
        }
        String infoPackageName = componentOverrides.get("oppo_default_dynamic_wallpaper_package_name");
        String infoClassName = componentOverrides.get("oppo_default_dynamic_wallpaper_class_name");
        // overrideString becomes null to signal that no component is available, which leads to a
        // null return.
        String[] overrideString = new String[2];
        if (TextUtils.isEmpty(infoPackageName) || TextUtils.isEmpty(infoClassName)) {
            String phoneColor = SystemProperties.get("ro.hw.phone.color");
            if (TextUtils.isEmpty(phoneColor)) {
                overrideString = null;
                Log.d(TAG, "getColorFileName hwPhoneColor is empty");
            } else {
                overrideString = findPhoneColorWallpaperNames(phoneColor);
                if (overrideString == null || TextUtils.isEmpty(overrideString[0]) || TextUtils.isEmpty(overrideString[1])) {
                    overrideString = null;
                    Log.d(TAG, "DynamicWallpaper not exist");
                } else {
                    infoPackageName = overrideString[0];
                    infoClassName = overrideString[1];
                    setComponentOverride("oppo_default_dynamic_wallpaper_package_name", infoPackageName);
                    setComponentOverride("oppo_default_dynamic_wallpaper_class_name", infoClassName);
                }
            }
        } else {
            overrideString[0] = infoPackageName;
            overrideString[1] = infoClassName;
        }

        // Null, not the built-in drawable, is returned here; getDefaultDyWallpaper supplies that
        // fallback.
        if (overrideString == null || TextUtils.isEmpty(overrideString[0]) || TextUtils.isEmpty(overrideString[1])) {
            Drawable thumbnail = null;
            return thumbnail;
        } else {
            try {
                Drawable loadThumbnail;
                loadThumbnail = getComponentDrawable(context, overrideString[0], overrideString[1]);
                return loadThumbnail;
            } catch (Exception e) {
                Log.e(TAG, "getDefaultDyWallpaperByComponentName: Exception e =  " + e);
            }
            return null;
        }
    }

    /**
     * Queries the services in infoPackageName that handle the wallpaper service action and builds
     * a WallpaperInfo for each one. It returns the thumbnail of the first whose package and
     * service class both match. Services whose wallpaper metadata fails to parse are skipped, and
     * null is returned when nothing matches or the query yields no list.
     */
    private static Drawable getComponentDrawable(Context context, String infoPackageName, String infoClassName) {
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent("android.service.wallpaper.WallpaperService");
        intent.setPackage(infoPackageName);
        // WallpaperInfo reads the service's wallpaper meta-data, so the query needs it.
        List<ResolveInfo> list = pm.queryIntentServices(intent, PackageManager.GET_META_DATA);
        int N = list == null ? 0 : list.size();
        for (int i = 0; i < N; i++) {
            ResolveInfo ri = list.get(i);
            ServiceInfo si = ri.serviceInfo;
            try {
                WallpaperInfo info = new WallpaperInfo(context, ri);
                String packageName = info.getPackageName();
                String className = info.getServiceName();
                Log.d(TAG, "getComponentDrawable: infoPackageName  " + packageName);
                Log.d(TAG, "getComponentDrawable: infoClassName  " + className);
                if (infoPackageName.equals(packageName) && infoClassName.equals(className)) {
                    return info.loadThumbnail(pm);
                }
            } catch (XmlPullParserException e) {
                Log.w(TAG, "findLiveWallpapers Skipping wallpaper " + si, e);
            } catch (IOException e2) {
                Log.w(TAG, "findLiveWallpapers Skipping wallpaper " + si, e2);
            }
        }
        return null;
    }

    /**
     * Returns null when the name is empty or the map file is absent. Otherwise it returns a
     * two-element array of package and class whose entries may still be null, so callers must
     * check both entries.
     */
    private static String[] findPhoneColorWallpaperNames(String phoneColorName) {
        String[] result = new String[2];
        if (TextUtils.isEmpty(phoneColorName)) {
            Log.d(TAG, "findPhoneColorDefaultDynamicWallpaper: The phoneColorName is empty!");
            return null;
        }
        try {
            File phoneColorMapFile;
            StringBuilder sb = new StringBuilder();
            // The version directory is preferred when it has a decouping_wallpaper subdirectory;
            // otherwise the product directory is used.
            File file = getOppoVersionDirectory();
            String path = file.getAbsolutePath() + "/decouping_wallpaper/";
            if (!new File(path).exists()) {
                file = getOppoProductDirectory();
            }
            String phoneColorMapPath = sb.append(file.getAbsolutePath()).append("/decouping_wallpaper/default/phone_color_dynamic_default_theme_maps.xml").toString();
            phoneColorMapFile = new File(phoneColorMapPath);
            if (phoneColorMapFile.exists()) {
                Log.i(TAG, "findPhoneColorDefaultDynamicWallpaper: phoneColorMapFile = " + phoneColorMapFile);
                InputStream inputStream = null;
                try {
                    inputStream = new FileInputStream(phoneColorMapFile);
                    XmlPullParser parser = Xml.newPullParser();
                    parser.setInput(inputStream, "UTF-8");
                    String currentStoredTag = null;

                    // Event values 1 and 2 are XmlPullParser's END_DOCUMENT and START_TAG. The
                    // loop stops at the end of the document or as soon as both names are found.
                    for (int event = parser.getEventType(); event != 1; event = parser.next()) {

                        switch (event) {
                            case 2:
                                String tag = parser.getName();
                                // The first attribute of each PhoneColor element is compared with
                                // the wanted color. A non-matching PhoneColor clears any partial
                                // result and stops collecting, so only package and class tags that
                                // follow the matching PhoneColor, before the next PhoneColor, are
                                // kept.
                                if ("PhoneColor".equals(tag)) {
                                    String backgroundColor = new String(parser.getAttributeValue(0));
                                    if (phoneColorName.equals(backgroundColor)) {
                                        currentStoredTag = backgroundColor;
                                    } else {
                                        result[0] = null;
                                        result[1] = null;
                                        currentStoredTag = null;
                                    }
                                }

                                // nextText reads the element's text content and expects that
                                // element to contain no child tags.
                                if (currentStoredTag != null) {
                                    if ("oppo_default_dynamic_wallpaper_package_name".equals(tag)) {
                                        result[0] = parser.nextText();
                                    } else if ("oppo_default_dynamic_wallpaper_class_name".equals(tag)) {
                                        result[1] = parser.nextText();
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                        // This break leaves the for loop, not the switch, because it sits after
                        // the switch; parsing ends once both values are non-empty.
                        if (!(TextUtils.isEmpty(result[0]) || TextUtils.isEmpty(result[1]))) {
                            break;
                        }
                    }
                } catch (Exception e) {
                    // A parse or read error is logged, and whatever partial result was collected
                    // is still returned below.
                    Log.e(TAG, "findPhoneColorDefaultDynamicWallpaper: e = " + e);
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (Exception e2) {
                            Log.e(TAG, "findPhoneColorDefaultDynamicWallpaper: Closing inputStream. e = " + e2);
                        }
                    }
                }
            } else {
                Log.e(TAG, "findPhoneColorDefaultDynamicWallpaper: The phone color map file is not exists!");
                return null;
            }
        } catch (Exception e3) {
            Log.e(TAG, "findPhoneColorDefaultDynamicWallpaper: e = " + e3);
        }

        Log.i(TAG, "findPhoneColorDefaultDynamicWallpaper: defaultTheme = " + result[1]);
        return result;
    }

    /**
     * Calls a static Environment method reflectively. If the method is absent, fails, or returns
     * null, the fixed path below is used. The three lookups that follow work the same way.
     */
    private static File getOppoProductDirectory() {
        try {
            Method get = Environment.class.getMethod("getOppoProductDirectory", new Class[0]);
            get.setAccessible(true);
            Object obj = get.invoke(null, new Object[0]);
            if (obj != null) {
                return (File) obj;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new File("/oppo_product");
    }

    private static File getOppoVersionDirectory() {
        try {
            Method get = Environment.class.getMethod("getOppoVersionDirectory", new Class[0]);
            get.setAccessible(true);
            Object obj = get.invoke(null, new Object[0]);
            if (obj != null) {
                return (File) obj;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new File("/oppo_version");
    }

    /**
     * Writes into the shared static map, so the entry stays for the rest of the process and is
     * seen by later lookups.
     */
    private synchronized void setComponentOverride(String key, String value) {
        componentOverrides.put(key, value);
    }

    private static File getOppoCustomDirectory() {
        try {
            Method get = Environment.class.getMethod("getOppoCustomDirectory", new Class[0]);
            get.setAccessible(true);
            Object obj = get.invoke(null, new Object[0]);
            if (obj != null) {
                return (File) obj;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new File("/oppo_custom");
    }

    private static File getOppoCotaDirectory() {
        try {
            Method get = Environment.class.getMethod("getOppoCotaDirectory", new Class[0]);
            get.setAccessible(true);
            Object obj = get.invoke(null, new Object[0]);
            if (obj != null) {
                return (File) obj;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new File("/my_cota");
    }

    /**
     * Same as setKeyguardWallpaperBitmap, with isPictorial fixed to true.
     */
    public final void setKeyguardWallpaperBitmapWithFlag(Bitmap bitmap,boolean needKeyguard) {
        setKeyguardWallpaperBmp(bitmap, needKeyguard, UNOFFICIAL_WALLPAPER, true);
    }
}
