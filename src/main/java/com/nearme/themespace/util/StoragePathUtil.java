/*
 * Finds the wallpaper folder on the device's non-removable storage volume. getWallpaperDir picks a
 * subpath from ThemeApp.isColorOsMode. resolveWallpaperDir then scans the StorageManager volume
 * list, keeping the last removable and last non-removable volume paths in static fields that
 * persist between calls. It returns null when no non-removable path is known, or when that path
 * equals Environment's external storage directory.
 */
package com.nearme.themespace.util;

import android.content.Context;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.ThemePaths;

import java.io.File;

public final class StoragePathUtil {

    private static String sInternalStoragePath;
    private static String sExternalStoragePath;

    private static StorageManager sStorageManager;

    /**
     * Joins the internal volume path and the subpath and returns what ThemePaths.ensureDir gives
     * for it. For example, "/storage/a" plus "/Wallpapers/" gives "/storage/a/Wallpapers/".
     */
    private static final String resolveWallpaperDir(Context context, String colorOsPath) {
        String externalExternalStoragePath;
        File dirExtStorage = Environment.getExternalStorageDirectory();
        if (dirExtStorage == null) {
            externalExternalStoragePath = null;
        } else {
            externalExternalStoragePath = dirExtStorage.getAbsolutePath();
        }

        sStorageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        if (sStorageManager != null) {
            StorageVolume[] volumes = sStorageManager.getVolumeList();
            if (volumes != null) {
                // Later volumes overwrite earlier ones of the same kind. A path set by an earlier
                // call is kept if no volume of that kind is listed now.
                for (int i = 0; i < volumes.length; i++) {
                    if (volumes[i].isRemovable()) {
                        sExternalStoragePath = volumes[i].getPath();
                    } else {
                        sInternalStoragePath = volumes[i].getPath();
                    }
                }
            }
        }

        File localDir;
        if (sInternalStoragePath == null) {
            localDir = null;
        } else {
            localDir = new File(sInternalStoragePath);
        }

        String localPath;
        if (localDir == null) {
            localPath = null;
        } else {
            localPath = localDir.getAbsolutePath();
        }

        if (localPath == null || localPath.equals(externalExternalStoragePath)) {
            return null;
        }

        return ThemePaths.ensureDir(localDir + colorOsPath);
    }

    public static final String getWallpaperDir(Context context) {
        // 解析 Wallpaper 路径
        if (ThemeApp.isColorOsMode) {
            return resolveWallpaperDir(context, "/ColorOS/ThemeStore/Wallpapers/");
        }

        return resolveWallpaperDir(context, "/Wallpapers/");
    }
}
