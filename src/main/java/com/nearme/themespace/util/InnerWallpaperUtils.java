/*
 * Reads built-in wallpaper and default-theme resource arrays from another installed package: the
 * wallpapers package when it is installed, else the launcher package. Arrays are chosen by
 * operator first, then region mark, then a plain name. importSystemWallpapers is the entry point.
 * When neither wallpaper_info.xml exists, it copies the listed drawables into the system wallpaper
 * directory and records each as a local product. Otherwise it builds a region suffix and hands off
 * to InnerWallpaperImporter. Every lookup goes through getResourceId, and its result is treated as
 * missing when it is 0 or less. getWallpaperResId and getWallpaperContext make the same package
 * choice for other callers.
 */
package com.nearme.themespace.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.ThemePaths;
import com.nearme.themespace.cache.product.ProductCache;
import com.nearme.themespace.db.ProductInfoDao;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.services.BaseDataLoadService;

import java.io.File;
import java.io.InputStream;
import java.util.Locale;

/**
 * 内置壁纸等操作工具类
 */

public final class InnerWallpaperUtils {
    /**
     * Preferred source package; the launcher package is used when this one is not installed.
     */
    private final static String WALLPAPERS_PKG_COLOROS3 = "com.coloros.wallpapers";

    /**
     * Oversea builds try "inlay_wallpapers_<operator>" and then "inlay_wallpapers_<region mark>",
     * both lowercased; every build finally tries "inlay_wallpapers". For example, operator "ABC"
     * gives "inlay_wallpapers_abc". Returns null when no array is found.
     */
    private static String[] getInlayWallpapers(Context context, String pkgName) {
        String key;
        if (context == null) {
            return null;
        }
        Resources resources = context.getResources();
        int inlayWallpapersResId = -1;
        if (DeviceFeatures.getInstance().isOversea()) {
            String operator = DeviceFeatures.getInstance().getOperator();
            if (!TextUtils.isEmpty(operator)) {
                key = "inlay_wallpapers_" + operator.toLowerCase();
                inlayWallpapersResId = getResourceId(context, key, "array", pkgName);
            }
            if (inlayWallpapersResId <= 0) {
                String RegionalCode = DeviceFeatures.getInstance().getRegionMark();
                if (!TextUtils.isEmpty(RegionalCode)) {
                    key = "inlay_wallpapers_" + RegionalCode.toLowerCase();
                    inlayWallpapersResId = getResourceId(context, key, "array", pkgName);
                }
            }
        }
        if (inlayWallpapersResId <= 0) {
            key = "inlay_wallpapers";
            inlayWallpapersResId = getResourceId(context, key, "array", pkgName);
        }

        if (inlayWallpapersResId <= 0) {
            return null;
        }
        return resources.getStringArray(inlayWallpapersResId);
    }

