/*
 * Sets both the lock-screen wallpaper and, through the dialog's applyWallpaper, the home
 * wallpaper, on a worker thread started from the dialog's third option. Built-in wallpapers are
 * recognised by a resource path inside the system wallpapers directory and are set on the keyguard
 * by resource id. Other images are decoded and cropped here, then handed to RecycleBitmapTask on
 * the dialog's handler.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.graphics.Bitmap;

import com.heytap.wallpapersetter.WallpaperSetter;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemePaths;
import com.nearme.themespace.util.InnerWallpaperUtils;
import com.nearme.themespace.util.StringUtil;

final class ApplyAndShowTask implements Runnable {
    final WallpaperApplyDialog dialog;

    ApplyAndShowTask(WallpaperApplyDialog wallpaperApplyDialog) {
        this.dialog = wallpaperApplyDialog;
    }

    @Override
    public final void run() {
        if (StringUtil.isNotEmpty(this.dialog.resourcePath) && this.dialog.resourcePath.contains(ThemePaths.getSystemWallpapersDir())) {
            int wallpaperResId = InnerWallpaperUtils.getWallpaperResId(this.dialog.context, this.dialog.resourceKey);
            Context wallpaperContext = InnerWallpaperUtils.getWallpaperContext(this.dialog.context);
            WallpaperSetter.getInstance(this.dialog.context.getApplicationContext()).setKeyguardWallpaper(wallpaperContext, false, wallpaperResId, this.dialog.resourceKey);
        } else {
            try {
                Bitmap bitmap = WallpaperApplyDialog.decodeFixedBitmap(this.dialog.imagePath);
                // A failed decode shows the failure toast but does not stop the home wallpaper
                // step below.
                if (bitmap == null) {
                    this.dialog.showToast(R.string.fail);
                } else {
                    this.dialog.handler.post(new RecycleBitmapTask(this.dialog, bitmap));
                }
            } catch (OutOfMemoryError unused) {
                // An OutOfMemoryError skips the home wallpaper step as well.
                System.gc();
                return;
            }
        }
        // applyWallpaper posts its own success or failure toast, on the built-in path and through
        // WallpaperInstaller on the other. With an empty path it does nothing.
        this.dialog.applyWallpaper();
    }
}
