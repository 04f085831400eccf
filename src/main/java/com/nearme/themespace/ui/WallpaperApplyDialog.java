/*
 * Builds a list dialog with three wallpaper choices for one local product and runs the one picked.
 * The first item starts ApplyWallpaperTask for the lock screen, the second calls applyWallpaper
 * for the home screen on the click thread, and the third starts ApplyAndShowTask for both. Those
 * tasks read the package-private fields here and report through showToast, which posts to the
 * supplied handler, so toasts and RecycleBitmapTask run on the handler's thread. A resource path
 * inside the system wallpapers directory marks a built-in wallpaper set by resource id; any other
 * image is decoded from imagePath.
 */
package com.nearme.themespace.ui;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;
import android.util.Log;

import com.heytap.nearx.theme1.color.support.v7.app.ColorAlertDialog;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemePaths;
import com.nearme.themespace.apply.WallpaperInstaller;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.util.BitmapUtils;
import com.nearme.themespace.util.InnerWallpaperUtils;
import com.nearme.themespace.util.PhoneParamsUtils;
import com.nearme.themespace.util.StringUtil;
import com.nearme.themespace.util.ToastUtil2;
import com.nearme.themespace.util.WallpaperUtil;
import com.brivozo.theme.NearAlertDialog.NearAlertDialogBuilder;

import java.io.FileInputStream;

public final class WallpaperApplyDialog {
    String imagePath;
    String resourceKey;
    private String productId;
    Handler handler;
    String resourcePath;
    private ColorAlertDialog dialog = null;
    Context context = null;

