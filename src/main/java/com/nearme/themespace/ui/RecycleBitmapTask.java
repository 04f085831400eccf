package com.nearme.themespace.ui;

import android.graphics.Bitmap;

import com.heytap.wallpapersetter.WallpaperSetter;
import com.nearme.themespace.util.BitmapUtils;

/**
 * Runs on the handler's thread. The setter receives the decoded bitmap, and it is recycled right
 * after, so the setter must not keep using it once the call returns.
 */
final class RecycleBitmapTask implements Runnable {
    final WallpaperApplyDialog dialog;
    final Bitmap bitmap;

    RecycleBitmapTask(WallpaperApplyDialog wallpaperApplyDialog, Bitmap bitmap) {
        this.dialog = wallpaperApplyDialog;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        WallpaperSetter.getInstance(this.dialog.context.getApplicationContext()).setKeyguardWallpaperBitmapWithFlag(this.bitmap, false);
        BitmapUtils.recycleBitmap(this.bitmap);
    }
}
