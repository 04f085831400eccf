/*
 * Applies a packaged theme file, or restores defaults when given a fixed sentinel path, from a
 * single worker thread and then ends the process. applyThemeByPath checks the path and starts the
 * thread. The thread clears the theme directory and lock state, then either restores defaults or
 * calls unZipRomThemeWithoutDialog to install the wallpaper, keyguard wallpaper and listed
 * resources. Next it picks a lock screen route from the product row in the local provider. The
 * singleton, the applying flag and the context field are shared state; the thread's finally block
 * resets them and always calls System.exit.
 */
package com.nearme.themespace.resourcemanager.theme;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import com.nearme.themeplatform.PlatformFileUtils;
import android.os.Handler;
import android.provider.Settings;

import com.coloros.wallpapersetter.WallpaperSetter;
import com.nearme.themespace.AppPaths;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.apply.LockScreenApplier;
import com.nearme.themespace.apply.WallpaperInstaller;
import com.nearme.themespace.db.LocalProductParser;
import com.nearme.themespace.db.provider.LocalProductTable;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.model.ThemeInfo2;
import com.nearme.themespace.resourcemanager.ZipResourceUtils;
import com.nearme.themespace.services.ThemeApplyService;
import com.nearme.themespace.unlock.LockStyleReader;
import com.nearme.themespace.unlock.UnlockDataHelper;
import com.nearme.themespace.unlock.UnlockThemeManager;
import com.nearme.themespace.unlock.state.UnlockStateCleaner;
import com.nearme.themespace.util.DefaultThemeUtils;
import com.nearme.themespace.util.DirectoryUtils;
import com.nearme.themespace.util.FileHelper;
import com.nearme.themespace.util.IdUtils;
import com.nearme.themespace.util.LockScreenUtils;
import com.nearme.themespace.util.LogUtils;
import com.nearme.themespace.util.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ColorThemeApplier {
    /**
     * Entry-name markers that isThemeHasLockScreen matches as substrings; any one of them marks
     * the theme as carrying its own lock screen.
     */
    private static final String LOCKSTYLE = "lockstyle";
    private static final String LIVEPAPER = "wq_lock_livepaper_resource";
    private static final String IBIMU = "ibimuyulockscreen";
    /**
     * Logcat TAG log's prefix word.
     */
    private static final String TAG = "ApplyColorTheme";
    /**
     * Replaced by each applyThemeByPath call; the worker thread reads this field, not the captured
     * parameter, when it writes settings and shows the result.
     */
    private Context context;

    /**
     * Whether the apply result should be shown.
     */
    private boolean showResult = false;
    
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the singleton, so the
     * first getInstance caller must run on a thread with a Looper; it is passed to
     * LockScreenApplier.
     */
    private final Handler handler = new Handler();
    
    /**
     * Whether is applying or not.
     */
    private final AtomicBoolean applying = new AtomicBoolean(false);
    
    //构造函数
    private ColorThemeApplier() {
    }
    
    /**
     * The singleton instance of the ColorThemeApplier class.
     */
    private static volatile ColorThemeApplier instance;

    /**
     * Get The instance of the ColorThemeApplier class.
     *
     * @return The instance of the ColorThemeApplier class.
     */
    public static ColorThemeApplier getInstance() {
        // The first check skips the lock once the instance exists; the second check, under the
        // lock, stops two racing callers from each building one.
        if (instance == null) {
            synchronized (ColorThemeApplier.class) {
                if (instance == null) {
                    instance = new ColorThemeApplier();
                }
            }
        }
        return instance;
    }

    /**
     * Apply theme by theme path.
     *
     * @param context The context of this method.
     * @param themePath The theme path.
     */
    public final void applyThemeByPath(final Context context, final String themePath) {
        // Returns before any state changes, so a null context neither starts a thread nor exits
        // the process.
        if (context == null) {
            LogUtils.logD(TAG, "applyThemeByPathInThread, context is null");
            return;
        }

        this.context = context;
        showResult = true;
        // Check the theme path is valid or not.
        if (StringUtils.isEmpty(themePath)) {
            // An empty path ends the process at once, before any flag is reset or any cleanup
            // runs.
            System.exit(0);
        } else {
            File themeFile = new File(themePath);
            // Check the theme path is valid or not.
            if (!themeFile.exists() && !"Defult_Theme".equals(themePath)) {
                LogUtils.logW(TAG, "applyThemeByPathInThread, themeFile is not "); //NON-NLS
                ThemeApplyService.applying = false;
                System.exit(0);
            } else {
                /**
                 * The working thread of applying production.
                 */
                Thread applyThread = new Thread(new Runnable() {

                    @Override
                    public void run() {
                        boolean isRestartEnabled = false;
                        ThemeInfo2 themeInfo2 = null;
                        // Check the theme's apply status.
                        synchronized (ColorThemeApplier.class) {
                            // A second thread that finds a job in progress returns here, before
                            // the try block, so it skips the finally that exits the process and
                            // the first job carries on.
                            if (applying.get()) {
                                LogUtils.logD(TAG, "applyThemeByPathInThread, previous theme is "
                                        + "applying...");
                                return;
                            }
                            applying.set(true);
                        }
                        try {
                            // Clearing the theme directory first means files from a previous theme
                            // cannot be mixed with those of the new one.
                            FileHelper.cleanDirectory(context, AppPaths.THEME_DIR);
                            UnlockStateCleaner.clear(context);

                            // Apply theme.
                            if (themePath.equals("Defult_Theme")) {
                                // The default route resets the theme, the lock data and the lock
                                // screen, then writes "-1" as the theme uuid and names the default
                                // wallpaper for all wallpaper types; themeInfo2 stays null, so no
                                // package name is written further down.
                                DefaultThemeUtils.restoreDefaults(ColorThemeApplier.this.context);
                                UnlockDataHelper.resetLockScreen(ColorThemeApplier.this.context);
                                // The lock setting is turned on only when a lock setting exists
                                // and the app-wide mode flag is set; otherwise it is left as it
                                // was.
                                if (LockScreenUtils.hasLockSetting(ColorThemeApplier.this.context)) {
                                    if (ThemeApp.isColorOsMode) {
                                        LockScreenUtils.setLockSetting(ColorThemeApplier.this.context, true);
                                    }
                                }
                                UnlockThemeManager.applyDefault();
                                // Reset the theme uuid and the wallpaper name.
                                Settings.System.putString(ColorThemeApplier.this.context.getContentResolver(),
                                        "persist.sys.oppo.theme_uuid", "-1");

                                WallpaperSetter.getWallpaperSetter(ColorThemeApplier.this.context.getApplicationContext())
                                        .setWallpaperName(WallpaperSetter.WallpaperType.ALL, "default_wallpaper");
                            } else {
                                // Unzip the theme resources; stop if it fails.
                                if (unZipRomThemeWithoutDialog(context, themePath) != 0) {
                                    return;
                                }
                                // Query the production information from the local provider.
                                LocalProductInfo productInfo = null;

                                // Looks up the product row whose stored local path equals
                                // themePath and whose type column is "0"; only the first row is
                                // parsed.
                                Cursor cursor = context.getContentResolver().query(
                                        LocalProductTable.CONTENT_URI, null,
                                        "localThemePath=? and type=?", new String[] {themePath, "0"}, null); //NON-NLS
                                if (cursor != null && cursor.moveToFirst()) {
                                    productInfo = LocalProductParser
                                            .fromCursor(cursor);
                                }
                                if (cursor != null) {
                                    cursor.close();
                                }
                                if (productInfo != null) {
                                    LogUtils.logD(TAG, "applyColorThemeByPathInThread, productInfo.sourceType = "
                                            + productInfo.sourceType);
                                }
                                try {
                                    // Get the theme information.
                                    themeInfo2 = ThemeInfoParser.parse(
                                            themeFile.getAbsolutePath());
                                    // Only products with sourceType 1, 2, 3 or 4 have the theme
                                    // file scanned for lock screen resources; a missing row or any
                                    // other value goes to the else branch, which reapplies the
                                    // saved lock data.
                                    if (productInfo != null && (productInfo.sourceType == 4
                                            || productInfo.sourceType == 3
                                            || productInfo.sourceType == 1
                                            || productInfo.sourceType == 2)) {
                                        // With lock resources, the lock stream is applied when it
                                        // can be opened, the unlock theme is taken from the
                                        // package, and the lock setting is switched off.
                                        boolean hasLockScreen = isThemeHasLockScreen(themePath);
                                        if (hasLockScreen) {
                                            InputStream lockInputStream = LockStyleReader.openLockStream(themePath);
                                            if (lockInputStream != null) {
                                                LockScreenApplier.apply(context, lockInputStream, handler);
                                            }
                                            UnlockThemeManager.applyFromTheme(themePath);
                                            LockScreenUtils.setLockSetting(ColorThemeApplier.this.context, false);
                                        } else {
                                            UnlockDataHelper unlockDataHelper = new UnlockDataHelper(
                                                    context,
                                                    UnlockDataHelper.loadLockData(context));
                                            unlockDataHelper.apply(false);
                                            // The setting is turned off when the parsed theme says
                                            // it has a lock screen and on otherwise, for example
                                            // on when themeInfo2 is null.
                                            if (themeInfo2 != null && themeInfo2.hasLockScreen) {
                                                LockScreenUtils.setLockSetting(ColorThemeApplier.this.context, false);
                                            } else {
                                                LockScreenUtils.setLockSetting(ColorThemeApplier.this.context, true);
                                            }

                                        }
                                    } else {
                                        UnlockDataHelper unlockDataHelper = new UnlockDataHelper(
                                                context,
                                                UnlockDataHelper.loadLockData(context));
                                        unlockDataHelper.apply(false);
                                        if (themeInfo2 != null && themeInfo2.hasLockScreen) {
                                            LockScreenUtils.setLockSetting(ColorThemeApplier.this.context, false);
                                        } else {
                                            LockScreenUtils.setLockSetting(ColorThemeApplier.this.context, true);
                                        }
                                    }
                                } catch (Exception e) {
                                    LogUtils.logD(TAG, "applyColorThemeByPathInThread -- Exception e = " + e); //NON-NLS
                                }
                            }

                            if (ColorThemeApplier.this.context != null) {
                                if (themeInfo2 != null) {
                                    // needsRestart from the parsed theme decides whether the
                                    // result screen is told a restart is needed; it stays false
                                    // when parsing failed.
                                    isRestartEnabled = themeInfo2.needsRestart;
                                    Settings.Global.putString(ColorThemeApplier.this.context.getContentResolver(),
                                            "applied_default_theme_package_name", themeInfo2.packageName); //NON-NLS
                                } else {
                                    LogUtils.logD(TAG, "applyColorThemeByPathInThread, themeInfo is null");
                                }

                                //Start theme apply result activity.
                                ThemeApplyHelper.showApplyResult(ColorThemeApplier.this.context, showResult, themePath,
                                        isRestartEnabled);
                            }
                            ThemeApplyHelper.finishApply(ColorThemeApplier.this.context, !showResult);
                        } finally {
                            // Reset the apply status and exit the process.
                            ThemeApplyService.applying = false;
                            synchronized (ColorThemeApplier.class) {
                                applying.set(false);
                            }
                            instance = null;
                            System.exit(0);
                        }
                    }
                });

                //Set working thread priority.
                applyThread.setPriority(Thread.MAX_PRIORITY);

                // Start work thread.
                applyThread.start();
            }
        }
    }

    /**
     * Unzip big picture(rom theme).
     * @return 0 when the theme is unzipped, -1 when it fails.
     */
    private static int unZipRomThemeWithoutDialog(
            Context context, String themePath) {
        // All three zip handles and the stream start as null so the finally block can close only
        // what was actually opened.
        ZipFile zipFile = null;
        InputStream xmlIn = null;
        ZipFile wpZipFile = null;
        InputStream in = null;
        try {
            // The skin path is written before the theme is parsed, so it stays set even when this
            // method later returns -1.
            Settings.System.putString(context.getContentResolver(), "persist.sys.skin", themePath);
            File themeFile = new File(themePath);
            ThemeInfo2 themeInfo = ThemeInfoParser.parse(themePath);
            // A theme that cannot be parsed fails with -1 before any file is extracted.
            if (themeInfo == null) {
                LogUtils.logD(TAG, "unZipRomThemeWithoutDialog -- info == null"); //NON-NLS
                return -1;
            }
            // 解压壁纸
            zipFile = new ZipFile(themePath); // 得到zip包
            // The nested wallpaper archive is first copied out of the theme zip into the theme
            // directory, then opened again as its own ZipFile; if the entry is missing, moveFile
            // does nothing and opening it throws, which gives -1.
            ZipEntry wallpapers = zipFile.getEntry("wallpaper");
            moveFile(zipFile, wallpapers, AppPaths.THEME_DIR,
                    "wallpaper");
            long id = getThemeId(themeFile);
            // Builds filesDir/-id_shortName.jpg; for example a file "123_abc.theme" gives id 123
            // and short name "123_abc", so the picture is "-123_123_abc.jpg".
            String wallpaperPicture = context.getFilesDir()
                    .getAbsolutePath()
                    + File.separator + -id + "_"
                    + getShortFileName(themeFile.getName())
                    + ".jpg";
            wpZipFile = new ZipFile(AppPaths.THEME_DIR
                    + "wallpaper"); // 得到zip包
            ZipEntry entry = ZipResourceUtils.findEntry(wpZipFile, "oppo_default_wallpaper");
            // findEntry is tried first; when it finds nothing, unzipDefaultWallpaper scans every
            // entry for a name that contains the marker.
            if (entry == null) {
                unzipDefaultWallpaper(context, wpZipFile, wallpaperPicture);
            } else {
                FileHelper.extractEntry(wpZipFile, entry, wallpaperPicture);
                ThemeApplyHelper.saveWallpaperPath(context, wallpaperPicture);
                WallpaperInstaller.install(context, wallpaperPicture);
            }

            if (ThemeApplyHelper.supportsKeyguardWallpaper(themePath)) {
                // A keyguard wallpaper is taken from the wallpaper archive only when keyguard
                // wallpapers are supported and the theme has no lockscreen/lockstyle entry of its
                // own.
                boolean isHasLockscreen = zipFile.getEntry("lockscreen/lockstyle") != null;
                if (!isHasLockscreen) {
                    ZipEntry newKeyguardEntry = ZipResourceUtils.findEntry(wpZipFile,
                            "oppo_default_keyguard_wallpaper");
                    if (newKeyguardEntry != null) {
                        in = wpZipFile.getInputStream(newKeyguardEntry);
                        if (in != null) {
                            Bitmap bitmap = null;
                            bitmap = BitmapFactory.decodeStream(in);
                            // A stream that does not decode to a bitmap is skipped quietly, and
                            // then the text color step is skipped as well.
                            if (bitmap != null) {
                                WallpaperSetter.getWallpaperSetter(context).setKeyguardWallpaper(bitmap, false, false);
                                //解压锁屏文字颜色配置文件
                                ZipFile keyguardZipFile = null;
                                // Text color failures are caught here on their own, so a bad
                                // keyguard package or colors.xml does not undo the wallpaper
                                // already set.
                                try {
                                    ZipEntry colorEntry = zipFile.getEntry("com.android.keyguard");
                                    if (colorEntry != null) {
                                        moveFile(zipFile, colorEntry, AppPaths.THEME_DIR, "com.android.keyguard");
                                        keyguardZipFile = new ZipFile(AppPaths.THEME_DIR + "com.android.keyguard");
                                        ZipEntry keyguardEntry = keyguardZipFile.getEntry("assets/colors.xml");
                                        if (keyguardEntry != null) {
                                            xmlIn = keyguardZipFile.getInputStream(keyguardEntry);
                                            int textcolor = ZipResourceUtils.readTextColor(xmlIn);
                                            WallpaperSetter.getWallpaperSetter(context).setKeyguardTextColor(textcolor);
                                        }
                                    }
                                } catch (Exception e) {
                                    LogUtils.logD(TAG, "setKeyguardTextColor, e = " + e);
                                } finally {
                                    if (xmlIn != null) {
                                        try {
                                            xmlIn.close();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    if (keyguardZipFile != null) {
                                        try {
                                            keyguardZipFile.close();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                // The bitmap is recycled right after the text color step, since
                                // the setter has already been given it.
                                bitmap.recycle();
                            }
                            in.close();
                        }
                    }
                }
            }
            wpZipFile.close();
            // 解压大图部分
            if (themeInfo.entryNames.size() != 0) {
                int size = themeInfo.entryNames.size();
                for (int i = 0; i < size; i++) {
                    String s = themeInfo.entryNames.get(i);
                    try {
                        ZipEntry unzipEntry = zipFile.getEntry(s);
                        moveFile(zipFile, unzipEntry, AppPaths.THEME_DIR, s);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            DirectoryUtils.refreshDirectory(context.getFilesDir());

            // Write the theme uuid to settings.
            Settings.System.putString(context.getContentResolver(),
                    "persist.sys.oppo.theme_uuid", themeInfo.packageName);
        } catch (Exception e) {
            LogUtils.logD(TAG, "unZipRomThemeWithoutDialog -- Exception e = " + e); //NON-NLS
            e.printStackTrace();
            return -1;
        } finally {
            // Each close has its own try, so a failure to close one handle does not leave the
            // others open.
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (wpZipFile != null) {
                    wpZipFile.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (zipFile != null) {
                    zipFile.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // 0 is returned only when the try block completes; every failure path has already returned
        // -1.
        return 0;
    }

    /**
     * Move file.
     * 
     * @param szipfile
     *            ZipFile.
     * @param pathname
     *            the pathname.
     * @param destDir
     *            the dest dir.
     * @param zipEntryName
     *            name of ZipEntry.
     * @throws IOException
     *             maybe throw an exception
     */
    private static void moveFile(ZipFile szipfile, ZipEntry pathname,
            String destDir, String zipEntryName) throws IOException {
        // A null entry is not an error here: the caller gets no file and no exception.
        if (pathname == null) {
            LogUtils.logD(TAG, "moveFile entry == null"); //NON-NLS
            return;
        }
        InputStream in = null;
        OutputStream out = null;

        StringBuilder filePath = new StringBuilder();
            // The entry name is appended straight to destDir, so destDir must end with a separator
            // for the file to land inside it.
            filePath.append(destDir)
                    .append(zipEntryName);


        // 创建文件夹
        File folder = new File(destDir);

        if (!folder.exists() && !folder.mkdirs()) {
            LogUtils.logD(TAG, "moveFile, folder.mkdirs fails"); //NON-NLS
        }
        // 创建文件
        File file = new File(filePath.toString());

        // Canonical paths are compared, so an entry name such as "../x" that would resolve outside
        // destDir is refused without writing anything.
        if (!isInsideDirectory(folder, file)) {
            LogUtils.logD(TAG, "moveFile, entry is outside of dest dir: " + zipEntryName); //NON-NLS
            return;
        }

        // Parent folders and an empty file are created only when the file is new; the file then
        // gets mode 493, which is octal 755.
        if (!file.exists()) {
            // 如果是多级目录的文件，先创建父目录
            File parentDirectory = file.getParentFile();
            if (parentDirectory != null) {
                if (!parentDirectory.mkdirs()) {
                    LogUtils.logD(TAG, "moveFile, parentFile.mkdirs fails");
                }
            }
            if (!file.createNewFile()) {
                LogUtils.logD(TAG, "moveFile, file.createNewFile fails");
            }
            PlatformFileUtils.setPermissions(filePath.toString(), 493, -1, -1); // 755
        }
        // The entry is copied in 4096-byte chunks until read returns 0 or -1; copy errors are
        // logged and not thrown, so a failed copy can leave a partial file.
        if (file.exists()) {
            try {
                in = szipfile.getInputStream(pathname);
                out = new FileOutputStream(file);
                int c;
                byte[] by = new byte[4096];
                while ((c = in.read(by)) > 0) {
                    out.write(by, 0, c);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // 关闭流
                try {
                    if (in != null) {
                        in.close();
                    }
                    if (out != null) {
                        out.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Whether the file lies inside the given directory.
     */
    private static boolean isInsideDirectory(File dir, File file) throws IOException {
        String dirPath = dir.getCanonicalPath();
        // The trailing separator stops a sibling with the same prefix from counting as inside; for
        // example "/a/theme2/x" does not start with "/a/theme/".
        if (!dirPath.endsWith(File.separator)) {
            dirPath = dirPath + File.separator;
        }
        return file.getCanonicalPath().startsWith(dirPath);
    }

    /**
     * 文件名规则为 id_name，取第一个下划线之前的部分作为主题 ID；以 transformed 开头时去掉该前缀。
     * 无法解析时根据文件路径生成 ID。
     * @param themeFile The theme file.
     * @return the theme id number.
     */
    private static long getThemeId(File themeFile) {
        String fileName = themeFile.getName();
        String filePath = themeFile.getAbsolutePath();
        // 得到文件名称
        fileName = fileName.substring(fileName.lastIndexOf("/")  //NON-NLS
                + 1);
        // A name without "_" goes straight to the path-based ID.
        if (fileName.contains("_")) { //NON-NLS
            String masterIDSTR = "";
            try {
                masterIDSTR = fileName.substring(0, fileName
                        .indexOf("_")); //NON-NLS
                // "transformed" is 11 characters long, so "transformed42_abc.theme" gives "42",
                // while "42_abc.theme" gives "42" through the line above.
                if (fileName.startsWith("transformed")) {
                    masterIDSTR = fileName.substring(11, fileName.indexOf("_"));
                }
                LogUtils.logW(TAG, "masterIDSTR : " + masterIDSTR);
                return Long.parseLong(masterIDSTR);
            } catch (NumberFormatException e) {
                // A prefix that is not a number, for example "abc_def.theme", falls through to an
                // ID derived from the absolute path.
                LogUtils.logD(TAG, "getThemeId, NumberFormatException, filename = " + fileName + ", file path = " + filePath);
            }
        }
        return IdUtils.idFromPath(themeFile.getAbsolutePath());
    }

    /**
     * 在壁纸包中查找默认壁纸条目并解压到指定路径。
     *
     */
    private static void unzipDefaultWallpaper(Context context, ZipFile wpZipFile, String wallpaperPicture)
            throws IOException {
        // Only the first entry whose name contains the marker is extracted, saved and installed;
        // if none matches, no wallpaper is set and no error is raised.
        Enumeration<? extends ZipEntry> entries = wpZipFile.entries();
        for (; entries.hasMoreElements();) {
            ZipEntry entry = entries.nextElement();
            if (entry.getName().contains("oppo_default_wallpaper")) {
                FileHelper.extractEntry(wpZipFile, entry, wallpaperPicture);
                ThemeApplyHelper.saveWallpaperPath(context, wallpaperPicture);
                WallpaperInstaller.install(context, wallpaperPicture);
                break;
            }
        }
    }


    /**
     * 取文件名中最后一个"."之前的部分，无"."时返回空串。
     * 例如 name 为 a.jpg 时返回 "a"
     * @param name 文件名称
     * @return 去掉后缀的文件名称
     */
    private static String getShortFileName(String name) {
        String shortFileName = "";
        try {
            // lastIndexOf returns -1 when there is no ".", and substring then throws, which the
            // catch turns into the empty string; "a.b.jpg" gives "a.b".
            shortFileName = name.substring(0, name
                    .lastIndexOf(".")); //NON-NLS
        } catch (Exception e) {
            shortFileName = "";
            return shortFileName;
        }
        return shortFileName;
    }

    /**
     * 判断主题包中是否包含锁屏资源.
     * 
     * @return Whether the theme contains lock screen resources.
     */
    private static boolean isThemeHasLockScreen(
            String themePath) {

        // An empty or null path returns false without trying to open a zip.
        if (StringUtils.isEmpty(themePath)) {
            LogUtils.logD(TAG, "isThemeHasLockScreen, themePath is null!!!");
            return false;
        }
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(themePath);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            // Entry names are matched as substrings, so a marker anywhere in a path such as
            // "res/lockstyle/x" counts; the scan stops at the first match.
            while (entries.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                if (entry.getName().contains(LOCKSTYLE)) {
                    return true;
                }
                if (entry.getName().contains(LIVEPAPER)) {
                    return true;
                }
                if (entry.getName().contains(IBIMU)) {
                    return true;
                }
            }
        } catch (Exception e) {
            LogUtils.logD(TAG, "isThemeHasLockScreen, exception happened, e = " + e);
            return false;
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }
}
