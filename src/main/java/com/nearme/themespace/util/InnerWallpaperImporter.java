/*
 * Copies built-in wallpapers and default-theme images from file paths listed in a config into the
 * app's own directories. importInnerWallpaper picks a source file-name list and a display-name
 * list for a region suffix. When the config's version code is higher than the stored one, it
 * clears the wallpaper directory, then copies each missing file and saves a local product record.
 * importDecouplingDefaultTheme sorts the config's paths, splits them into thumb and preview groups
 * by language, and copies them to the theme paths. Each method writes the config's version code
 * back to preferences at the end, and the next run compares against that stored value.
 */
package com.nearme.themespace.util;

import android.content.Context;
import android.text.TextUtils;

import com.nearme.common.util.AppUtil;
import com.nearme.common.util.ListUtils;
import com.nearme.themespace.ThemePaths;
import com.nearme.themespace.cache.product.ProductCache;
import com.nearme.themespace.db.ProductInfoDao;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.resourcemanager.ResourceUtil;
import com.nearme.themespace.services.BaseDataLoadService;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class InnerWallpaperImporter {
    private static final String TAG = "InnerWallpaperImporter";

    /**
     * region is appended directly to each config key, so callers pass either "" or an
     * underscore-led suffix. For example, "_xx" looks up key_wallpaper_file_name_array_xx.
     */
    static void importInnerWallpaper(Context context, String region) {
        try {
            // This map starts empty and is handed to loadConfig, and its size is checked
            // afterwards, so loadConfig fills it. Below it turns each source file name into the
            // full path that is read.
            Map<String, String> filePathMap = new HashMap();
            HashMap<String, List<String>> configMap = InnerWallpaperConfig.loadConfig(filePathMap);
            if (configMap == null) {
                TSpaceLog.logToFile(TAG, "importInnerWallpaper map null");
                return;
            } else if (filePathMap.size() <= 0) {
                TSpaceLog.logToFile(TAG, "importInnerWallpaper filePathMap empty");
                return;
            } else {
                List<String> srcNames = configMap.get("key_wallpaper_file_name_array" + region);
                if (TextUtils.isEmpty(region)) {
                    if (ListUtils.isNullOrEmpty((List) srcNames)) {
                        TSpaceLog.logToFile(TAG, "importInnerWallpaper wallpaper fileName empty:key_wallpaper_file_name_array");
                        return;
                    }
                } else if (ListUtils.isNullOrEmpty((List) srcNames)) {
                    TSpaceLog.logToFile(TAG, "importInnerWallpaper wallpaper fileName empty 1:key_wallpaper_file_name_array" + region);
                    region = "";
                    srcNames = configMap.get("key_wallpaper_file_name_array" + region);
                    if (ListUtils.isNullOrEmpty((List) srcNames)) {
                        TSpaceLog.logToFile(TAG, "importInnerWallpaper wallpaper fileName empty 2:key_wallpaper_file_name_array" + region);
                        return;
                    }
                }
                // Both name lists share the region suffix chosen above, so a fallback to ""
                // applies to them as well.
                List<String> dstNames = configMap.get("key_wallpaper_zh_name_array" + region);
                List<String> dstNamesBak = configMap.get("key_wallpaper_en_name_array" + region);
                // Oversea builds prefer the English list and keep the Chinese one if the English
                // list is empty; other builds prefer the Chinese list and fall back to the English
                // one.
                if (AppUtil.isOversea()) {
                    if (!ListUtils.isNullOrEmpty((List) dstNamesBak)) {
                        dstNames = dstNamesBak;
                    }
                } else if (!ListUtils.isNullOrEmpty((List) dstNames)) {
                } else {
                    dstNames = dstNamesBak;
                }
                // The name list may be shorter than the file list. The loop then uses the source
                // file name for any index past its end, so with 5 files and 3 names, indices 3 and
                // 4 are titled by file name.
                if (dstNames == null || dstNames.size() == 0) {
                    TSpaceLog.logToFile(TAG, "importInnerWallpaper wallpaperNameList null or wallpaperNameList size not match fileNameList size");
                    return;
                }
                String localWallpaperDir = ThemePaths.getSystemWallpapersDir();
                int currentVersionCode = 0;
                List<String> versionCodeList = configMap.get("version_code");
                if (versionCodeList != null && versionCodeList.size() > 0) {
                    // Only the first entry is read. A non-numeric value throws
                    // NumberFormatException, which leaves the method before any copying starts.
                    currentVersionCode = Integer.parseInt(versionCodeList.get(0));
                }
                int savedVersionCode = PreferenceUtil.getWallpaperDecouplingVersionWallpaper(context);
                TSpaceLog.logDebug(TAG, "importInnerWallpaper currentVersionCode : " + currentVersionCode + "   savedVersionCode : " + savedVersionCode);
                // Only a strictly higher config version clears the copied wallpapers and then
                // drops records whose files no longer exist. The type 1 passed there matches the
                // appType given to the records below. An equal or lower version keeps existing
                // copies.
                if (currentVersionCode > savedVersionCode) {
                    FileUtil.deleteDirectory(localWallpaperDir);
                    BaseDataLoadService.deleteNotExistedFiles(context, 1);
                }
                for (int i = 0; i < srcNames.size(); i++) {
                    String name;
                    if (i < dstNames.size()) {
                        name = dstNames.get(i);
                    } else {
                        name = srcNames.get(i);
                    }
                    String srcWallpaperPath = filePathMap.get(srcNames.get(i));
                    String title = name;
                    // The target is the directory string followed by index, underscore and title.
                    // For example, index 2 with title "Sea" gives "<dir>2_Sea.jpg".
                    String dstWallpaper = ThemePaths.getSystemWallpapersDir() + i + "_" + title + ".jpg";
                    LocalProductInfo info = new LocalProductInfo();
                    info.masterId = i;
                    info.appType = 1;
                    info.name = title;
                    info.fileName = srcWallpaperPath;
                    // The id and the cache key are both the index, so an entry replaces
                    // whichever entry was saved at the same position.
                    info.downloadStatus = 256;
                    info.localPath = dstWallpaper;
                    info.downloadTime = Long.MAX_VALUE;
                    File fileDst = new File(dstWallpaper);
                    // A file already at the target is not copied again. A failed copy is only
                    // logged, and the record below is still saved.
                    if (!fileDst.exists()) {
                        InputStream inputStream = null;
                        try {
                            inputStream = new FileInputStream(srcWallpaperPath);
                            FileUtil.saveInputStream(inputStream, dstWallpaper);
                        } catch (Exception e) {
                            TSpaceLog.logToFile(TAG, "importInnerWallpaper e:" + e);
                        } finally {
                            if (inputStream != null) {
                                try {
                                    inputStream.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    // File.length() is 0 when the target does not exist, so a record whose copy
                    // failed is saved with size 0.
                    info.fileSize = fileDst.length();
                    info.currentSize = info.fileSize;
                    ProductCache.getInstance().put(String.valueOf(info.masterId), info);
                    ProductInfoDao.saveProduct(context, PathUtil.toLocalRecord(info));
                }
                // Stored after the loop, so the next run clears the directory only if the config
                // version rises above this value.
                PreferenceUtil.setWallpaperDecouplingVersionWallpaper(context, currentVersionCode);
            }
        } catch (Throwable throwable) {
            throw throwable;
        }
    }

    /**
     * Unlike importInnerWallpaper, every failure here, including a bad version string, is caught
     * and logged. It also uses its own version preference, separate from the wallpaper one.
     */
    static void importDecouplingDefaultTheme(Context context) {
        try {
            HashMap<String, List<String>> configMap = InnerWallpaperConfig.loadDefaultConfig();
            if (configMap == null) {
                TSpaceLog.logToFile(TAG, "importDecouplingDefaultTheme map null");
                return;
            }
            List<String> filePaths = configMap.get("key_default_theme_file_path");
            if (filePaths == null || filePaths.isEmpty()) {
                TSpaceLog.logToFile(TAG, "importDecouplingDefaultTheme filePath null");
                return;
            }
            // Sorting fixes the order in which previews are gathered, and with it the destination
            // index each preview gets below.
            Collections.sort(filePaths, new PathUtil.NaturalStringComparator());
            int savedVersionCode = PreferenceUtil.getWallpaperDecouplingVersion(context);
            int currentVersionCode = 0;
            List<String> versionCodeList = configMap.get("version_code");
            if (versionCodeList != null && versionCodeList.size() > 0) {
                currentVersionCode = Integer.parseInt(versionCodeList.get(0));
            }
            if (savedVersionCode < currentVersionCode) {
                // When the config version rose, the whole resource directory for theme "-1" is
                // removed before copying.
                FileUtil.deleteDirectory(ResourceUtil.getResourceDir("theme", "-1"));
            }
            List<String> previews = new ArrayList<>();
            List<String> enPreviews = new ArrayList<>();
            String enThumb = null;
            String thumb = null;
            // A path containing "preview" joins a preview list, and "_en" in it selects the
            // English list. A "thumb" path sets the thumb, so the last one in sorted order wins. A
            // path with both words counts in both groups.
            for (int i = 0; i < filePaths.size(); i++) {
                String path = filePaths.get(i);
                if (!TextUtils.isEmpty(path)) {
                    if (path.contains("preview")) {
                        if (path.contains("_en")) {
                            enPreviews.add(path);
                        } else {
                            previews.add(path);
                        }
                    }
                    if (path.contains("thumb")) {
                        if (path.contains("_en")) {
                            enThumb = path;
                        } else {
                            thumb = path;
                        }
                    }
                }
            }
            // the thumb comes first, followed by the previews
            List<String> srcPaths = new ArrayList<>();
            // English locales prefer the English thumb and previews and fall back to the default
            // ones; other locales do the reverse. The thumb slot may hold null when no thumb path
            // exists.
            if (SystemUtil.isEnglishLocale()) {
                srcPaths.add(TextUtils.isEmpty(enThumb) ? thumb : enThumb);
                srcPaths.addAll(enPreviews.size() > 0 ? enPreviews : previews);
            } else {
                srcPaths.add(!TextUtils.isEmpty(thumb) ? thumb : enThumb);
                srcPaths.addAll(previews.size() <= 0 ? enPreviews : previews);
            }
            // Index 0 is always the thumb slot, even when it is null and skipped. The first
            // preview therefore goes to getPreviewPath(1), the second to getPreviewPath(2), and so
            // on.
            for (int i = 0; i < srcPaths.size(); i++) {
                String srcPath = srcPaths.get(i);
                if (TextUtils.isEmpty(srcPath)) {
                    continue;
                }
                String dstPath;
                // A path containing both "preview" and "thumb" is treated as a preview here. A
                // path with neither word is skipped.
                if (srcPath.contains("preview")) {
                    dstPath = PathUtil.getPreviewPath(i);
                    // Destinations under the system theme dir are never written.
                    if (dstPath != null && dstPath.startsWith(ThemePaths.systemThemeDir)) {
                        continue;
                    }
                } else {
                    if (!srcPath.contains("thumb")) {
                        continue;
                    }
                    dstPath = PathUtil.getThumbnailPath();
                    if (dstPath != null && dstPath.startsWith(ThemePaths.systemThemeDir)) {
                        continue;
                    }
                }
                if (!TextUtils.isEmpty(dstPath)) {
                    File dstFile = new File(dstPath);
                    // An existing target is deleted only when the config version rose. A failed
                    // delete is logged and the copy is still attempted.
                    if (dstFile.exists() && savedVersionCode < currentVersionCode && !dstFile.delete()) {
                        TSpaceLog.logToFile(TAG, "importDecouplingDefaultTheme, thumbFile.delete fails");
                    }
                    InputStream inputStream = null;
                    try {
                        inputStream = new FileInputStream(srcPath);
                        FileUtil.saveInputStream(inputStream, dstPath);
                    } catch (Exception e) {
                        TSpaceLog.logToFile(TAG, "importDecouplingDefaultTheme e:" + e);
                    } finally {
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
            // Stored even if some copies failed; those are not retried on a later run unless the
            // version rises again.
            PreferenceUtil.setWallpaperDecouplingVersion(context, currentVersionCode);
        } catch (Throwable t) {
            t.printStackTrace();
            TSpaceLog.logToFile(TAG, "copyDefaultTheme, t = " + t);
        }
    }
}
