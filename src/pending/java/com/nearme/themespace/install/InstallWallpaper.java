/*
 * Sets an image file as the desktop wallpaper. applyWallpaper shows a waiting dialog, runs install
 * on a worker thread, and posts the dismissal and a success or fail toast to the handler. install
 * checks that the file exists and turns any failure of installWallpaper into false. The private
 * installWallpaper decodes the image, lets WallpaperUtil adjust its scale, and passes it to the
 * public bitmap overload. That overload sets the bitmap, stores path as the wallpaper tag, and
 * recycles the bitmap.
 */
package com.nearme.themespace.install;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import com.coloros.wallpapersetter.WallpaperSetter;
import com.nearme.themespace.R;
import com.nearme.themespace.ui.WaitingDialog;
import com.nearme.themespace.util.BitmapUtils;
import com.nearme.themespace.util.LogUtils;
import com.nearme.themespace.util.PhoneParamsUtils;
import com.nearme.themespace.util.StatisticEventUtils;
import com.nearme.themespace.util.ToastUtil;
import com.nearme.themespace.util.WallpaperUtil;

import java.io.File;
import java.io.IOException;

public class InstallWallpaper {
    private static final String TAG = "InstallWallpaper";

    /**
     * Errors from showing or dismissing the dialog are ignored so they cannot block the apply. A
     * click event is recorded before the work starts, and the success event only when install
     * returns true. The handler must run on the dialog's thread, because the dismissal is posted
     * to it.
     */
    public static synchronized void applyWallpaper(final Context context, final String path, final Handler handler) {
        final WaitingDialog dialog = new WaitingDialog(context);
        try {
            dialog.show();
        } catch (Exception e) {

        }
        StatisticEventUtils.onEvent(context, "apply_detail_type_click", 1);
        new Thread(new Runnable() {
            public void run() {
                final boolean ret = install(context, path);
                handler.post(new Runnable() {
                    public void run() {
                        try {
                            dialog.dismiss();
                        } catch (Exception e) {

                        }
                        if (ret) {
                            StatisticEventUtils.onEvent(context, "apply_detail_type_click_successful", 1);
                            ToastUtil.showToast(context.getResources().getString(R.string.success));
                        } else {
                            ToastUtil.showToast(context.getResources().getString(R.string.fail));
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Returns false when the file is missing or when decoding or setting the wallpaper fails.
     */
    public static boolean install(Context context, String path) {
        boolean res = false;
        File file = new File(path);
        if (file.exists()) {
            try {
                installWallpaper(context, path);
                res = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    private static void installWallpaper(Context context, String path) throws IOException {
        try {
            // The decode target is twice the screen width by the screen height. For example, a
            // 1080 × 2400 screen gives 2160 × 2400.
            Bitmap bp1 = BitmapUtils.decodeFixedBitmap(path, PhoneParamsUtils.SCREEN_WIDTH * 2, PhoneParamsUtils.SCREEN_HEIGHT);
            LogUtils.DMLogD(TAG, "installWallpaper, bp = " + bp1);
            // The result of isMultipleWallpaper is passed to checkImageScale as its third
            // argument, so both calls see the same decoded bitmap.
            Bitmap bp2 = WallpaperUtil.checkImageScale(context, bp1, WallpaperUtil.isMultipleWallpaper(context, bp1));
            LogUtils.DMLogD(TAG, "installWallpaper2, bp = " + bp2);
            boolean result = installWallpaper(context, bp2, path);
            LogUtils.DMLogD(TAG, "installWallpaper, result  = " + result + ", path = " + path);
            // A false result becomes an IOException. The catch below wraps every exception,
            // including that one, in another IOException, so install only ever sees IOException
            // from here.
            if (!result) {
                throw new IOException("installWallpaper failed, path = " + path);
            }
        } catch (Exception e) {
            LogUtils.DMLogW(TAG, "installWallpaper, exception e = " + e);
            throw new IOException(e);
        }
    }

    /**
     * The bitmap is recycled after a successful set and tag. Callers must not use bp again after a
     * true result.
     */
    public static boolean installWallpaper(final Context context, Bitmap bp, String path) {
        boolean result = false;
        // Gives true only when the bitmap is non-null and the set below did not throw.
        if (bp != null) {
            try {
                WallpaperSetter.getWallpaperSetter(context).setDesktopWallpaper(context, bp);
                WallpaperUtil.setWallpaperTagString(context, path);
                bp.recycle();
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
