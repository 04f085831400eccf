/*
 * Sets only the lock-screen wallpaper, on a worker thread started from the dialog's first option,
 * using the same split between built-in and decoded images as ApplyAndShowTask. RecycleBitmapTask
 * applies and recycles decoded bitmaps on the dialog's handler. The result toast is posted to that
 * same handler afterwards, so it queues behind the bitmap task.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;

import com.heytap.wallpapersetter.WallpaperSetter;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemePaths;
import com.nearme.themespace.util.InnerWallpaperUtils;
import com.nearme.themespace.util.StringUtil;

final class ApplyWallpaperTask implements Runnable {
    final WallpaperApplyDialog dialog;

    ApplyWallpaperTask(WallpaperApplyDialog wallpaperApplyDialog) {
        this.dialog = wallpaperApplyDialog;
    }

    @Override
    public final void run() {
        // The thread is new, so it has no Looper yet; preparing a second time on the same thread
        // would throw.
        Looper.prepare();
        if (StringUtil.isNotEmpty(this.dialog.resourcePath) && this.dialog.resourcePath.contains(ThemePaths.getSystemWallpapersDir())) {
            int wallpaperResId = InnerWallpaperUtils.getWallpaperResId(this.dialog.context, this.dialog.resourceKey);
            Context wallpaperContext = InnerWallpaperUtils.getWallpaperContext(this.dialog.context);
            WallpaperSetter.getInstance(this.dialog.context.getApplicationContext()).setKeyguardWallpaper(wallpaperContext, false, wallpaperResId, this.dialog.resourceKey);
        } else {
            try {
                Bitmap bitmap = WallpaperApplyDialog.decodeFixedBitmap(this.dialog.imagePath);
                if (bitmap == null) {
                    // The toast is posted to the handler rather than shown here, because this is
                    // not the handler's thread.
                    this.dialog.showToast(R.string.fail);
                    return;
                }
                this.dialog.handler.post(new RecycleBitmapTask(this.dialog, bitmap));
            } catch (OutOfMemoryError unused) {
                System.gc();
                return;
            }
        }
        // This is posted on every path except a failed decode or an OutOfMemoryError.
        this.dialog.showToast(R.string.success);
    }
}