    /**
     * Follows the same operator, region mark, plain order as getInlayWallpapers, but each key is
     * first tried with "_<model>" appended, e.g. model "X1" gives "default_theme_preview_x1". With
     * the system feature checked below, a "_ct" variant replaces the found id only when it exists.
     * A model-specific hit skips the plain names.
     */
    static String[] getDefaultThemePreviews(Context context, String pkgName) {

        if (context == null) {
            return null;
        }
        Resources resources = context.getResources();
        int inlayWallpapersResId = -1;
        if (DeviceFeatures.getInstance().isOversea()) {
            String operator = DeviceFeatures.getInstance().getOperator();
            if (!TextUtils.isEmpty(operator)) {
                String key = "default_theme_preview_" + operator.toLowerCase();
                inlayWallpapersResId = getResourceId(context, key + "_" + Build.MODEL.toLowerCase(), "array", pkgName);
                if (inlayWallpapersResId <= 0) {
                    inlayWallpapersResId = getResourceId(context, key, "array", pkgName);
                }
            }
            if (inlayWallpapersResId <= 0) {
                String RegionalCode = DeviceFeatures.getInstance().getRegionMark();
                if (!TextUtils.isEmpty(RegionalCode)) {
                    String key = "default_theme_preview_" + RegionalCode.toLowerCase();
                    inlayWallpapersResId = getResourceId(context, key + "_" + Build.MODEL.toLowerCase(), "array", pkgName);
                    if (inlayWallpapersResId <= 0) {
                        inlayWallpapersResId = getResourceId(context, key, "array", pkgName);
                    }
                }
            }
        }
        if (inlayWallpapersResId <= 0) {
            inlayWallpapersResId = getResourceId(context, "default_theme_preview_" + Build.MODEL.toLowerCase(), "array", pkgName);
            if (context.getPackageManager().hasSystemFeature("oppo.ct.test")) {
                int sBuild = getResourceId(context, "default_theme_preview_ct_" + Build.MODEL.toLowerCase(), "array", pkgName);
                if (sBuild > 0) {
                    inlayWallpapersResId = sBuild;
                }
            }
            if (inlayWallpapersResId <= 0) {
                inlayWallpapersResId = getResourceId(context, "default_theme_preview", "array", pkgName);
                if (context.getPackageManager().hasSystemFeature("oppo.ct.test")) {
                    int sBuild = getResourceId(context, "default_theme_preview_ct", "array", pkgName);
                    if (sBuild > 0) {
                        inlayWallpapersResId = sBuild;
                    }
                }
            }
            if (inlayWallpapersResId <= 0) {
                return null;
            }
        }
        return resources.getStringArray(inlayWallpapersResId);
    }

