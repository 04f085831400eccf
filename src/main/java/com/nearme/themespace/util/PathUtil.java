/*
 * Manages on-disk theme and wallpaper resources. It extracts zip entries, registers wallpaper
 * images from a folder tree as local products in ProductCache and the database, deletes applied
 * theme files, and builds the default theme's record with its thumbnail and preview images.
 * scanFolder walks the tree through scanDirectory, which passes each file to
 * registerWallpaperFile; that method derives an id with getThemeId and saves a record built by
 * toLocalRecord. addDefaultTheme runs copyDefaultTheme first, then reads the default theme-info
 * file to fill the cache entry and saveDefaultThemeRecord. isNewStorageLayout decides whether
 * thumbnail and preview paths sit in the default wallpaper directory or the theme resource
 * directory, and the static fields previewFlag and builtInDrawable keep their first results for
 * the life of the process.
 */
package com.nearme.themespace.util;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;

import com.nearme.themespace.R;
import com.nearme.themespace.ServerConfig;
import com.nearme.themespace.ThemePaths;
import com.nearme.themespace.cache.product.ProductCache;
import com.nearme.themespace.settings2.SettingsHelper;
import com.nearme.themespace.db.ProductInfoDao;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.model.ProductDetail;
import com.nearme.themespace.model.ThemeInfo;
import com.nearme.themespace.resourcemanager.ResourceUtil;
import com.nearme.themespace.resourcemanager.theme.ThemeInfoParser;

import java.io.File;
import java.io.FileFilter;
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

public final class PathUtil {

    /**
     * Id of the default theme, taken as the string hash of the default package name. Its
     * ProductCache entry is keyed by String.valueOf of this value.
     */
    public static final long DEFAULT_THEME_ID = "Defult_Theme".hashCode();

    /** The package name and the local path the default theme's record carries. */
    public static final String DEFAULT_THEME_PACKAGE_NAME = "Defult_Theme";
    public static final String DEFAULT_THEME_PATH = "Defult_Theme";

    /** The system setting that holds the uuid of the theme in use. */
    public static final String KEY_UUID = "persist.sys.oppo.theme_uuid";

    /**
     * Extensions registerWallpaperFile accepts. Each is compared case-insensitively with the text
     * from the last dot of the path, so "a.JPG" passes and "a.tar.gz" (suffix ".gz") does not.
     */
    private static final String[] IMAGE_SUFFIXES = {".jpg", ".jpeg", ".png", ".bmp", ".webp"};

    /**
     * The type File name comparator.
     */
    public static final class FileNameComparator implements Serializable, Comparator {
        /**
         * Orders File objects by getName using String.compareTo and reduces the result to -1, 0 or
         * 1. The order is lexicographic, so "preview_10" sorts before "preview_2". Any argument
         * that is not a File throws ClassCastException.
         */
        @Override
        @SuppressWarnings("unchecked")
        public int compare(final Object object1, final Object object2) {
            final File file1 = (File) object1;
            final File file2 = (File) object2;
            if (file1.getName().compareTo(file2.getName()) > 0) {
                return 1;
            } else if (file1.getName().compareTo(file2.getName()) < 0) {
                return -1;
            } else {
                return 0;
            }
        }
    }

    public static final class NaturalStringComparator implements Serializable, Comparator {

        /**
         * Same lexicographic three-way result as FileNameComparator, but on String arguments. A
         * null or non-String argument throws.
         */
        @Override
        public int compare(Object obj1, Object obj2) {
            String s1 = (String) obj1;
            String s2 = (String) obj2;
            if (s1.compareTo(s2) > 0) {
                return 1;
            } else if (s1.compareTo(s2) < 0) {
                return -1;
            } else {
                return 0;
            }
        }
    }