    public WallpaperApplyDialog(Context context, LocalProductInfo localProductInfo, Handler handler) {
        this.context = context;
        // imagePath and resourcePath both hold the product's local path; resourceKey is its file
        // name, used to look up a built-in wallpaper's resource id.
        this.imagePath = localProductInfo.localPath;
        this.productId = String.valueOf(localProductInfo.masterId);
        this.resourcePath = localProductInfo.localPath;
        this.resourceKey = localProductInfo.fileName;
        this.handler = handler;
        NearAlertDialogBuilder nearAlertDialogBuilder = new NearAlertDialogBuilder(context);
        nearAlertDialogBuilder.setLayoutResId(3);
        DialogInterface.OnClickListener optionClickListener = new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int i) {
                // i is the position of the tapped item in dialog_options_set_wallpaper; any
                // position other than 0, 1 or 2 does nothing.
                if (i != 0) {
                    if (i != 1) {
                        if (i == 2) {
                            new Thread(new ApplyAndShowTask(WallpaperApplyDialog.this)).start();
                            return;
                        }
                        return;
                    }
                    WallpaperApplyDialog.this.applyWallpaper();
                    return;
                }
                new Thread(new ApplyWallpaperTask(WallpaperApplyDialog.this)).start();
            }
        };
        nearAlertDialogBuilder.params.items = nearAlertDialogBuilder.params.context.getResources().getTextArray(R.array.dialog_options_set_wallpaper);
        nearAlertDialogBuilder.params.summaries = nearAlertDialogBuilder.params.context.getResources().getTextArray(R.array.dialog_options_set_wallpaper_summary);
        nearAlertDialogBuilder.params.itemClickListener = optionClickListener;
        nearAlertDialogBuilder.params.paddedCustomView = null;
        // The negative button has no listener, so Cancel only closes the dialog.
        nearAlertDialogBuilder.setNegativeButton(R.string.cancel, null);
        this.dialog = nearAlertDialogBuilder.create();
    }

    /**
     * Posts the toast instead of showing it directly, so the worker-thread tasks can call it.
     */
    final void showToast(final int i) {
        this.handler.post(new Runnable() {
            @Override
            public final void run() {
                ToastUtil2.showToast(WallpaperApplyDialog.this.context.getString(i));
            }
        });
    }

    // Decodes the image sampled to the screen size and center-crops it to the screen's aspect ratio.
    static Bitmap decodeFixedBitmap(String filePath) {
        FileInputStream fileInputStream = null;
        Bitmap bitmap = null;
        try {
            fileInputStream = new FileInputStream(filePath);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inDither = false;
            options.inPurgeable = true;
            options.inJustDecodeBounds = true;
            // The first pass fills in only the image dimensions; calculateInSampleSize compares
            // them with the screen size to choose how much the second pass subsamples.
            BitmapFactory.decodeFileDescriptor(fileInputStream.getFD(), null, options);
            options.inJustDecodeBounds = false;
            options.inSampleSize = BitmapUtils.calculateInSampleSize(options, PhoneParamsUtils.screenWidth, PhoneParamsUtils.screenHeight);
            bitmap = BitmapFactory.decodeFileDescriptor(fileInputStream.getFD(), null, options);
            fileInputStream.close();
            // the stream is closed now, the error paths must not close it again
            fileInputStream = null;
            if (bitmap == null) {
                // null here means the file could not be decoded as an image.
                return bitmap;
            }
            float screenRatio = (float) PhoneParamsUtils.screenWidth / PhoneParamsUtils.screenHeight;
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            float widthF = width;
            float heightF = height;
            float ratio = widthF / heightF;
            int cropWidth;
            int x;
            int y;
            // Example on a 1080 by 2400 screen (ratio 0.45): a 2000 by 2000 image is wider, so
            // cropWidth is round(2000 × 0.45) = 900 and x = 550. A 1000 by 3000 image is taller,
            // so cropHeight is round(1000 / 0.45) = 2222 and y = 389.
            if (ratio > screenRatio) {
                cropWidth = Math.round(heightF * screenRatio);
                x = (width - cropWidth) / 2;
                y = 0;
            } else if (ratio < screenRatio) {
                int cropHeight = Math.round(widthF / screenRatio);
                y = (height - cropHeight) / 2;
                height = cropHeight;
                cropWidth = width;
                x = 0;
            } else {
                cropWidth = width;
                x = 0;
                y = 0;
            }
            Matrix matrix = new Matrix();
            // Scaling by screen height over crop height brings the crop to screen size; in the
            // square example 2400 / 2000 = 1.2, which turns 900 by 2000 into 1080 by 2400.
            float scale = (float) PhoneParamsUtils.screenHeight / height;
            matrix.postScale(scale, scale);
            Bitmap cropped = Bitmap.createBitmap(bitmap, x, y, cropWidth, height, matrix, true);
            // createBitmap can return the source itself, and recycling it then would also destroy
            // the result.
            if (bitmap != cropped) {
                BitmapUtils.recycleBitmap(bitmap);
            }
            return cropped;
        } catch (OutOfMemoryError e) {
            System.gc();
            Log.w("ApplyDialog", "decodeFixedBitmap -- OutOfMemoryError = ".concat(String.valueOf(e)));
            // An OutOfMemoryError yields null; other exceptions return whatever was decoded so
            // far, uncropped, or null if decoding had not finished.
            return null;
        } catch (Exception e) {
            Log.w("ApplyDialog", "decodeFixedBitmap -- Exception = ".concat(String.valueOf(e)));
            return bitmap;
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (Exception e) {
                    Log.w("ApplyDialog", "decodeFixedBitmap -- Exception ex = ".concat(String.valueOf(e)));
                }
            }
        }
    }

    final void applyWallpaper() {
        if (StringUtil.isNotEmpty(this.resourcePath)) {
            if (!this.resourcePath.contains(ThemePaths.getSystemWallpapersDir())) {
                // Non-built-in images are installed asynchronously, so this returns before the
                // wallpaper is set.
                WallpaperInstaller.installWallpaperAsync(this.context, this.imagePath, this.handler);
                return;
            }
            int wallpaperResId = InnerWallpaperUtils.getWallpaperResId(this.context, this.resourceKey);
            Context wallpaperContext = InnerWallpaperUtils.getWallpaperContext(this.context);
            try {
                WallpaperManager.getInstance(wallpaperContext).setResource(wallpaperResId);
                // The built-in resource is set with WallpaperManager first, and then the launcher
                // is given the same path; an exception from either shows the failure toast.
                WallpaperUtil.setLauncherWallpaper(this.context, this.resourcePath);
                showToast(R.string.success);
            } catch (Exception e) {
                e.printStackTrace();
                showToast(R.string.fail);
            }
        }
    }

    public final void show() {
        ColorAlertDialog colorAlertDialog = this.dialog;
        if (colorAlertDialog != null) {
            colorAlertDialog.show();
        }
    }
}
