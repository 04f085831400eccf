/*
 * Shows a list dialog that applies a local wallpaper to the lock screen, the desktop or both, and
 * records a statistic for the choice. Each path splits on whether mLocalThemePath is non-empty and
 * contains ThemePaths.getColorLockDirectory(). In that case the wallpaper is set from a resource
 * by name. Other paths are either decoded from file, cropped to the screen ratio and scaled for
 * the lock screen, or passed to InstallWallpaper for the desktop. Lock work runs on a new thread,
 * desktop-only work runs on the clicking thread, and toasts are posted to the caller's Handler, so
 * mHandler must be non-null.
 */
package com.nearme.themespace.ui;

import android.annotation.SuppressLint;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.heytap.nearx.theme1.color.support.v7.app.ColorAlertDialog;

import com.coloros.wallpapersetter.WallpaperSetter;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemePaths;
import com.nearme.themespace.install.InstallWallpaper;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.util.BitmapUtils;
import com.nearme.themespace.util.InnerWallpaperUtils;
import com.nearme.themespace.util.PhoneParamsUtils;
import com.nearme.themespace.util.StatisticEventUtils;
import com.nearme.themespace.util.StringUtils;
import com.nearme.themespace.util.ToastUtil;
import com.nearme.themespace.util.WallpaperUtil;

import java.io.FileInputStream;

public class ApplyDialog {

    private static final String TAG = "ApplyDialog";

    /**
     * Positions of the items in R.array.dialog_options_set_wallpaper; the click handler compares
     * which against them, so reordering that array changes which action runs.
     */
    private static final int APPLY_LOCKSCREEN = 0;
    private static final int APPLY_DESKTOP = 1;
    private static final int APPLY_BOTH = 2;

    private Context mContext;
    private ColorAlertDialog mAlertDialog;

    /**
     * Both mPicPath and mLocalThemePath hold info.localPath: this one is the file that is decoded
     * or installed, the other drives the built-in test and the statistics.
     */
    private String mPicPath;

    private String mName;

    private String mLocalThemePath;

    private Handler mHandler;

    private String mWallpaperResourceName;

    /**
     * Written only by the decode branch of applyLock, and read on the same worker thread once
     * applyLock returns.
     */
    private boolean mLockFailed;

    /**
     * The dialog is built at the end of construction, so show() may be called straight away.
     */
    public ApplyDialog(Context context, LocalProductInfo info,
            float resolutionProportion, Handler mHandler) {
        mContext = context;
        mPicPath = info.localPath;
        mName = info.name;

        mLocalThemePath = info.localPath;
        mWallpaperResourceName = info.wallpaperResourceName;

        // The parameter shadows the field of the same name, hence the this qualifier.
        this.mHandler = mHandler;
        initDialog(context);

    }

