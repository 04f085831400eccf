// The folder that live wallpapers are kept in.
package com.nearme.themeplatform;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class WallpaperPathHelper {

    private static final String LIVE_WALLPAPER_DIR = "LiveWallpapers";

    /**
     * With shared storage the folder sits in the public pictures folder, otherwise in the app's
     * own external files; null when it does not exist.
     */
    public static String getWallpaperPath(Context context, boolean useSharedStorage) {
        File dir;
        if (useSharedStorage) {
            dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), LIVE_WALLPAPER_DIR);
        } else {
            File base = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            dir = base == null ? null : new File(base, LIVE_WALLPAPER_DIR);
        }
        return dir != null && dir.isDirectory() ? dir.getAbsolutePath() + File.separator : null;
    }
}
