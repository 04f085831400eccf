/*
 * Moves theme, wallpaper, ring and lock files from their old external storage folders into the
 * folders Constants now names, then fixes the records that point at them. moveFile runs only when
 * ThemeApp's version flag is set and getNeedMoveFileCount finds at least one file. It calls moveTo
 * once per folder pair, and the recursive moveTo fills a shared old-to-new path map that moveFile
 * then applies to the local theme table. Leftover temporary files are deleted along with their
 * table rows, and the system skin setting is repointed when it named a moved file.
 */
package com.nearme.themespace.util;

import android.content.Context;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;

import com.nearme.themespace.Constants;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.db.LocalThemeTableHelper;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Translate file path from old to new
 */
public class ColorOS30FolderTranslator {

    private static final String TAG = "ColorOS30FolderTranslator";

    
    public static void moveFile(Context context) throws Exception {
        int fileCount = getNeedMoveFileCount();
        
        if (!ThemeApp.IS_COLOROS_VERSION_ABOVE30 || fileCount <= 0) {
            return;
        }
        
        long begin = System.currentTimeMillis();
        
        // old path
        String sdRootDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        String oldformerLockFolder = Constants.getDir(sdRootDir + "/ThemeStore/.lock/COLORLOCK/");
        String oldThemeFolder = Constants.getDir(sdRootDir + "/Themes/");
        String oldWallpaperFolder = Constants.getDir(sdRootDir + "/Wallpapers/");
        String oldRingFolder = Constants.getDir(sdRootDir + "/ThemeStore/ring/");

        // new Path
        String newColorLockFolder = Constants.getColorLockFolderPath();
        String newThemeFolder = Constants.getThemeDir();
        String newWallpaperFolder = Constants.getWallpaperDir();
        String newRingFolder = Constants.getNewRingFolderPath();

        // Keys are old absolute file paths and values are the new ones; only successful renames
        // are added, so rows for files that failed to move keep their old path.
        Map<String, String> pathMap = new HashMap<String, String>();
        moveTo(context, oldformerLockFolder, newColorLockFolder, pathMap);
        moveTo(context, oldThemeFolder, newThemeFolder, pathMap);
        moveTo(context, oldWallpaperFolder, newWallpaperFolder, pathMap);
        moveTo(context, oldRingFolder, newRingFolder, pathMap);

        // Table updates run only after all four folders are handled, so an exception thrown by
        // moveTo leaves the table unchanged.
        for (Map.Entry<String, String> path : pathMap.entrySet()) {
            LocalThemeTableHelper.updateLocalThemePath(context, path.getKey(), path.getValue());
        }

        // delete old folders that are now empty
        new File(sdRootDir + "/ThemeStore/.lock/").delete();
        File oldRootFolderFile = new File(sdRootDir + "/ThemeStore/");
        oldRootFolderFile.delete();
        File oldThemeFolderFile = new File(sdRootDir + "/Themes/");
        oldThemeFolderFile.delete();
        File oldWallpaperFolderFile = new File(sdRootDir + "/Wallpapers/");
        oldWallpaperFolderFile.delete();
        
        long cost = System.currentTimeMillis() - begin;
        Log.d(TAG, "cost : " + cost);
        
    }

    /**
     * Counts regular files across the four old folders, not directories. For example, Themes
     * holding a.theme and sub/b.jpg, plus an empty Wallpapers, gives 2.
     */
    public static int getNeedMoveFileCount() {
        String sdRootDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        
        int fileCount = 0;
        
        fileCount += getChildFileCount(sdRootDir + "/Themes/");
        fileCount += getChildFileCount(sdRootDir + "/Wallpapers/");
        fileCount += getChildFileCount(sdRootDir + "/ThemeStore/ring/");
        fileCount += getChildFileCount(sdRootDir + "/ThemeStore/.lock/COLORLOCK/");
        
        return fileCount;
    }
    
    /**
     * A missing path counts 0, a path that is a plain file counts 1, and a directory that cannot
     * be listed counts 0.
     */
    private static int getChildFileCount(String path) {
        File file = new File(path);
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return 1;
        }
        
        int fileCount = 0;
        File[] files = file.listFiles();
        if (files == null) {
            return 0;
        }
        for (File childFile : files) {
            if (childFile.isDirectory()) {
                fileCount += getChildFileCount(childFile.getAbsolutePath());
            } else {
                ++fileCount;
            }
        }
        
        return fileCount;
    }
    
    private static void moveTo(Context context, String oldPath, String newPath, Map<String, String> pathMap) throws Exception {

        File oldDir = new File(oldPath);
        File[] subFiles = oldDir.listFiles();
        // use mode of content provider to read
        String oldThemePath = Settings.System.getString(
                context.getContentResolver(), "persist.sys.skin");

        for (File file : subFiles) {
            if (file.isDirectory()) {
                // A subfolder goes into a same-named subfolder of the target, so the nested layout
                // is kept.
                moveTo(context, file.getAbsolutePath(), Constants.getDir(newPath + file.getName() + "/"), pathMap);
            } else {
                // The test only checks that the path ends with "tmp". x.theme.tmp is deleted
                // together with the table row for x.theme, while a name ending in "tmp" without
                // the dot uses its full path as the row key.
                if (file.getAbsolutePath().endsWith("tmp")) {
                    // delete .tmp file
                    file.delete();

                    String localThemePath = getLocalThemePathByFilePath(file.getAbsolutePath());
                    // delete local theme info
                    LocalThemeTableHelper.deleteProduct(context, "localThemePath", localThemePath);
                } else {
                    File newFile = new File(newPath + file.getName());
                    // if exist, delete it
                    if (newFile.exists()) {
                        newFile.delete();
                    }

                    boolean result = file.renameTo(newFile);
                    if (result) {
                        // If the skin setting names this file, it is rewritten so that it points
                        // at the file's new location.
                        if (oldThemePath != null && oldThemePath.equals(file.getAbsolutePath())) {
                            // use mode of content provider to write
                            Settings.System.putString(context.getContentResolver(),
                                    "persist.sys.skin", newFile.getAbsolutePath());
                        }

                        pathMap.put(file.getAbsolutePath(), newFile.getAbsolutePath());
                    }
                }

            }
        }

        // delete directory
        oldDir.delete();
        
    }

    /**
     * Drops the four characters of ".tmp" to get the path the table row uses, for example
     * /Themes/a.theme.tmp becomes /Themes/a.theme; other paths return unchanged.
     */
    private static String getLocalThemePathByFilePath(String oldFilePath) {
        if (oldFilePath.endsWith(".tmp")) {
            int index = oldFilePath.length() - 4;
            return oldFilePath.substring(0, index);
        }
        return oldFilePath;
    }

}