    /**
     * 获取默认壁纸资源ID
     */
    public static int getWallpaperResId(Context context, String fileName) {

        // Returns the drawable id only when fileName appears in the inlay array. It returns 0 when
        // fileName is absent or anything throws, such as a package context that cannot be created.
        // Otherwise it returns getResourceId's result, which is 0 if no drawable has that name.
        try {
            String pkgName;
            Context wallContext;
            if (ApkUtil.hasInstalled(context, "com.coloros.wallpapers")) {
                wallContext = context.createPackageContext("com.coloros.wallpapers", Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
                pkgName = "com.coloros.wallpapers";
            } else {
                wallContext = context.createPackageContext("com.oppo.launcher", Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
                pkgName = "com.oppo.launcher";
            }
            String[] wallpapers = getInlayWallpapers(wallContext, pkgName);
            if (wallpapers != null && wallpapers.length > 0) {

                for (String wallpaper : wallpapers) {

                    if (!TextUtils.isEmpty(wallpaper) && wallpaper.equals(fileName)) {
                        return getResourceId(wallContext, wallpaper, "drawable", pkgName);
                    }
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

        return 0;
    }

    /**
     * Returns null when createPackageContext throws, so callers must check the result.
     */
    public static Context getWallpaperContext(Context context) {
        Context wallContext = null;
        try {
            if (ApkUtil.hasInstalled(context, WALLPAPERS_PKG_COLOROS3)) {
                wallContext = context.createPackageContext(WALLPAPERS_PKG_COLOROS3, Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
            } else {
                wallContext = context.createPackageContext("com.oppo.launcher", Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
            }

        } catch (Throwable t) {
            t.printStackTrace();
        }
        return wallContext;
    }

    public static void importSystemWallpapers(Context context) {
        try {
            // If either XML file exists, the config-driven path in InnerWallpaperImporter is used
            // instead of the package's resource arrays.
            File finalDirFile = new File(ThemePaths.customDecoupleWallpaperDir, "wallpaper_info.xml");
            File allWallpaperFile = new File(ThemePaths.productDecoupleWallpaperDir, "wallpaper_info.xml");
            if (!finalDirFile.exists() && !allWallpaperFile.exists()) {
                String pkgName;
                Context wallContext;
                if (ApkUtil.hasInstalled(context, WALLPAPERS_PKG_COLOROS3)) {
                    wallContext = context.createPackageContext(WALLPAPERS_PKG_COLOROS3, Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
                    pkgName = WALLPAPERS_PKG_COLOROS3;
                } else {
                    wallContext = context.createPackageContext("com.oppo.launcher", Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
                    pkgName = "com.oppo.launcher";
                }

                // Any change in the source package's version code, up or down, clears the
                // wallpaper directory and drops records whose files are gone, so the copies below
                // are rebuilt.
                int saveCode = PreferenceUtil.getWallpaperApkVersionCodeWallpaper(context);
                int currentCode = ApkUtil.getVersionCode(context, pkgName);
                if (currentCode != saveCode) {
                    FileUtil.deleteDirectory(ThemePaths.getSystemWallpapersDir());
                    BaseDataLoadService.deleteNotExistedFiles(context, 1);
                }

                // File names and display names are parallel arrays matched by index. Display names
                // use the same operator, region mark, plain lookup with the
                // "inlay_wallpapers_name" prefix.
                String[] wallpaperFileNameList = getInlayWallpapers(wallContext, pkgName);
                String[] dstWallpaperNameList = null;
                if (wallContext == null) {
                    dstWallpaperNameList = null;
                } else {
                    Resources wallpaperResource = wallContext.getResources();

                    int wallpapersNameResId = -1;
                    if (DeviceFeatures.getInstance().isOversea()) {
                        String operator = DeviceFeatures.getInstance().getOperator();
                        if (!TextUtils.isEmpty(operator)) {
                            String key = "inlay_wallpapers_name_" + operator.toLowerCase();
                            wallpapersNameResId = getResourceId(wallContext, key, "array", pkgName);
                        }
                        if (wallpapersNameResId <= 0) {
                            String RegionalCode = DeviceFeatures.getInstance().getRegionMark();
                            if (!TextUtils.isEmpty(RegionalCode)) {
                                String key = "inlay_wallpapers_name_" + RegionalCode.toLowerCase();
                                wallpapersNameResId = getResourceId(wallContext, key, "array", pkgName);
                            }
                        }
                    }
                    if (wallpapersNameResId <= 0) {
                        wallpapersNameResId = getResourceId(wallContext, "inlay_wallpapers_name", "array", pkgName);
                    }

                    // A second Resources object is built with a fixed locale, so names come out in
                    // US English on oversea builds and in Simplified Chinese otherwise, whatever
                    // the device locale is.
                    Resources displayResource = null;
                    Configuration config = null;
                    if (wallpaperResource != null) {
                        config = wallpaperResource.getConfiguration();
                    }
                    if (config != null) {
                        // The configuration is copied so that setting the locale does not change
                        // the package's own Resources.
                        config = new Configuration(config);

                        Context appContext = ThemeApp.appContext;
                        if (DeviceFeatures.getInstance().isOversea()) {
                            config.locale = Locale.US;
                        } else {
                            config.locale = Locale.SIMPLIFIED_CHINESE;
                        }

                        displayResource = new Resources(wallpaperResource.getAssets(),
                                wallpaperResource.getDisplayMetrics(), config);
                    }

                    // Falls back to the package's own Resources when no configuration was
                    // available.
                    if (displayResource == null) {
                        displayResource = wallpaperResource;
                    }
                    // 非海外版本取简体中文壁纸名
                    dstWallpaperNameList = displayResource.getStringArray(wallpapersNameResId);
                }
                if (wallpaperFileNameList != null) {

                    // Index i serves as masterId and as the cache key, the same scheme
                    // InnerWallpaperImporter uses. Records from either path therefore replace each
                    // other at equal indices.
                    for (int i = 0, size = wallpaperFileNameList.length; i < size; i++) {
                        final String fileName = "系统壁纸";
                        int wallPaperResId = getResourceId(wallContext, wallpaperFileNameList[i], "drawable", pkgName);
                        // Any leftover file at this fixed-name path is deleted on every pass;
                        // nothing is written to it.
                        String fileTemp = ThemePaths.getSystemWallpapersDir() + i + "_" + fileName + ".jpg";
                        // For example, index 0 with display name "Blue" gives "<dir>0_Blue.jpg".
                        String dstWallpaper = ThemePaths.getSystemWallpapersDir() + i + "_" + dstWallpaperNameList[i] + ".jpg";

                        File fileTempDst = new File(fileTemp);
                        if (fileTempDst.exists()) {
                            if (!fileTempDst.delete()) {
                                TSpaceLog.logToFile("InnerWallpaperUtils", "importInnerWallpaper, fileTemp.delete fails");
                            }
                        }

                        LocalProductInfo info = new LocalProductInfo();
                        info.masterId = i;
                        info.appType = 1;
                        info.name = dstWallpaperNameList[i];
                        info.fileName = wallpaperFileNameList[i];
                        info.downloadStatus = 256;
                        info.localPath = dstWallpaper;
                        info.downloadTime = Long.MAX_VALUE;
                        File fileDst = new File(dstWallpaper);
                        // Existing copies are kept. After a version change the directory was
                        // already cleared above, so every file is written again.
                        if (!fileDst.exists()) {
                            boolean success = false;
                            int count = 0;
                            int maxTryCount = 5;
                            InputStream wallpaperInputStream = null;
                            while (!success && count < maxTryCount) {

                                count++;
                                try {

                                    wallpaperInputStream = wallContext.getResources().openRawResource(wallPaperResId);
                                    FileUtils2.saveInputStream(wallpaperInputStream, dstWallpaper);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    if (wallpaperInputStream != null) {
                                        wallpaperInputStream.close();
                                    }
                                }
                                success = true;
                            }
                        }

                        // Sleeps 100 ms per wallpaper, so ten wallpapers add at least one second;
                        // this method blocks its thread for that time.
                        SystemClock.sleep(100);

                        info.fileSize = fileDst.length();
                        info.currentSize = info.fileSize;
                        ProductCache.getInstance().put(String.valueOf(info.masterId), info);

                        ProductInfoDao.saveProduct(context, PathUtil.toLocalRecord(info));
                    }

                    // Stored only when the file-name array was found. Otherwise the next run
                    // compares against the old value again.
                    PreferenceUtil.setWallpaperApkVersionCodeWallpaper(context, currentCode);

                }
            } else {
                // Only oversea builds get a suffix: the operator when set, else the region mark,
                // lowercased, trimmed and prefixed with "_". For example, operator " ABC " gives
                // "_abc". Other builds pass "".
                String region = "";
                if (DeviceFeatures.getInstance().isOversea()) {
                    String operator = DeviceFeatures.getInstance().getOperator();
                    if (!TextUtils.isEmpty(operator)) {
                        region = operator.toLowerCase().trim();
                    }

                    if (TextUtils.isEmpty(region)) {
                        String regionMark = DeviceFeatures.getInstance().getRegionMark();
                        if (!TextUtils.isEmpty(regionMark)) {
                            region = regionMark.toLowerCase().trim();
                        }
                    }
                    if (!TextUtils.isEmpty(region)) {
                        region = "_" + region;
                    }
                }

                InnerWallpaperImporter.importInnerWallpaper(context,region);

            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

    }

    /**
     * Returns -1 for a null context, a null or empty name or package, or an empty type; a null
     * type is not rejected here. Otherwise it returns getIdentifier's result, which is 0 when the
     * name is not found, so callers test for a value of 0 or less.
     */
    static int getResourceId(Context packageContext, String name, String type, String packageName) {

        if (packageContext == null || name == null || "".equals(name) || "".equals(type)
                || packageName == null || "".equals(packageName)) {
            return -1;
        }

        Resources resources = getResourcesOrNull(packageContext);
        if (resources == null) {
            return -1;
        }

        return resources.getIdentifier(name, type, packageName);
    }

    /**
     * Yields null for a null context, which getResourceId turns into -1.
     */
    private static Resources getResourcesOrNull(Context packageContext) {
        return packageContext != null ? packageContext.getResources() : null;
    }

}