    /**
     * A path that is empty or lacks ThemePaths.getColorLockDirectory() is decoded from file and fitted to the screen. Any other
     * path, the branch marked built-in, is set by resource name. Decoding runs on the calling
     * thread. For decoded files, the set, the recycle and the statistic run on mHandler's thread.
     */
    @SuppressLint("NewApi")
    private void applyLock() {
        //是否是内置
        if (!StringUtils.isNotEmpty(mLocalThemePath) || !mLocalThemePath.contains(ThemePaths.getColorLockDirectory())) {
            try {
                // A null result covers an unreadable file, an empty path (FileInputStream rejects
                // it) and an out-of-memory decode; it sets mLockFailed and skips the set.
                final Bitmap resultBitmap = decodeLockWallpaperBitmap(mPicPath);
                mLockFailed = resultBitmap == null;
                if (mLockFailed) {
                    return;
                }
                // From here the posted task owns the bitmap and recycles it after setting it, so
                // this thread must not touch it again.
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        WallpaperSetter.getWallpaperSetter(mContext).setKeyguardWallpaper(resultBitmap,
                                false);
                        BitmapUtils.recycleBitmap(resultBitmap);
                        StatisticEventUtils.onEvent(mContext,
                                "online-wallpaper-amount",
                                "other_wallpaper_unlock");
                    }
                });
            } catch (OutOfMemoryError e) {
                System.gc();
            }
        } else {
            //内置的走这里
            
            int wallpaperId = InnerWallpaperUtils.getResourceIdByFileName(mContext,
                    mWallpaperResourceName);
            // Runs on the calling thread and leaves mLockFailed unchanged.
            Context targetContext = InnerWallpaperUtils.getWallpaperContext(mContext);
            WallpaperSetter.getWallpaperSetter(mContext).setKeyguardWallpaper(targetContext, false,
                    wallpaperId, mWallpaperResourceName);
            StatisticEventUtils.onEvent(mContext,
                    "online-wallpaper-amount", mName);
        }
    }

    /**
     * Crops the bitmap to the screen's aspect ratio around its centre, then scales the crop so its
     * height equals the screen height. For example, on a 1080x2340 screen (ratio about 0.4615) a
     * 2000x2000 image is wider: newWidth = round(0.4615*2000) = 923, offsetX = 538, scale =
     * 2340/2000 = 1.17, giving about 1080x2340. A 1000x3000 image is narrower: newHeight = 2167,
     * offsetY = 416. A null input gives a null result.
     */
    private Bitmap checkImageScale(Bitmap currentBitmap) {
        Bitmap resultBitmap = null;
        if (null != currentBitmap) {
            float screenRatio = (float)PhoneParamsUtils.screenWidth
                    / PhoneParamsUtils.screenHeight;
            int croppedImageWidth = currentBitmap.getWidth();
            int croppedImageHeight = currentBitmap.getHeight();

            float cuttedRatio = (float)croppedImageWidth / croppedImageHeight;

            int newWidth = croppedImageWidth;
            int newHeight = croppedImageHeight;
            int offsetX = 0;
            int offsetY = 0;

            if (cuttedRatio > screenRatio) {
                newWidth = Math.round(screenRatio * croppedImageHeight);
                offsetX = (croppedImageWidth - newWidth) / 2;
            } else if (cuttedRatio < screenRatio) {
                newHeight = Math.round(croppedImageWidth / screenRatio);
                offsetY = (croppedImageHeight - newHeight) / 2;
            }

            Matrix sizeMatrix = new Matrix();
            float scaleRatio = (float)PhoneParamsUtils.screenHeight / newHeight;
            sizeMatrix.postScale(scaleRatio, scaleRatio);

            resultBitmap = Bitmap.createBitmap(currentBitmap, offsetX, offsetY, newWidth, newHeight,
                    sizeMatrix, true);
            // createBitmap may return the source itself when nothing changes, so the input is
            // recycled only when a new bitmap was made.
            if (currentBitmap != resultBitmap) {
                BitmapUtils.recycleBitmap(currentBitmap);
            }

        }
        return resultBitmap;
    }

    private Bitmap decodeLockWallpaperBitmap(String bitmapPath) {
        Bitmap bitmap = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(bitmapPath);

            final BitmapFactory.Options options0 = new BitmapFactory.Options();

            options0.inDither = false; // Disable Dithering mode
            options0.inPurgeable = true; // Tell to gc that whether it needs
            // free memory, the Bitmap can be
            // cleared
            options0.inJustDecodeBounds = true;
            // The first pass reads only the dimensions into options0, so that inSampleSize can be
            // chosen before the full decode allocates pixels.
            BitmapFactory.decodeFileDescriptor(fis.getFD(), null, options0);

            options0.inJustDecodeBounds = false;
            // Sampling only brings the image near the screen width and height; the exact fit is
            // done afterwards by checkImageScale.
            options0.inSampleSize = BitmapUtils.calculateInSampleSize(options0,
                    PhoneParamsUtils.screenWidth, PhoneParamsUtils.screenHeight);

            bitmap = BitmapFactory.decodeFileDescriptor(fis.getFD(), null, options0);
            fis.close();

            return checkImageScale(bitmap);
        } catch (OutOfMemoryError e) {
            // Out of memory gives a null result.
            bitmap = null;
            System.gc();
            Log.w(TAG, "decodeFixedBitmap -- OutOfMemoryError = " + e);
        } catch (Exception e) {
            // Any other exception returns whatever bitmap was decoded before it, uncropped, or
            // null.
            Log.w(TAG, "decodeFixedBitmap -- Exception = " + e);
        } finally {
            // Closes the stream on every path; on success it was already closed above, and closing
            // a FileInputStream a second time has no effect.
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (Exception ex) {
                Log.w(TAG, "decodeFixedBitmap -- Exception ex = " + ex);
            }

        }
        return bitmap;
    }

    private void doApplyAllAction() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                applyLock();
                setDeskWallPaper(mWallpaperResourceName);
                // Only two toasts come from here: fail when the lock decode failed, or success for
                // a non-built-in path; in the built-in case setDeskWallPaper posts its own toast.
                // The desktop is still applied when the lock fails.
                if (mLockFailed) {
                    showSuccess(R.string.fail);
                } else if (!StringUtils.isNotEmpty(mLocalThemePath) || !mLocalThemePath.contains(ThemePaths.getColorLockDirectory())) {
                    showSuccess(R.string.success);
                }
            }
        }).start();

    }

    private void doApplyLockAction() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Prepares a Looper for this worker thread before applyLock runs, which the thread
                // in doApplyAllAction does not do.
                Looper.prepare();
                applyLock();
                // The built-in branch of applyLock does not set mLockFailed, so there the toast
                // depends on its current value.
                showSuccess(mLockFailed ? R.string.fail : R.string.success);
            }
        }).start();
    }

    private void doApplyWallpaperAction() {
        // Runs synchronously on the thread that handled the item click, not on a worker thread.
        setDeskWallPaper(mWallpaperResourceName);
    }

    private void initDialog(Context context) {
        ColorAlertDialog.ColorAlertDialogBuilder builder = new ColorAlertDialog.ColorAlertDialogBuilder(context);
        builder.setDeleteDialogOption(3);

        // The two arrays supply a title and a summary for each item, and which is the clicked
        // item's position in them.
        builder.setItems(R.array.dialog_options_set_wallpaper,
                R.array.dialog_options_set_wallpaper_summary, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Stays empty if which matches none of the three positions, and in that
                        // case the statistic is still recorded with the empty value.
                        String statisticValue = "";
                        if (which == APPLY_LOCKSCREEN) {
                            doApplyLockAction();
                            statisticValue = "apply_lock";
                        } else if (which == APPLY_DESKTOP) {
                            doApplyWallpaperAction();
                            statisticValue = "apply_wallpaper";
                        } else if (which == APPLY_BOTH) {
                            doApplyAllAction();
                            statisticValue = "apply_all";
                        }

                        // Statistics are recorded only for a non-empty mLocalThemePath, split by
                        // whether it contains ThemePaths.getColorLockDirectory(). They fire as soon as the action starts, not
                        // when it finishes.
                        if (StringUtils.isNotEmpty(mLocalThemePath)) {
                            if (mLocalThemePath.contains(ThemePaths.getColorLockDirectory())) {
                                StatisticEventUtils.onEvent(mContext,
                                        "apply_default_wallpaper",
                                        statisticValue);
                            } else {
                                StatisticEventUtils.onEvent(mContext,
                                        "apply_user_wallpaper",
                                        statisticValue);
                            }
                        }
                    }
                }, null);

        // Cancel has no listener of its own, so choosing it starts no apply action.
        builder.setNegativeButton(R.string.cancel, null);
        mAlertDialog = builder.create();
    }

    private void setDeskWallPaper(String wallpaperResourceName) {
        //是否是内置
        if (StringUtils.isNotEmpty(mLocalThemePath)) {
            if (mLocalThemePath.contains(ThemePaths.getColorLockDirectory())) {
                // Sets the wallpaper through WallpaperManager using the resource id from the
                // wallpaper context, then stores the path as the wallpaper tag; an exception from
                // either step shows the fail toast.
                int wallpaperId = InnerWallpaperUtils.getResourceIdByFileName(mContext,
                        mWallpaperResourceName);
                Context targetContext = InnerWallpaperUtils.getWallpaperContext(mContext);
                try {
                    WallpaperManager.getInstance(targetContext).setResource(wallpaperId);
                    WallpaperUtil.setWallpaperTagString(mContext, mLocalThemePath);
                    showSuccess(R.string.success);
                } catch (Exception e) {
                    e.printStackTrace();
                    showSuccess(R.string.fail);
                }
            } else {
                //如果不是内置的
                InstallWallpaper.applyWallpaper(mContext, mPicPath, mHandler);
            }
        }

    }

    /**
     * Posting means the toast appears on mHandler's thread whichever thread calls; id is a string
     * resource, fail as well as success.
     */
    private void showSuccess(final int id) {
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                ToastUtil.showToast(mContext.getString(id));
            }
        });
    }

    /**
     * Guarded like the other wrapper methods, though the constructor always runs initDialog first.
     */
    public void show() {
        if (mAlertDialog != null) {
            mAlertDialog.show();
        }
    }

}