    /**
     * Unzip entry.
     *
     * @param zipFile
     *            the zip file
     * @param entry
     *            the entry
     * @param outputFile
     *            the output file
     * @throws IOException
     *             Signals that an I/O exception has occurred.
     */
    public static void unzipEntry(ZipFile zipFile, ZipEntry entry, String outputFile) throws IOException {
        // An existing target is never overwritten. A ".tmp" file left by an earlier run is
        // truncated and rewritten by the FileOutputStream below.
        if (new File(outputFile).exists()) return;
        InputStream in = null;
        OutputStream out = null;
        try {
            // The data is written to outputFile + ".tmp" and renamed at the end, so outputFile
            // only appears after the copy loop finishes. A copy that fails partway leaves only the
            // .tmp file.
            File file = new File(outputFile + ".tmp");
            in = zipFile.getInputStream(entry);
            out = new FileOutputStream(file);
            byte[] b = new byte[8 * 1024];
            int len = 0;
            // read returns -1 at end of stream; the loop also stops on a zero-length read.
            while ((len = in.read(b)) > 0) {
                out.write(b, 0, len);
            }
            if (!file.renameTo(new File(outputFile))) {
                TSpaceLog.logToFile("PathUtil", "unZip, file.renameTo fails");
            }
        } catch (Exception e) {
            // Every exception from the copy is logged and swallowed, so the caller's only sign of
            // failure is the missing output file.
            TSpaceLog.logToFile("PathUtil", "unZip, e=" + e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    TSpaceLog.logToFile("PathUtil", "unZip, InputStream, e=" + e);
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    TSpaceLog.logToFile("PathUtil", "unZip, OutputStream, e=" + e);
                }
            }
        }
    }

    /**
     * Scan folder.
     *
     * @param context
     *            the context
     * @param folderName
     *            the folder name
     */
    public static void scanFolder(Context context, String folderName) {
        // A null or empty folder name does nothing.
        if (TextUtils.isEmpty(folderName)) {
            return;
        }
        File file = new File(folderName);
        if (file.exists()) {
            try {
                // The scan always runs in mode 1, the wallpaper mode. An exception anywhere in the
                // tree stops the whole scan and is only printed.
                scanDirectory(context, file, 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a wallpaper LocalProductInfo for one file and stores it in ProductCache and through
     * ProductInfoDao. productInDb is scanDirectory's cached flag: when it is true and the cache
     * already holds the file's id, the file is skipped; otherwise any existing entry is rebuilt
     * and overwritten.
     */
    private static void registerWallpaperFile(Context context, File f, boolean productInDb) {
        String fName = f.getAbsolutePath();
        // Marker files are never registered.
        if (fName.endsWith(".nomedia") || fName.endsWith(".system")) {
            return;
        }
        // The id is looked up before the tmp check. A cached id with productInDb true therefore
        // returns here and keeps even a tmp file.
        long resId = getThemeId(f);
        LocalProductInfo item = ProductCache.getInstance().getProduct(String.valueOf(resId));
        if (item != null && productInDb) {
            return;
        }

        /** 删除tmp文件 */
        if (fName.endsWith("tmp")) {
            // Names ending in "tmp", such as "x.jpg.tmp" left by unzipEntry, are deleted instead
            // of registered.
            if (!f.delete()) {
                TSpaceLog.logToFile("PathUtil", "getWallpaperFiles, f.delete fails");
            }
            return;
        }
        // The dot is searched in the full path. A file with no dot in its name but a dot in a
        // parent directory yields a suffix containing a separator, which matches no extension.
        int extIndex = fName.lastIndexOf(".");
        if (extIndex < 0) {
            return;
        }
        String suffix = fName.substring(extIndex);
        boolean isSupportedSuffix = false;
        for (String s : IMAGE_SUFFIXES) {
            if (s.equalsIgnoreCase(suffix)) {
                isSupportedSuffix = true;
                break;
            }
        }
        if (!isSupportedSuffix) {
            return;
        }

        item = new LocalProductInfo();
        item.appType = 1;
        String fname = f.getName();
        // The title is the name between the first underscore and the last dot. "123_Sunset.jpg"
        // gives start 4 and end 10, so the title is "Sunset". With no underscore, start is 0 and
        // "Sunset.jpg" also gives "Sunset". If the underscore comes after the last dot, the title
        // is empty.
        int start = fname.indexOf("_") + 1;
        int end = fname.lastIndexOf(".");
        String title;
        if (start >= 0 && start < end) {
            title = fname.substring(start, end);
        } else {
            title = "";
        }
        item.name = title;
        item.masterId = resId;
        item.downloadStatus = 256;
        item.localPath = f.getAbsolutePath();

        // Files under the system wallpaper directory get Long.MAX_VALUE, which compares greater
        // than any real modification time. Other files use their lastModified value.
        if (item.localPath.contains(ThemePaths.getSystemWallpapersDir())) {
            item.downloadTime = Long.MAX_VALUE;
        } else {
            item.downloadTime = f.lastModified();
        }

        // currentSize is set equal to fileSize, both in bytes.
        item.fileSize = f.length();
        item.currentSize = item.fileSize;
        item.sourceType = 0;
        item.category = "3";
        switch (item.sourceType) {

        case 1:
            item.enginePackageName = ResourceUtil.getResourceNameByType(context, 1);
            break;
        case 3:
            item.enginePackageName = ResourceUtil.getResourceNameByType(context, 3);
            break;
        default:
            item.enginePackageName = "";
            break;
        }
        // The cache key is String.valueOf(masterId), the same key the lookup above uses. The cache
        // is written before the database.
        ProductCache.getInstance().put(String.valueOf(item.masterId), item);
        ProductInfoDao.saveProduct(context, toLocalRecord(item));
    }

    /**
     * Copies author, id and apkVersion into a ProductDetail. The local path becomes the only
     * preview URL, the version name is fixed at "1", and the product id is the decimal id. The
     * size goes from bytes to KB by integer division: 1536000 becomes 1500, and 1023 becomes 0.
     */
    public static ProductDetail toLocalRecord(LocalProductInfo item) {
        ProductDetail info = new ProductDetail();
        info.setAuthor(item.author);
        info.setMasterId(item.masterId);
        {

            if (item.localPath != null) {
                ArrayList<String> list = new ArrayList<String>();
                list.add(item.localPath);
                info.setPreviewUrls(list);
            }
        }

        info.setReleaseTime(DateUtil.formatDate(item.downloadTime));
        info.setVersionCode(item.apkVersion);
        info.setVersionName("1");
        info.setProductId(String.valueOf(item.masterId));
        info.setFileSize(item.fileSize / 1024);
        return info;
    }

    /**
     * Walks folder recursively; only type 1 registers files. cached comes from preferences: type 0
     * uses THEME_SERVICE IS_UPDATED or the theme-table flag, type 1 uses WALLPAPER_SERVICE
     * IS_UPDATED, and any other type is false. A folder under the system wallpaper directory
     * forces it to true.
     */
    private static void scanDirectory(Context context, File folder, int type) throws ZipException,
            IOException {
        if (folder == null || !folder.exists() || !folder.isDirectory()) {
            return;
        }
        File[] children = folder.listFiles();
        if (children == null) {
            return;
        }
        boolean cached = (type == 0) ? (PreferenceUtil.getSharedPreferencesCompat(context, "THEME_SERVICE").getBoolean(
                "IS_UPDATED", false) || PreferenceUtil.hasUpdatedThemeTableData(context)) : false;
        cached = (type == 1) ? PreferenceUtil.getSharedPreferencesCompat(context, "WALLPAPER_SERVICE").getBoolean(
                "IS_UPDATED", false) : cached;
        String absolutePath = folder.getAbsolutePath();
        // The trailing separator lets a directory string ending in a separator match the folder
        // itself as well as its descendants.
        absolutePath = absolutePath + File.separator;
        if (absolutePath.contains(ThemePaths.getSystemWallpapersDir())) {
            cached = true;
        }
        for (File child : children) {
            if (child == null) {
                continue;
            } else if (child.isDirectory()) {
                // Subdirectories whose path ends in ".system" are skipped with everything below
                // them.
                if (!child.getAbsolutePath().endsWith(".system")) {
                    scanDirectory(context, child.getAbsoluteFile(), type);
                }
            } else {
                // Each recursive call reads cached at its own start. The flags below are written
                // at the end of every folder, subfolders included, so a sibling scanned after the
                // first finished subfolder already reads IS_UPDATED as true. apply updates the
                // in-memory preferences at once and saves them in the background.
                if (type == 1) {
                    registerWallpaperFile(context, child, cached);
                }
            }
        }
        if (type == 0) {
            SharedPreferences.Editor editor = PreferenceUtil.getSharedPreferencesCompat(context, "THEME_SERVICE").edit();
            editor.putBoolean("IS_UPDATED", true);
            editor.apply();
            PreferenceUtil.markThemeTableDataUpdated(context);
        }
        if (type == 1) {
            SharedPreferences.Editor editor = PreferenceUtil.getSharedPreferencesCompat(context, "WALLPAPER_SERVICE").edit();
            editor.putBoolean("IS_UPDATED", true);
            editor.apply();
        }
    }

    /**
     * Under the hidden themes directory the name is hex-decoded first. The decimal text before the
     * first underscore is the id: "123_a.jpg" gives 123, and "transformed456_a" skips the 11
     * characters of "transformed" to give 456. A name with no underscore or a non-numeric prefix
     * falls back to PreferenceUtil.negativeHashCode of the absolute path. "transformed_a" gives an
     * empty string, which also falls back, as does a number too large for a long.
     */
    public static long getThemeId(File f) {
        String fName = f.getName();
        if (f.getAbsolutePath().contains(ThemePaths.getHiddenThemesDir())) {
            fName = StringUtils2.decodeHexString(fName);
        }
        // A name from getName has no slash, but a decoded hidden name can; only the part after the
        // last slash is kept.
        String filename = fName.substring(fName.lastIndexOf("/") + 1);
        if (filename.contains("_")) {
            try {
                String masterIDSTR = filename.substring(0, filename.indexOf("_"));
                if (filename.startsWith("transformed")) {
                    masterIDSTR = filename.substring(11, filename.indexOf("_"));
                }
                TSpaceLog.logDebug("PathUtil", "masterIDSTR : " + masterIDSTR);
                return Long.parseLong(masterIDSTR);
            } catch (NumberFormatException e) {
                TSpaceLog.logToFile("PathUtil", "getThemeId, NumberFormatException, filename = "
                        + filename + ", file path = " + f.getAbsolutePath());
            }
        }
        return PreferenceUtil.negativeHashCode(f.getAbsolutePath());
    }

    /**
     * Returns null, not an empty list, when the folder is missing, is not a directory or cannot be
     * listed. Otherwise it returns the plain files whose name contains "preview" anywhere, in
     * lexicographic name order, possibly empty.
     */
    public static List<String> listPreviewFiles(String countName) {
        List<String> list = new ArrayList<String>();
        File folder = new File(countName);
        if (!folder.exists() || !folder.isDirectory()) {
            return null;
        }
        File[] files = folder.listFiles();
        if (files == null) {
            return null;
        }

        Arrays.sort(files, new FileNameComparator());

        for (int i = 0; i < files.length; i++) {
            File f = files[i];
            if (f == null || !f.getName().contains("preview") || f.isDirectory()) {
                continue;
            }
            list.add(f.getAbsolutePath());
        }
        return list;
    }

    /**
     * Sets the "persist.sys.skin" system setting to null, then deletes the plain files directly
     * inside pathName. Subdirectories and their contents are left alone.
     */
    public static void clearTheme(Context context, String pathName) {
        TSpaceLog.logDebug("PathUtil", "clearTheme, path=" + pathName);
        if (TextUtils.isEmpty(pathName)) {
            return;
        }

        /** 删除主题 */
        SettingsHelper.SystemSettingsCompat.putSystemString(context.getContentResolver(), "persist.sys.skin", null);

        File dir = new File(pathName);
        if (!dir.exists()) {
            // A missing directory is created. It then holds nothing, so the method ends at the
            // empty-listing check.
            if (!dir.mkdirs()) {
                TSpaceLog.logToFile("PathUtil", "clearTheme, themeDir.mkdirs fails");
            }
        }
        if (!dir.exists() || !dir.isDirectory()) {
            return;
        }

        /** Returns the names of the files and directories in the directory denoted by this abstract pathname. */
        String[] ls = dir.list();
        if (ls == null || ls.length <= 0) {
            return;
        }

        for (String s : ls) {
            File file = new File(dir, s);

            if (file.exists() && !file.isDirectory()) {
                // When SystemUtil reports the system theme as protected, files whose path contains
                // the framework-res name are kept. Below Q, files whose path contains "icon" are
                // kept as well.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    if (SystemUtil.isSystemThemeProtected() && file.getAbsolutePath().contains("oppo-framework-res")) {
                        continue;
                    }
                } else {
                    if (SystemUtil.isSystemThemeProtected() && (file.getAbsolutePath().contains("icon") || file.getAbsolutePath().contains("oppo-framework-res"))) {
                        continue;
                    }
                }

                boolean success = file.delete();
                if (!success) {
                    TSpaceLog.logToFile("PathUtil", "clearTheme, file.delete fails");
                }
            }
        }
    }

    /**
     * If wallpaper_info.xml exists in either decouple directory, InnerWallpaperImporter does all
     * the work. Otherwise the wallpapers package must be installed. When its version code is above
     * the stored one, the thumbnail and previews are rewritten; otherwise only missing files are
     * written. Every Throwable is logged and swallowed.
     */
    public static void copyDefaultTheme(Context context) throws IOException {
        File customWallpaperInfoFile = new File(ThemePaths.customDecoupleWallpaperDir, "wallpaper_info.xml");
        File productWallpaperInfoFile = new File(ThemePaths.productDecoupleWallpaperDir, "wallpaper_info.xml");
        if (customWallpaperInfoFile.exists() || productWallpaperInfoFile.exists()) {
            InnerWallpaperImporter.importDecouplingDefaultTheme(context);
            return;
        }

        if (!ApkUtil.hasInstalled(context, "com.coloros.wallpapers")) {
            TSpaceLog.logToFile("PathUtil", "com.coloros.wallpapers is not installed!");
            return;
        }

        int oldVersionCode = PreferenceUtil.getWallpaperApkVersionCode(context);
        /** Return the version code of an installed package */
        int newVersionCode = ApkUtil.getVersionCode(context, "com.coloros.wallpapers");
        try {
            if (oldVersionCode < newVersionCode) {
                // The old-layout paths from getThumbnailPath and getPreviewPath sit in this
                // resource directory, so it is created before they are written.
                FileUtil2.mkdirs(ResourceUtil.getResourceDir("theme", "-1"));
            }

            /**
             * 获取指定包名程序的上下文.
             * Flag_0:包含与要创建的上下文关联的代码路径.只有当它包含代码时, 为单独的应用程序创建的上下文才是有效的.
             * Flag_3:表示使用Context.CONTEXT_INCLUDE_CODE和Context.CONTEXT_IGNORE_SECURITY标志
             */
            Context ctx = context.createPackageContext(
                    "com.coloros.wallpapers",
                    Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
            // This is null only in the new layout when the thumbnail file is missing. The fallback
            // is the same locale-specific path getThumbnailFilePath checks, so later lookups find
            // the new file.
            String thumbFilePath = getThumbnailPath();
            if (thumbFilePath == null) {
                thumbFilePath = ThemePaths.defaultWallpaperDir + (SystemUtil.isEnglishLocale() ? "thumb_en.png" : "thumb.png");
            }

            /** An abstract representation of file and directory pathnames. */
            File thumbFile = new File(thumbFilePath);
            if (thumbFile.exists()) {
                if (oldVersionCode < newVersionCode) {
                    boolean success = thumbFile.delete();
                    if (!success) {
                        TSpaceLog.logToFile("PathUtil", "copyDefaultTheme, thumbFile.delete fails");
                    }

                    // The file is recreated empty; copyThumbnail then writes the PNG over it.
                    success = thumbFile.createNewFile();
                    if (!success) {
                        TSpaceLog.logToFile("PathUtil", "copyDefaultTheme, thumbFile.createNewFile fails");
                    }

                    copyThumbnail(context, ctx, "com.coloros.wallpapers", thumbFilePath);
                }
            } else {
                copyThumbnail(context, ctx, "com.coloros.wallpapers", thumbFilePath);
            }

            /** 拷贝预览图到指定的数据空间. */
            String[] previews = InnerWallpaperUtils.getDefaultThemePreviews(ctx, "com.coloros.wallpapers");

            /** 加载Android资源文件 (资源文件的目录为：res/*) */
            if (previews != null) {
                // Preview i goes to getPreviewPath(i). For example, i = 0 in the new layout with a
                // non-English locale gives defaultWallpaperDir + "preview_0.png".
                for (int i = 0, len = previews.length; i < len; i++) {
                    int res = InnerWallpaperUtils.getResourceId(ctx, previews[i], "drawable", "com.coloros.wallpapers");
                    String previewPath = getPreviewPath(i);
                    File previewFile = new File(previewPath);

                    if (previewFile.exists()) {
                        // Existing previews are kept unless the installed package is newer than
                        // the stored version.
                        if (oldVersionCode >= newVersionCode) {
                            continue;
                        }
                        boolean success = previewFile.delete();
                        if (!success) {
                            TSpaceLog.logToFile("PathUtil", "copyDefaultTheme, previewFile.delete fails");
                        }

                        success = previewFile.createNewFile();
                        if (!success) {
                            TSpaceLog.logToFile("PathUtil", "copyDefaultTheme, previewFile.createNewFile fails");
                        }
                    }
                    /** 从一个包含已编译图片资源的外部资源容器中（R.drawable），从此创建Bitmap对象 */
                    Bitmap pic = BitmapFactory.decodeResource(ctx.getResources(), res);

                    /** saves bitmap as PNG file in specific path */
                    BitmapUtils.saveBitmapAsPng(pic, previewPath);
                    BitmapUtils.recycleBitmap(pic);
                }
            }
            // The version is stored only after every copy; a throw skips this line, so the next
            // call tries again.
            PreferenceUtil.setWallpaperApkVersionCode(context, newVersionCode);
        } catch (Throwable e) {
            e.printStackTrace();
            TSpaceLog.logToFile("PathUtil", "copyDefaultTheme, t = " + e);
        }
    }

    /**
     * Picks a drawable from the package in this order: "thumb_" plus the lowercased Build.MODEL
     * ("ABC1" gives "thumb_abc1"), replaced by "thumb_ct_" plus the model when the system feature
     * is present and that resource exists. If neither resolves to a positive id, it tries "thumb",
     * with "thumb_ct" taking its place under the same feature check. The chosen bitmap is saved as
     * a PNG and recycled.
     */
    private static void copyThumbnail(Context context, Context ctx, String packageName, String thumbFilePath) {
        String thumbName = "thumb_" + Build.MODEL.toLowerCase();
        int thumbRes = InnerWallpaperUtils.getResourceId(ctx, thumbName, "drawable", packageName);

        if (context.getPackageManager().hasSystemFeature("oppo.ct.test")) {
            String ctThumb = "thumb_ct_" + Build.MODEL.toLowerCase();
            int tmpRes = InnerWallpaperUtils.getResourceId(ctx, ctThumb, "drawable", packageName);
            if (tmpRes > 0) {
                thumbRes = tmpRes;
            }
        }
        if (thumbRes <= 0) {
            thumbRes = InnerWallpaperUtils.getResourceId(ctx, "thumb", "drawable", packageName);
            if (context.getPackageManager().hasSystemFeature("oppo.ct.test")) {
                String ctThumb = "thumb_ct";
                int tmpRes = InnerWallpaperUtils.getResourceId(ctx, ctThumb, "drawable", packageName);
                if (tmpRes > 0) {
                    thumbRes = tmpRes;
                }
            }
        }
        Bitmap thumbnail = BitmapFactory.decodeResource(ctx.getResources(), thumbRes);

        /** saves bitmap as PNG file in specific path */
        BitmapUtils.saveBitmapAsPng(thumbnail, thumbFilePath);
        BitmapUtils.recycleBitmap(thumbnail);
    }

    /**
     * The new layout uses a locale-specific name in the default wallpaper directory, for example
     * "preview_2_en.png" for English. The old layout always uses "preview_2.png" in the "-1" theme
     * resource directory.
     */
    public static String getPreviewPath(int index) {
        if (isNewStorageLayout()) {
            return ThemePaths.defaultWallpaperDir + "preview_" + index + (SystemUtil.isEnglishLocale() ? "_en.png" : ".png");
        } else {
            return ResourceUtil.getResourceDir("theme", "-1")
                    + "preview_" + index + ".png";
        }
    }

    /**
     * In the new layout this returns null when the thumbnail file does not exist. The old layout
     * always returns a path, whether or not the file exists.
     */
    public static String getThumbnailPath() {
        if (isNewStorageLayout()) {
            return getThumbnailFilePath();
        } else {
            return ResourceUtil.getResourceDir("theme", "-1") + "thumbnail.png";
        }
    }

    /**
     * Runs in three stages. The resource file is deleted when upgradeDefaultThemeVersion returns
     * true, then copyDefaultTheme runs, and any Exception there ends the method with no record. A
     * parsed theme-info file then fills the cache and the database and returns. If the file is
     * missing, parses to null or throws, a fallback record is made only when the cache has none.
     */
    public static void addDefaultTheme(Context context) {
        try {
            String file = ThemePaths.getResourceFilePath(DEFAULT_THEME_ID, 0);
            if (PreferenceUtil.upgradeDefaultThemeVersion(context)) {
                FileUtil2.deleteFile(file, null);
            }
            copyDefaultTheme(context);

        } catch (Exception e) {
            return;
        }

        // 从themeinfo文件中读取
        try {
            File themeFile = new File(ThemePaths.defaultThemeInfoFile);
            if (themeFile.exists()) {
                // The stream is closed in finally, even when parsing throws.
                InputStream inStream = new FileInputStream(themeFile);
                ThemeInfo themeInfo;
                try {
                    themeInfo = ThemeInfoParser.parseFromStream(inStream);
                } finally {
                    inStream.close();
                }
                if (themeInfo != null) {
                    LocalProductInfo localInfo = new LocalProductInfo();
                    localInfo.masterId = DEFAULT_THEME_ID;
                    localInfo.appType = 0;
                    localInfo.currentSize = 2457600;
                    localInfo.fileSize = 2457600;
                    localInfo.packageName = DEFAULT_THEME_PACKAGE_NAME;
                    localInfo.localPath = DEFAULT_THEME_PATH;
                    localInfo.apkVersion = 1;
                    localInfo.downloadStatus = 256;
                    localInfo.downloadTime = Long.MAX_VALUE;
                    localInfo.category = "4";

                    // thumbMasked is set only when a new-layout thumbnail exists under the default
                    // wallpaper directory. Otherwise getThumbnailPath is used, which is still null
                    // in the new layout when the file is missing.
                    if (isNewStorageLayout()) {
                        localInfo.localThumbnailUrl = getThumbnailFilePath();
                    }

                    if (localInfo.localThumbnailUrl != null && localInfo.localThumbnailUrl.startsWith(ThemePaths.defaultWallpaperDir)) {
                        localInfo.thumbMasked = true;
                    } else {
                        localInfo.localThumbnailUrl = getThumbnailPath();
                    }

                    // An empty theme name falls back to a string resource chosen by
                    // DeviceFeatures.isOversea.
                    if (!TextUtils.isEmpty(themeInfo.name)) {
                        localInfo.name = themeInfo.name;
                    } else {
                        DeviceFeatures.getInstance();
                        if (DeviceFeatures.isOversea()) {
                            localInfo.name = context.getResources().getString(
                                    R.string.default_theme_name_exp);
                        } else {
                            localInfo.name = context.getResources().getString(
                                    R.string.default_theme_name);
                        }
                    }

                    localInfo.author = themeInfo.author;

                    // Stored in the cache first, then saveDefaultThemeRecord writes the database
                    // record from the same ThemeInfo.
                    ProductCache.getInstance().put(String.valueOf(localInfo.masterId), localInfo);

                    saveDefaultThemeRecord(context, themeInfo);
                    return;
                }
            }
        } catch (Exception e) {
            TSpaceLog.logToFile("PathUtil", "addDefaultTheme, e = " + e);
        }

        // 缓存中没有默认主题时，创建默认主题记录
        LocalProductInfo localProductInfo =
                ProductCache.getInstance().getProduct(String.valueOf(DEFAULT_THEME_ID));
        // An existing cache entry is left as it is. The fallback record sets neither author nor
        // thumbMasked.
        if (localProductInfo == null) {
            localProductInfo = new LocalProductInfo();
            localProductInfo.masterId = DEFAULT_THEME_ID;

            DeviceFeatures.getInstance();
            if (DeviceFeatures.isOversea()) {
                localProductInfo.name = context.getResources().getString(R.string.default_theme_name_exp);
            } else {
                localProductInfo.name = context.getResources().getString(R.string.default_theme_name);
            }

            localProductInfo.appType = 0;
            localProductInfo.currentSize = 2457600;
            localProductInfo.fileSize = 2457600;
            localProductInfo.packageName = DEFAULT_THEME_PACKAGE_NAME;
            localProductInfo.localPath = DEFAULT_THEME_PATH;
            localProductInfo.apkVersion = 1;
            localProductInfo.downloadStatus = 256;
            localProductInfo.downloadTime = Long.MAX_VALUE;
            localProductInfo.category = "4";
            localProductInfo.localThumbnailUrl = getThumbnailPath();

            ProductCache.getInstance().put(String.valueOf(localProductInfo.masterId), localProductInfo);
            // With null ThemeInfo, the saved author is "Default" and the name comes from
            // resources.
            saveDefaultThemeRecord(context, null);
        }

    }

    /**
     * Holds the first non-null built-in drawable for the life of the process.
     */
    private static Drawable builtInDrawable;

    /**
     * Returns null in the old layout. Once a drawable is loaded it is never reloaded, and each
     * call tries again only while the field is null.
     */
    public static Drawable getBuiltInDrawable(Context context) {
        if (builtInDrawable == null && isNewStorageLayout()) {
            builtInDrawable = WallpaperManager.getInstance(context).getBuiltInDrawable();
        }

        return builtInDrawable;
    }

    /**
     * Always false up to API 28 (P). Above it, the layout is new when the default color map file
     * exists or the default wallpaper directory holds preview PNGs.
     */
    public static boolean isNewStorageLayout() {
        boolean result = false;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            File file = new File(ThemePaths.defaultColorMapFile);
            result = ((file.exists()) || hasPreviewFiles());
        }

        return result;
    }

    // -1: not checked yet, 1: preview files found, 0: none found
    private static int previewFlag = -1;
    /**
     * The directory is listed only once per process, so preview files added later are not seen. A
     * missing directory makes listFiles return null, which is stored as 0.
     */
    private static boolean hasPreviewFiles() {
        if (previewFlag == 1) {
            return true;
        } else if (previewFlag == 0) {
            return false;
        } else {
            File d = new File(ThemePaths.defaultWallpaperDir);

            File[] files = d.listFiles(new FileFilter() {
                @Override
                public boolean accept(File pathname) {

                    return pathname != null
                            && pathname.getName().startsWith("preview_")
                            && pathname.getName().endsWith(".png");
                }
            });

            if (files != null && (files.length > 0)) {
                previewFlag = 1;
                return true;
            } else {
                previewFlag = 0;
                return false;
            }
        }
    }

    /**
     * Uses "thumb_en.png" for an English locale and "thumb.png" otherwise, and returns null when
     * that file is absent.
     */
    private static String getThumbnailFilePath() {
        File path =
                new File(ThemePaths.defaultWallpaperDir + (SystemUtil.isEnglishLocale() ? "thumb_en.png" : "thumb.png"));
        if (path.exists()) {
            return path.getAbsolutePath();
        } else {
            return null;
        }
    }

    /**
     * Saves fixed metadata for the default theme. The author is trimmed and swapped for the other
     * of two names when ServerConfig reports the other build, and becomes "Default" when absent.
     * The name comes from themeInfo, or else from the string resource chosen by isOversea.
     */
    private static void saveDefaultThemeRecord(Context context, ThemeInfo themeInfo) {
        ProductDetail info = new ProductDetail();
        info.setMasterId(DEFAULT_THEME_ID);
        // 2400 equals 2457600 / 1024, the KB value toLocalRecord would derive from the byte size
        // the cached default entry carries.
        info.setFileSize(2400L);
        info.setReleaseTime("2013.01.01");
        info.setVersionName("1.0");
        info.setVersionCode(1);
        info.setProductId("-1");
        String authorName = (themeInfo != null) ? themeInfo.author : null;
        if (authorName != null) {
            authorName = authorName.trim();
            if (authorName.equalsIgnoreCase("oppo") && ServerConfig.isRealme()) {
                authorName = "realme";
            } else if (authorName.equalsIgnoreCase("realme") && ServerConfig.isOppo()) {
                authorName = "OPPO";
            }
        }
        info.setAuthor(authorName == null ? "Default" : authorName);

        DeviceFeatures.getInstance();
        if (DeviceFeatures.isOversea()) {
            info.setName((themeInfo != null && !TextUtils.isEmpty(themeInfo.name)) ? themeInfo.name : context.getResources().getString(R.string.default_theme_name_exp));
        } else {
            info.setName((themeInfo != null && !TextUtils.isEmpty(themeInfo.name)) ? themeInfo.name : context.getResources().getString(R.string.default_theme_name));
        }
        ProductInfoDao.saveProduct(context, info);
    }

}
