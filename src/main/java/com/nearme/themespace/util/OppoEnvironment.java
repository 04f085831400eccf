/*
 * Finds the paths of removable and non-removable storage volumes through StorageManager and
 * exposes them as File objects, volume-state strings and theme or wallpaper folders. Lookups first
 * call update, which rescans the volume list into static fields shared by all callers. Folders
 * under the internal volume are offered only when that volume is not the primary external storage
 * directory.
 */
package com.nearme.themespace.util;

import android.content.Context;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import com.nearme.themespace.ThemePaths;
import com.nearme.themespace.ThemeApp;

import java.io.File;

public class OppoEnvironment {
    /**
     * When true, isExternalSDRemoved answers false at once without scanning volumes.
     */
    public static boolean SDCARD_INSIDE = false;
    private static String externalSdDir = null;
    private static String internalSdDir = null;
    private static StorageManager mStorageManager = null;

    public static File getExternalSdDirectory(Context context) {
        update(context);
        return externalSdDir == null ? null : new File(externalSdDir);
    }

    /**
     * Gives "" when no removable volume has been seen.
     */
    public static String getExternalSdState(Context context) {
        update(context);
        return externalSdDir == null ? "" : mStorageManager.getVolumeState(externalSdDir);
    }

    /**
     * Returns the created folder only when the internal volume path differs from
     * Environment.getExternalStorageDirectory(), otherwise null. Example: internal
     * "/storage/sdcard1" against primary "/storage/emulated/0" passes "/storage/sdcard1/Themes/"
     * to ThemePaths.ensureDir.
     */
    private static final String getInternalDir(Context context, String extraDir) {
        File realLocal = Environment.getExternalStorageDirectory();
        String realLocalPath = realLocal != null ? realLocal.getAbsolutePath() : null;
        File file = getInternalSdDirectory(context);
        String path = file != null ? file.getAbsolutePath() : null;

        if (path != null && !path.equals(realLocalPath)) {
            return ThemePaths.ensureDir(file + extraDir);
        }
        return null;
    }

    public static File getInternalSdDirectory(Context context) {
        update(context);
        return internalSdDir == null ? null : new File(internalSdDir);
    }

    public static String getInternalSdState(Context context) {
        update(context);
        return internalSdDir == null ? "" : mStorageManager.getVolumeState(internalSdDir);
    }

    /**
     * ThemeApp.IS_COLOROS_VERSION_ABOVE30 selects the nested subpath; the wallpaper method below
     * uses the same rule.
     */
    public static final String getInternalThemeDir(Context context) {
        return ThemeApp.IS_COLOROS_VERSION_ABOVE30 ? OppoEnvironment.getInternalDir(context, "/ColorOS/ThemeStore/Themes/") : OppoEnvironment.getInternalDir(context, "/Themes/");
    }

    public static final String getInternalWallpaperDir(Context context) {
        return ThemeApp.IS_COLOROS_VERSION_ABOVE30 ? OppoEnvironment.getInternalDir(context, "/ColorOS/ThemeStore/Wallpapers/") : OppoEnvironment.getInternalDir(context, "/Wallpapers/");
    }

    public static boolean isExternalSDRemoved(Context context) {
        if (SDCARD_INSIDE) {
            return false;
        }
        update(context);
        // With no removable volume recorded, the card counts as removed.
        return externalSdDir == null ? true : "removed".equals(mStorageManager.getVolumeState(externalSdDir));
    }

    /**
     * Removable volumes go to externalSdDir and the rest to internalSdDir, so with several of one
     * kind the last in the list wins. The fields are only assigned, never cleared, so a path from
     * an earlier scan remains when a later scan finds none.
     */
    private static void update(Context context) {
        mStorageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        if (mStorageManager != null) {
            StorageVolume[] storageVolumes = mStorageManager.getVolumeList();
            if (storageVolumes != null) {
                for (int j = 0; j < storageVolumes.length; ++j) {

                    if (storageVolumes[j].isRemovable()) {
                        externalSdDir = storageVolumes[j].getPath();
                        continue;
                    }
                    internalSdDir = storageVolumes[j].getPath();
                }
            }
        }
    }
}
