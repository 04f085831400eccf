/*
 * Copies the built-in wallpapers shipped inside a system wallpaper package into the app's
 * system-wallpaper directory and registers each one as a local product in two database tables. The
 * source is the wallpapers package when it is installed, otherwise the launcher package, opened
 * with createPackageContext. Resources are found by name through getResourceId.
 * importInnerWallpapers compares the source package's version code with the one kept in default
 * SharedPreferences, wipes earlier imports when they differ, then writes files and rows and saves
 * the new code. Exceptions are caught and printed, so callers get no failure signal.
 */
package com.nearme.themespace.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.ThemePaths;
import com.nearme.themespace.db.LocalThemeTableHelper2;
import com.nearme.themespace.db.ProductInfoTableHelper;
import com.nearme.themespace.model.LocalProductInfo;

import java.io.File;
import java.io.InputStream;
import java.util.Locale;

/**
 * Tool of loading system wallpapers.
 */
public final class WallpaperImportUtil {

    /**
     * 获取内置的壁纸的名称
     *
     * @param packageName 内置壁纸资源所属的包
     * @param context 上下文
     * @return 内置动态用户壁纸列表, null for error 
     */
    private static String[] getWallpaperNames(Context context, String packageName) {
        // Stays null when context is null or the array isn't found. The id > 0 test filters both
        // getResourceId's -1 for bad input and getIdentifier's 0 for a missing name.
        String[] names = null;
        
        if (context != null) {
            Resources getResources = context.getResources();
            int id = getResourceId(context, "inlay_wallpapers", "array", packageName);
            if (id > 0) {
                names = getResources.getStringArray(id);
            }
        }
        
        return names;
    }
    
