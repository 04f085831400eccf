/*
 * Keeps the app's local theme and wallpaper files on disk in step with its database tables. A
 * recursive directory scan turns image files into LocalThemeTableHelper2 rows and
 * ProductInfoTableHelper summaries, keyed by an id parsed from each file name. Per-scope
 * "IS_UPDATED" preference flags decide whether files that already have a row are skipped. The
 * default theme is set up by deleting its resource directory when a stored version number changes,
 * copying thumbnail and preview PNGs from an installed wallpaper package, a system folder or the
 * app's assets, and then inserting fixed database records. Zip extraction, preview listing and
 * theme-directory clearing are standalone helpers.
 */
package com.nearme.themespace.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.nearme.themespace.R;
import com.nearme.themespace.ThemePaths;
import com.nearme.themespace.db.LocalThemeTableHelper2;
import com.nearme.themespace.db.ProductInfoTableHelper;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.model.ProductSummary;
import com.nearme.themespace.model.ThemeInfo2;
import com.nearme.themespace.resourcemanager.ResourceUtil;
import com.nearme.themespace.resourcemanager.theme.ThemeInfoParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public final class ThemeFileUtil {

    /**
     * System folder that copyDefaultTheme copies from when the wallpaper package is not installed;
     * the trailing separator lets file names be appended directly.
     */
    public static final String DEFAULT_PIC_PATH = "/system/media/theme/default_pic" + File.separator;
    /**
     * Theme description XML read by addDefaultTheme; if it is absent or cannot be parsed, a
     * fallback record without its name and title is inserted.
     */
    public static final String DEFAULT_THEME_INFO_PATH = "/system/media/theme/default" + File.separator + "themeInfo.xml";
    /**
     * Built with String.hashCode, whose result is fixed by the Java spec, so the id stays the same
     * across runs and devices.
     */
    public static final long DEFAULT_THEME_ID = "Defult_Theme".hashCode();

    /**
     * Compared case-insensitively against the text from a file name's last dot onward, so "A.JPG"
     * counts as an image.
     */
    private static final String[] IMAGE_SUFFIXES = new String[] { ".jpg", ".jpeg", ".png", ".bmp", ".webp" };

    /**
     * Extracts one entry only when outputPath does not exist yet, so repeat calls are no-ops. The
     * bytes go to outputPath + ".tmp", which is then renamed, so outputPath appears only after the
     * copy is complete. Errors are logged, not rethrown.
     */
    public static void unzipFile(ZipFile zip, ZipEntry zipEntry, String outputPath) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            File file = new File(outputPath);
            if (!file.exists()) {
                File tempPath = new File(outputPath + ".tmp");
                in = zip.getInputStream(zipEntry);
                out = new FileOutputStream(tempPath);
                byte[] buf = new byte[8192];
                int len = 0;
                // read returns -1 at end of stream; a return of 0 would also end the loop.
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
                // A failed rename is only logged; the ".tmp" file stays in place.
                boolean res = tempPath.renameTo(new File(outputPath));
                if (!res) {
                    ThemeLog.logWarn("PathUtil", "unZip, file.renameTo fails");
                }
            }
        } catch (Exception e) {
            ThemeLog.logWarn("PathUtil", "unZip, e=" + e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    ThemeLog.logWarn("PathUtil", "unZip, InputStream, e=" + e);
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    ThemeLog.logWarn("PathUtil", "unZip, OutputStream, e=" + e);
                }
            }
        }
    }

    /**
     * 扫描壁纸路径
     *
     * @param context  context
     * @param path     path
     */
    public static void scanWallpaperPath(Context context, String path) {
        // Empty paths and missing folders return silently, and any exception from the scan is
        // printed rather than passed to the caller.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File folder = new File(path);
        if (folder.exists() == false) {
            return;
        }

        try {
            // Type 1 selects the wallpaper preference group in scanDirectory and is the only type
            // for which files are indexed.
            scanDirectory(context, folder, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Indexes one scanned file. Files ending in "tmp" or the other download suffix are deleted.
     * Files with an image suffix become a local row plus a product summary. Every other file is
     * ignored.
     */
    private static void indexLocalFile(Context context, File f, boolean isPathUpdated) {
        final String filePath = f.getAbsolutePath();
        if (filePath.endsWith(".nomedia")) {
            return;
        }

        // The id comes from the text before the first underscore, so "42_Sunset.jpg" gives 42 and
        // a row whose master_id is 42.
        long id = getMasterId(f);
        // Existing rows are skipped only after a completed scan or under the system wallpapers
        // dir. Otherwise LocalThemeTableHelper2.save runs again for a file that already has a row.
        if (LocalThemeTableHelper2.exists(context, "master_id", String.valueOf(id)) &&
                isPathUpdated) {
            // 路径升级且已创建
            return;
        }

        // "tmp" has no dot, so this also catches the ".tmp" side files left by unzipFile.
        if (!filePath.endsWith("tmp") && !filePath.endsWith(".oppodownload")) {
            int dotIndex = filePath.lastIndexOf(".");
            if (dotIndex >= 0) {
                boolean isImage = false;
                String suffix = filePath.substring(dotIndex);
                for (String s : IMAGE_SUFFIXES) {
                    if (s.equalsIgnoreCase(suffix)) {
                        isImage = true;
                        break;
                    }
                }
                if (isImage) {
                    LocalProductInfo info = new LocalProductInfo();
                    info.localType = 1;
                    String filename = f.getName();
                    // Without an underscore indexOf returns -1, so startIndex becomes 0 and
                    // "sky.png" is shown as "sky". "42_Sunset.jpg" gives 3..9 and "Sunset".
                    int startIndex = filename.indexOf("_") + 1;
                    int endIndex = filename.lastIndexOf(".");
                    // startIndex is never negative, so this guard only rejects names whose first
                    // underscore comes after the last dot, such as "a.b_c", which get an empty
                    // title.
                    if (startIndex >= 0 && startIndex < endIndex) {
                        String title = filename.substring(startIndex, endIndex);
                        info.displayName = title;
                    }
                    else {
                        info.displayName = "";
                    }
                    info.packageName = String.valueOf(id);
                    info.masterId = id;
                    info.downloadStatus = 256;
                    info.localPath = f.getAbsolutePath();
                    // Files under the system wallpapers dir get the largest possible download
                    // time, above every real file's lastModified value.
                    if (info.localPath.contains(ThemePaths.getSystemWallpapersDir())) {
                        info.downloadTime = Long.MAX_VALUE;
                    }
                    else {
                        info.downloadTime = f.lastModified();
                    }
                    info.fileSize = f.length();
                    info.currentSize = info.fileSize;
                    info.lockType = 0;
                    info.appType = 3;

                    String lockPackage = null;
                    // lockType is set to 0 just above, so the default branch runs and the lock
                    // package name stored is "".
                    switch (info.lockType) {
                        case 1:
                            lockPackage = VlifeWallpaperHelper.getVlifePackage(context);
                            break;
                        case 3:
                            lockPackage = IbimuyuLockUtils.getLockPackageName(context);
                            break;
                        default:
                            lockPackage = "";
                            break;
                    }
                    info.lockPackageName = lockPackage;
                    LocalThemeTableHelper2.save(context, info);
                    ProductSummary ps = toProductDetailInfo(info);
                    ProductInfoTableHelper.insert(context, ps);
                }
            }
        } else {
            boolean res = f.delete();
            if (!res) {
                ThemeLog.logWarn("PathUtil", "getWallpaperFiles, f.delete fails");
            }
        }
    }

    /**
     * Copies a local record into ProductSummary slots: name as title, masterId as create time, the
     * path as the only tag, the formatted download time as icon URL, packageName as resource key
     * and the size in KiB as update time.
     */
    public static ProductSummary toProductDetailInfo(
            LocalProductInfo localProductInfo) {
        ProductSummary pdi = new ProductSummary();
        pdi.setTitle(localProductInfo.name);
        pdi.setCreateTime(localProductInfo.masterId);
        if (localProductInfo.localPath != null) {
            ArrayList<String> tags = new ArrayList<String>();
            tags.add(localProductInfo.localPath);
            pdi.setTags(tags);
        }
        pdi.setIconUrl(DateTimeUtils2.formatDate(localProductInfo.downloadTime));
        pdi.setStatus(localProductInfo.status);
        pdi.setDownloadUrl("1");
        pdi.setResourceKey(localProductInfo.packageName);
        // Integer division floors the value: a fileSize of 2,560,000 bytes gives 2500, and
        // anything under 1024 bytes gives 0.
        pdi.setUpdateTime(localProductInfo.fileSize / 1024);
        return pdi;
    }

    /**
     * Walks rootPath depth-first. Type 0 and type 1 each read and then set their own "IS_UPDATED"
     * flag, and only type 1 indexes files. Other types only recurse.
     */
    private static void scanDirectory(Context context, File rootPath, int type)
            throws ZipException, IOException {
        if (rootPath != null && rootPath.exists() && rootPath.isDirectory()) {
            File[] files = rootPath.listFiles();
            if (files != null) {
                boolean isPathUpdated = false;
                if (type == 0) {
                    SharedPreferences s = context.getSharedPreferences("THEME_SERVICE", Context.MODE_PRIVATE);
                    // For type 0 either of two flags counts, one in the "THEME_SERVICE" file and
                    // one in the default preferences, and both are set to true after the walk.
                    isPathUpdated = s.getBoolean("IS_UPDATED", false) || PreferenceManager.getDefaultSharedPreferences(context).
                            getBoolean("p.has.update.theme.table.data", false);
                }
                if (type == 1) {
                    SharedPreferences s = context.getSharedPreferences("WALLPAPER_SERVICE", Context.MODE_PRIVATE);
                    isPathUpdated = s.getBoolean("IS_UPDATED", false);
                }
                // 如果是当前路径新解析则必定扫描
                String dirPath = rootPath.getAbsolutePath() + File.separator;
                // Under the system wallpapers dir the flag is forced on, so files that already
                // have rows are never re-saved there.
                if (dirPath.contains(ThemePaths.getSystemWallpapersDir())) {
                    isPathUpdated = true;
                }

                for (int i = 0; i < files.length; i++) {
                    File f = files[i];
                    if (f != null) {
                        if (f.isDirectory()) {
                            // Each nested call sets the flag to true when it finishes. Sibling
                            // directories scanned later in the same walk therefore read it as
                            // already updated, while this level keeps the value it read before its
                            // loop.
                            scanDirectory(context, f.getAbsoluteFile(), type);
                        } else {
                            if (type == 1) {
                                indexLocalFile(context, f, isPathUpdated);
                            }
                        }
                    }
                }

                // The flags are written after every directory, even one with no files, so the
                // first scan that reaches any directory turns later skipping on. apply() writes
                // them asynchronously.
                if (type == 0) {
                    SharedPreferences s = context.getSharedPreferences("THEME_SERVICE", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = s.edit();
                    editor.putBoolean("IS_UPDATED", true);
                    editor.apply();
                    SharedPreferences.Editor ps = PreferenceManager.getDefaultSharedPreferences(context).edit();
                    ps.putBoolean("p.has.update.theme.table.data", true);
                    ps.apply();
                }
                if (type == 1) {
                    SharedPreferences s = context.getSharedPreferences("WALLPAPER_SERVICE", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = s.edit();
                    editor.putBoolean("IS_UPDATED", true);
                    editor.apply();
                }
            }
        }
    }


    /**
     * Parses the digits before the first underscore of the file name. Names under the encoded-name
     * dir are first run through decodeHexString. Without an underscore, or when the digits fail to
     * parse, it falls back to a hash of the absolute path.
     */
    public static long getMasterId(File file) {
        String fullFileName = file.getName();
        String filePath = file.getAbsolutePath();
        if (filePath.contains(ThemePaths.getEncodedNameDir())) {
            fullFileName = StringUtils2.decodeHexString(fullFileName);
        }

        // Keeps only the text after the last "/", in case the decoded name holds a path.
        String filename = fullFileName.substring(fullFileName.lastIndexOf("/") + 1);
        if (filename.contains("_")) {
            try {
                int index = filename.indexOf("_");
                String masterIDSTR = filename.substring(0, index);
                // "transformed" is 11 characters long, so "transformed123_a.png" gives "123". A
                // prefixed name with no digits before the underscore gives an empty string, which
                // fails to parse and falls through to the hash.
                if (filename.startsWith("transformed")) {
                    masterIDSTR = filename.substring(11, index);
                }
                ThemeLog.logDebug("PathUtil", "masterIDSTR : " + masterIDSTR);
                return Long.parseLong(masterIDSTR);
            } catch (NumberFormatException e) {
                ThemeLog.logWarn("PathUtil", "getThemeId, NumberFormatException, filename = " + filename + ", file path = " + filePath);
            }
        }

        return ThemePreferences.nonPositiveHash(file.getAbsolutePath());
    }

    /**
     * Returns null when the folder is missing, is not a directory or cannot be listed. It returns
     * an empty list when no name contains "preview".
     */
    public static List<String> listPreviewFiles(String folderPath) {
        List<String> previewFiles = new ArrayList<String>();
        File file = new File(folderPath);
        if (!file.exists() || !file.isDirectory()) {
            return null;
        }

        File[] files = file.listFiles();
        if (files != null) {
            // The sort is by plain string order, so "preview_10.png" comes before "preview_2.png".
            Arrays.sort(files, new FileNameComparator());
            for (int i = 0; i < files.length; i++) {
                File f = files[i];
                // The match is on a substring anywhere in the name, and directories are left out
                // even when their names match.
                if (f != null && f.getName().contains("preview")) {
                    if (!f.isDirectory()) {
                        previewFiles.add(f.getAbsolutePath());
                    }
                }
            }
            return previewFiles;
        } else {
            return null;
        }
    }

    /**
     * Raw Comparator over File names. Any other element type throws ClassCastException. Order is
     * String.compareTo, which is case-sensitive, so "B" sorts before "a".
     */
    public static final class FileNameComparator implements Serializable, Comparator {
        @Override
        public final int compare(Object obj, Object obj1) {
            File file = (File) obj;
            File file1 = (File) obj1;
            if (file.getName().compareTo(file1.getName()) > 0) {
                return 1;
            } else if (file.getName().compareTo(file1.getName()) < 0) {
                return -1;
            } else {
                return 0;
            }
        }
    }

    /**
     * Clears the files in the theme directory.
     *
     * @param path theme directory
     */
    public static void clearTheme(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // Writes null to the "persist.sys.skin" system setting before any file work, so it happens
        // even if the directory turns out to be empty.
        Settings.System.putString(context.getContentResolver(), "persist.sys.skin", null);
        File selfDir = new File(path);
        if (!selfDir.exists()) {
            // A freshly created directory has nothing in it, so the loop below deletes nothing in
            // that case.
            boolean res = selfDir.mkdirs();
            if (!res) {
                ThemeLog.logWarn("PathUtil", "clearTheme, themeDir.mkdirs fails");
            }
        }
        if (selfDir.exists() && selfDir.isDirectory()) {
            String[] files = selfDir.list();
            if (files != null && files.length > 0) {
                File file = null;
                for (String name : files) {
                    file = new File(selfDir, name);
                    // Only plain files directly inside the directory are deleted. Subdirectories
                    // and their contents stay.
                    if (file.exists() && !file.isDirectory()) {
                        if (DeviceUtils.shouldKeepIconFiles()) {
                            // The test is on the absolute path, not the name, so if the
                            // directory's own path contains "icon" every file is kept when this
                            // option is on.
                            if (file.getAbsolutePath().contains("icon")
                                || file.getAbsolutePath().contains("oppo-framework-res")) {
                                continue;
                            }
                        }
                        boolean res = file.delete();
                        if (!res) {
                            ThemeLog.logWarn("PathUtil", "clearTheme, file.delete fails");
                        }
                    }
                }
            }
        }
    }
    /**
     * With the wallpaper package installed, the thumbnail and previews are decoded from that
     * package's drawables and written as PNGs, then its version code is saved. Otherwise files are
     * copied from DEFAULT_PIC_PATH, or from assets when that copy fails.
     */
    public static void copyDefaultTheme(Context context, String asset, String targetPathStr) throws IOException {
        if (ApkUtil.hasInstalled(context, "com.coloros.wallpapers")) {
            String targetPreviewFile = null;
            // A saved code lower than the installed one marks an upgrade. Existing PNGs are then
            // rewritten; otherwise they are left as they are.
            int savedVersionCode = PreferenceManager.getDefaultSharedPreferences(context).getInt("pref.wallpaper.apk.versioncode", 0);
            int currentVersionCode = ApkUtil.getVersionCode(context, "com.coloros.wallpapers");
            try {
                // The package context is only used to read the other package's resources. A
                // NameNotFoundException is caught below, but an IOException from createNewFile
                // reaches the caller.
                Context targetContext = context.createPackageContext("com.coloros.wallpapers",
                        Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
                String path = getThumbnailPath();
                File thumbnailFile = new File(path);
                if (thumbnailFile.exists()) { // 处理升级
                    if (savedVersionCode < currentVersionCode) {
                        boolean res = thumbnailFile.delete();
                        if (!res) {
                            ThemeLog.logWarn("PathUtil", "copyDefaultTheme, thumbFile.delete fails");
                        }
                        res = thumbnailFile.createNewFile();
                        if (!res) {
                            ThemeLog.logWarn("PathUtil", "copyDefaultTheme, thumbFile.createNewFile fails");
                        }
                        saveDrawableToFile(context, targetContext, "com.coloros.wallpapers", path);
                    }
                } else {
                    saveDrawableToFile(context, targetContext, "com.coloros.wallpapers", path);
                }

                String[] previewResourceList = null;
                if (targetContext != null) {
                    Resources targetResource = targetContext.getResources();
                    // Resource lookup order: the array named for the lowercased device model,
                    // replaced by its "_ct" variant when the system feature is present and that
                    // variant exists. If neither is found, the generic name is tried the same way.
                    int identifier = WallpaperImportUtil.getResourceId(targetContext,
                            "default_theme_preview_" + Build.MODEL.toLowerCase(), "array", "com.coloros.wallpapers");
                    if (targetContext.getPackageManager().hasSystemFeature("oppo.ct.test")) {
                        int ctIdentifier = WallpaperImportUtil.getResourceId(targetContext,
                                "default_theme_preview_ct_" + Build.MODEL.toLowerCase(),
                                "array", "com.coloros.wallpapers");
                        // A result of 0 or less means the resource was not found, so the earlier
                        // identifier is kept.
                        if (ctIdentifier > 0) {
                            identifier = ctIdentifier;
                        }
                    }
                    if (identifier <= 0) {
                        identifier =
                                WallpaperImportUtil.getResourceId(targetContext, "default_theme_preview", "array", "com.coloros.wallpapers");
                        if (targetContext.getPackageManager().hasSystemFeature("oppo.ct.test")) {
                            int ctIdentifier =
                                    WallpaperImportUtil.getResourceId(targetContext,
                                            "default_theme_preview_ct", "array", "com.coloros.wallpapers");
                            if (ctIdentifier > 0) {
                                identifier = ctIdentifier;
                            }
                        }
                        if (identifier > 0) {
                            previewResourceList = targetResource.getStringArray(identifier);
                        }
                    } else {
                        previewResourceList = targetResource.getStringArray(identifier);
                    }
                }

                // 复制预览图
                if (previewResourceList != null) {
                    int length = previewResourceList.length;
                    for (int i = 0; i < length; i++) {
                        String name = previewResourceList[i];
                        int resId =
                                WallpaperImportUtil.getResourceId(targetContext, name, "drawable", "com.coloros.wallpapers");
                        // The array index sets the file name, so the first entry becomes
                        // preview_0.png, the next preview_1.png, and so on.
                        targetPreviewFile = getPreviewPath(i);

                        File previewFile = new File(targetPreviewFile);
                        if (previewFile.exists()) {
                            if (savedVersionCode < currentVersionCode) {
                                boolean res = previewFile.delete();
                                if (!res) {
                                    ThemeLog.logWarn("PathUtil",
                                            "copyDefaultTheme, previewFile.delete fails");
                                }
                                res = previewFile.createNewFile();
                                if (!res) {
                                    ThemeLog.logWarn("PathUtil",
                                            "copyDefaultTheme, previewFile.createNewFile fails");
                                }
                            } else {
                                // With no upgrade, an existing preview is kept and its drawable is
                                // not decoded again.
                                continue;
                            }
                        }
                        Bitmap bitmap = BitmapFactory.decodeResource(targetContext.getResources(), resId);
                        BitmapUtils2.saveBitmapAsPng(bitmap, targetPreviewFile);
                        // 回收Bitmap
                        BitmapUtils2.recycleBitmap(bitmap);
                    }
                }

                // 保存版本号
                SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(context).edit();
                // Saved only after every preview is handled, so an exception earlier on leaves the
                // old code and the next call tries again.
                e.putInt("pref.wallpaper.apk.versioncode", currentVersionCode);
                e.apply();

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            // targetPathStr is used only by this copy. The asset fallback writes to the fixed
            // thumbnail and preview paths instead.
            boolean copyFileRet = FileUtil2.copyFiles(DEFAULT_PIC_PATH, targetPathStr);
            if (!copyFileRet) {
                AssetManager assetManager = context.getAssets();
                String[] files;
                try {
                    // A failing asset listing, or none at all, ends the call quietly without
                    // writing anything.
                    files = assetManager != null ? assetManager.list(asset) : null;
                } catch (IOException e) {
                    return;
                }
                InputStream is = null;
                OutputStream os = null;
                if (files == null) {
                    return;
                }
                for (int i = 0; i < files.length; i++) {
                    String targetPath = null;
                    // Asset names are mapped by substring: any name with "thumb" becomes the
                    // thumbnail, "preview_0" and "preview_1" become previews 0 and 1, and all
                    // others are skipped.
                    if (files[i].contains("thumb")) {
                        targetPath = getThumbnailPath();
                    } else {
                        if (files[i].contains("preview_0")) {
                            targetPath = getPreviewPath(0);
                        } else if (files[i].contains("preview_1")) {
                            targetPath = getPreviewPath(1);
                        }
                    }

                    if (targetPath == null) {
                        continue;
                    }
                    File target = new File(targetPath);
                    // Existing targets are never overwritten here, so this path cannot refresh
                    // stale images.
                    if (target.exists()) {
                        continue;
                    }

                    try {
                        is = assetManager.open(asset + File.separator + files[i]);
                        os = new FileOutputStream(targetPath);
                        int count = -1;
                        byte[] buffer = new byte[1024];
                        while ((count = is.read(buffer)) > 0) {
                            os.write(buffer, 0, count);
                        }
                    } finally {
                        // The streams are closed at the end of each iteration, so each asset file
                        // has its own pair that is not kept open for the next one.
                        if (is != null) {
                            is.close();
                        }
                        if (os != null) {
                            os.close();
                        }
                    }
                }
            }
        }
    }

    /**
     * Writes the package's thumbnail drawable to path as a PNG, using the same model-specific,
     * "_ct" and generic lookup order as the preview arrays. The feature check uses the caller's
     * package manager.
     */
    private static void saveDrawableToFile(Context context, Context tContext, String packageName, String path) {
        int identifier = WallpaperImportUtil.getResourceId(tContext, "thumb_" + Build.MODEL.toLowerCase(), "drawable", packageName);
        if (context.getPackageManager().hasSystemFeature("oppo.ct.test")) {
            int ctIdentifier = WallpaperImportUtil.getResourceId(tContext,
                    "thumb_ct_" + Build.MODEL.toLowerCase(), "drawable", packageName);
            if (ctIdentifier > 0) {
                identifier = ctIdentifier;
            }
        }
        if (identifier <= 0) {
            identifier = WallpaperImportUtil.getResourceId(tContext, "thumb", "drawable", packageName);
            if (context.getPackageManager().hasSystemFeature("oppo.ct.test")) {
                int ctIdentifier = WallpaperImportUtil.getResourceId(tContext, "thumb_ct", "drawable", packageName);
                if (ctIdentifier > 0) {
                    identifier = ctIdentifier;
                }
            }
        }

        Bitmap bitmap = BitmapFactory.decodeResource(tContext.getResources(), identifier);
        BitmapUtils2.saveBitmapAsPng(bitmap, path);
        // 回收Bitmap
        BitmapUtils2.recycleBitmap(bitmap);
    }

    private static String getPreviewPath(int index) {
        // Both paths sit in the theme resource directory for key "-1", which matches the
        // packageName "-1" given to the default theme records. ensureDir is applied before the
        // file name is appended.
        return ThemePaths.ensureDir(ResourceUtil.getResourceDir("theme", "-1")) + "preview_" + index + ".png";
    }

    private static String getThumbnailPath() {
        return ThemePaths.ensureDir(ResourceUtil.getResourceDir("theme", "-1")) + "thumbnail.png";
    }

    /**
     * Refreshes the default theme's files, then inserts its records. The themeInfo path returns
     * early after inserting; the fallback runs only when that path inserts nothing or throws.
     */
    public static void addDefaultTheme(Context context) {
        try {
            try {
                String path = ThemePaths.getResourceFilePath(DEFAULT_THEME_ID, 0);
                boolean needUpdate = false;
                SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(context);
                int defaultThemeVersion = p.getInt("pref.default.theme.version", 0);
                // The stored version is set to 3 before any copying. If the copy below fails, the
                // next call does not delete the directory again.
                if (defaultThemeVersion != 3) {
                    SharedPreferences.Editor e = p.edit();
                    e.putInt("pref.default.theme.version", 3);
                    e.apply();
                    needUpdate = true;
                }
                if (needUpdate) {
                    FileUtil2.deleteDirectory(path);
                }
                // Any exception while preparing or copying files ends the method here, and no
                // database rows are written.
                copyDefaultTheme(context, "default_theme", ThemePaths.ensureDir((path) + File.separator));
            } catch (Exception e) {
                return;
            }

            // 保存默认皮肤的themeInfo
            File f = new File(DEFAULT_THEME_INFO_PATH);
            ThemeInfo2 themeInfo = null;
            if (f.exists()) {
                // The stream opened here is passed to the parser. A null result, or an exception
                // here, leads to the fallback insert below.
                themeInfo = ThemeInfoParser.readThemeInfo(new FileInputStream(f));
                if (themeInfo != null) {
                    // 插入本地detail
                    LocalProductInfo localProductInfo = new LocalProductInfo();
                    localProductInfo.masterId = DEFAULT_THEME_ID;
                    localProductInfo.localType = 0;
                    // 1024 * 2400 = 2,457,600 bytes, which toProductDetailInfo's /1024 rule would
                    // turn into 2400, the update time set in saveDefaultSummary.
                    localProductInfo.currentSize = 1024 * 2400;
                    localProductInfo.fileSize = 1024 * 2400;
                    localProductInfo.localKey = "Defult_Theme";
                    localProductInfo.localPath = "Defult_Theme";
                    localProductInfo.status = 1;
                    localProductInfo.downloadStatus = 256;
                    localProductInfo.packageName = "-1";
                    localProductInfo.downloadTime = Long.MAX_VALUE;
                    localProductInfo.appType = 4;
                    localProductInfo.localThumbnailUrl = getThumbnailPath();
                    if (!TextUtils.isEmpty(themeInfo.name)) {
                        localProductInfo.displayName = themeInfo.name;
                    } else {
                        // An empty name in the XML falls back to a string resource, using the _exp
                        // variant on devices where isExpVersion is true.
                        if (DeviceFeatures.getInstance().isExpVersion(context)) {
                            localProductInfo.displayName = context.getResources().getString(R.string.default_theme_name_exp);
                        }
                        else {
                            localProductInfo.displayName = context.getResources().getString(R.string.default_theme_name);
                        }
                    }
                    localProductInfo.name = themeInfo.title;
                    // This path inserts without first checking for an existing row, unlike the
                    // fallback below.
                    LocalThemeTableHelper2.insert(context, localProductInfo);
                    saveDefaultSummary(context, themeInfo);
                    return;
                }
            }
        } catch (Exception e) {
            ThemeLog.logWarn("PathUtil", "addDefaultTheme, e = " + e);
        }

        // The fallback checks the "localThemePath" column for the fixed key first, so a row
        // already inserted by an earlier call is not duplicated.
        if (!LocalThemeTableHelper2.exists(context, "localThemePath", "Defult_Theme")) {
            // 插入本地detail
            LocalProductInfo localProductInfo = new LocalProductInfo();
            localProductInfo.masterId = DEFAULT_THEME_ID;
            if (DeviceFeatures.getInstance().isExpVersion(context)) {
                localProductInfo.displayName = context.getResources().getString(R.string.default_theme_name_exp);
            }
            else {
                localProductInfo.displayName = context.getResources().getString(R.string.default_theme_name);
            }
            localProductInfo.localType = 0;
            localProductInfo.currentSize = 1024 * 2400;
            localProductInfo.fileSize = 1024 * 2400;
            localProductInfo.localKey = "Defult_Theme";
            localProductInfo.localPath = "Defult_Theme";
            localProductInfo.status = 1;
            localProductInfo.downloadStatus = 256;
            localProductInfo.packageName = "-1";
            localProductInfo.downloadTime = Long.MAX_VALUE;
            localProductInfo.appType = 4;
            localProductInfo.localThumbnailUrl = getThumbnailPath();
            LocalThemeTableHelper2.insert(context, localProductInfo);
            saveDefaultSummary(context, null);
        }
    }

    /**
     * Inserts the default theme's summary with fixed values. Title and author come from themeInfo
     * when it is given; otherwise "Default" and the non-_exp default name string are used, even on
     * devices where isExpVersion is true.
     */
    private static void saveDefaultSummary(Context context, ThemeInfo2 themeInfo) {
        ProductSummary summary = new ProductSummary();
        summary.setCreateTime(DEFAULT_THEME_ID);
        // 2400 is the record's 2,457,600 bytes expressed in KiB, the same unit toProductDetailInfo
        // stores in this field.
        summary.setUpdateTime(2400L);
        summary.setIconUrl("2013.01.01");
        summary.setDownloadUrl("1.0");
        summary.setStatus(1);
        summary.setResourceKey("-1");
        summary.setTitle(themeInfo != null ? themeInfo.title : "Default");
        summary.setAuthor(themeInfo != null ? themeInfo.author : context.getResources().getString(R.string.default_theme_name));
        ProductInfoTableHelper.insert(context, summary);
    }
}