    /**
     * 内置的动态壁纸的资源id（非缩略图）
     * 
     * @param context 上下文
     * @param wallpaperName 内置wallpaper动态文件名
     * @return 内置壁纸应用的资源id
     */
    public static int getWallpaperDrawableId(Context context, String wallpaperName) {
        // Stays 0 when the name isn't listed, the source package is missing, or any exception is
        // thrown.
        int wallpaperId = 0;
        String packageName = "";
        try {
            Context systemWallpaperContext;
            // If neither package is installed, createPackageContext throws NameNotFoundException,
            // which is caught below, and 0 is returned.
            if (ApkUtil.hasInstalled(context, "com.coloros.wallpapers")) {
                // These flags let the returned context load another package's code and resources.
                systemWallpaperContext = context.createPackageContext("com.coloros.wallpapers",
                        Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
                packageName = "com.coloros.wallpapers";
            } else {
                systemWallpaperContext = context.createPackageContext("com.oppo.launcher",
                        Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
                packageName = "com.oppo.launcher";
            }
            
            String[] names = getWallpaperNames(systemWallpaperContext, packageName);
            if (names != null) {
                // The loop does not break, so the lookup runs for every match and the last one
                // wins. For example, names {"a","b"} with wallpaperName "b" resolves the drawable
                // "b" in the source package.
                for (String aName : names) {
                    if (aName.equals(wallpaperName)) {
                        wallpaperId = getResourceId(systemWallpaperContext, aName, "drawable", packageName);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return wallpaperId;
    }
    
    /**
     * 获取内置壁纸所在应用的Context
     * @param myContext 上下文
     * @return systemWallpaperContext, null for error
     */
    public static Context getWallpaperContext(Context myContext) {
        // Stays null when creating the package context throws.
        Context systemWallpaperContext = null;
        try {
            if (ApkUtil.hasInstalled(myContext, "com.coloros.wallpapers")) {
                systemWallpaperContext = myContext.createPackageContext("com.coloros.wallpapers",
                            Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
            } else {
                 systemWallpaperContext = myContext.createPackageContext("com.oppo.launcher",
                        Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return systemWallpaperContext;
    }

    /**
     * 导入内置壁纸并保存到本地数据库
     */
    public static void importInnerWallpapers(Context context) {
        try {
            Context systemWallpaperContext;
            String packageName;
            
            if (ApkUtil.hasInstalled(context, "com.coloros.wallpapers")) {
	            systemWallpaperContext = context.createPackageContext("com.coloros.wallpapers",
	                    Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
	            packageName = "com.coloros.wallpapers";
            } else {
                 systemWallpaperContext = context.createPackageContext("com.oppo.launcher",
                        Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
                 packageName = "com.oppo.launcher";
            }

            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            // The default of 0 makes the first run differ from any nonzero package version code,
            // which forces a clean import.
            int wallpaperVersionCode = preferences.getInt(
                    "pref.wallpaper.apk.versioncode_wallpaper", 0);
            //记录已导入的内置壁纸的版本号，在版本变化时重新导入
            int systemVersionCode = ApkUtil.getVersionCode(context, packageName);
            
            // For example, a stored 0 against package version 5 deletes the directory and calls
            // cleanInvalidProducts with 1 before re-importing.
            if (systemVersionCode != wallpaperVersionCode) {
                //删除所有已导入的内置壁纸
                FileUtil2.deleteDirectory(ThemePaths.getSystemWallpapersDir());
                LocalThemeTableHelper2.cleanInvalidProducts(context, 1);
            }
            
            //所有内置壁纸的资源名
            String[] names = getWallpaperNames(systemWallpaperContext, packageName); 
            
            //内置壁纸的名字,与资源名顺序一致
            String[] inlayWallpaperNames = null;
            if (systemWallpaperContext != null) {
                Resources getResources = systemWallpaperContext.getResources();
                if (getResources != null) {
                    Resources resForCurrentLanguage = null;
                    //按版本选择英文或简体中文
                    Configuration configuration = getResources.getConfiguration();
                    if (configuration != null) {
                        // Copied so that changing the locale does not alter the package's own
                        // configuration object. The new Resources then returns names in a fixed
                        // language: US English when isExpVersion is true, simplified Chinese
                        // otherwise, whatever the device locale.
                        Configuration cc = new Configuration(configuration);  
                        if (DeviceFeatures.getInstance().isExpVersion(ThemeApp.appContext)) {
                            cc.locale = Locale.US;
                        } else {
                            cc.locale = Locale.SIMPLIFIED_CHINESE;
                        }
                        resForCurrentLanguage = new Resources(getResources.getAssets(), 
                                getResources.getDisplayMetrics(), cc);
                    }
                    
                    int id = getResourceId(
                            systemWallpaperContext, "inlay_wallpapers_name", "array",packageName);
                    // Falls back to the default-locale resources when the configuration is null.
                    // This array is indexed in step with names, so it must list entries in the
                    // same order and be at least as long.
                    inlayWallpaperNames = 
                            resForCurrentLanguage != null ? resForCurrentLanguage.getStringArray(id) 
                                                          : getResources.getStringArray(id);
                }
            }
            
            // When names is null nothing is imported and the version code is not saved, so the
            // next call tries again.
            if (names != null) {
                int i = 0;
                for (String aName : names) {
                    // 循环保存内置壁纸
                    int id = getResourceId(systemWallpaperContext, aName, "drawable", packageName);
                    // Any file at this index-prefixed path with a fixed name is removed, leaving
                    // only the titled file for index i.
                    String wallpaperNormal = 
                            ThemePaths.getSystemWallpapersDir()
                            + i + "_\u7cfb\u7edf\u58c1\u7eb8.jpg";
                    // For example, i = 2 with title "Sea" gives the directory path followed by
                    // "2_Sea.jpg".
                    String wallpaperName = 
                            ThemePaths.getSystemWallpapersDir() + i  + "_" + inlayWallpaperNames[i] + ".jpg";
                    File fileTemp = new File(wallpaperNormal);
                    if (fileTemp.exists() && !fileTemp.delete()) {
                        ThemeLog.logWarn("InnerWallpaperUtils", 
                                "importInnerWallpaper, fileTemp.delete fails");
                    }
                    
                    // The id equals the array index, so ids depend on resource order, and a
                    // reordered array changes which id each wallpaper gets.
                    long wallpalperId = i;
                    
                    // 生成LocalProductInfo实例
                    LocalProductInfo info = new LocalProductInfo();
                    info.id = wallpalperId;              // id
                    info.payFlag = 1;
                    info.name = inlayWallpaperNames[i];    // 名称
                    info.packageName = aName;                     // 包名
                    info.dirName = String.valueOf(wallpalperId); // 目录名
                    info.downloadStatus = 256;
                    info.localPath = wallpaperName;             // 本地存储路径
                    info.lastModifiedTime = Long.MAX_VALUE;

                    File file = new File(wallpaperName);
                    // An existing file is kept, so files last across imports unless a version
                    // change wiped the directory.
                    if (!file.exists()) {
                        // 保存内置壁纸
                        boolean result = false;
                        int count = 0;
                        InputStream inputStream = null;
                        while (!result && count < 5) {
                            count++;
                            try {
                                inputStream = systemWallpaperContext.getResources().openRawResource(id);
                                FileUtil2.saveInputStream(inputStream, wallpaperName);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            } finally {
                                // Closing in finally releases the stream even when the save
                                // throws. An IOException from close reaches the outer catch and
                                // ends the whole import.
                                if (inputStream != null) {
                                    inputStream.close();
                                }
                            }
                            result = true;
                        }
                    }
                    // 短暂等待后读取文件大小
                    SystemClock.sleep(100L);
                    // File.length() returns 0 for a missing file, so a save that failed is
                    // recorded with size 0. currentSize and fileSize are set equal.
                    info.currentSize = file.length();
                    info.fileSize = info.currentSize;

                    // 保存ProductInfo信息
                    LocalThemeTableHelper2.saveByPackageName(context, info);
                    // Each wallpaper gets a row in the local theme table keyed by package name and
                    // a row in the product info table.
                    ProductInfoTableHelper.saveProductInfo(context, ThemeFileUtil.toProductDetailInfo(info));
                    i++;
                }
                // 保存当前内置壁纸应用的版本号
                SharedPreferences.Editor editor = preferences.edit();
                // Reached only after the whole loop finishes. An exception mid-loop skips it, so
                // the next run still sees the old code and wipes and imports again.
                editor.putInt("pref.wallpaper.apk.versioncode_wallpaper", systemVersionCode);
                editor.apply();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns -1 for a null context, a null or empty name, an empty type, or a null or empty
     * package; otherwise it returns getIdentifier's result, which is 0 when the name isn't found.
     * Callers must treat any value of 0 or below as missing.
     */
    static int getResourceId(Context context, String name, String defType, String defPackage) {
        int resId = -1;
        Resources rs = null;
        if (context == null || name == null || "".equals(name) || "".equals(defType)
                || defPackage == null || "".equals(defPackage)) {
            return resId;
        }
        if (context != null) {
            rs = context.getResources();
        }
        if (rs != null) {
            resId = rs.getIdentifier(name, defType, defPackage);
        }
        return resId;
    }
}
