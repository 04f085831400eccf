/*
 * Helps fit images to the screen and hand wallpapers to the system. getScreenSize returns the
 * shorter and the longer side of the display, and isWiderThanScreen and cropToScreen compare a
 * bitmap's shape with that ratio, cropping the centre and scaling to the screen's long side.
 * setLauncherWallpaper turns a system wallpaper path into an index for a ColorOS setting.
 * startCropActivity copies a wallpaper into a temp file and opens a gallery crop screen on it, and
 * clearWallpaper resets the system wallpaper according to the API level.
 */
package com.nearme.themespace.util;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.core.content.FileProvider;

import com.nearme.themespace.R;
import com.nearme.themespace.ThemePaths;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.settings2.SettingsHelper;
import com.nearme.themespace.model.ProductDetailsInfo;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.List;

public final class WallpaperUtil {

    private static final String TAG = "WallpaperUtil";
    private static final float WALLPAPER_SCREEN_WIDTH_MUTI = 1.3f;
    /**
     * Set only by scanForColorosGallery when the gallery package is found and never reset, so
     * while it is false a scan runs on each crop request.
     */
    private static boolean sHasColorosGallery = false;


    public static boolean isWiderThanScreen(Context context, Bitmap bitmap) {
        if (bitmap != null) {
            float bWidth = bitmap.getWidth();
            float bHeight = bitmap.getHeight();
            if ((bWidth <= 0) || (bHeight <= 0)) {
                return false;
            }
            int[] screenSize = getScreenSize(context);
            //是按1.3倍的屏幕宽度做的判断。
            float nowX = screenSize[1] / bHeight * bWidth;
            float curX = screenSize[0] * WALLPAPER_SCREEN_WIDTH_MUTI;
            return nowX >= curX;
        }
        return false;
    }

    public static Bitmap cropToScreen(Context context, Bitmap bitmap, boolean isWallover) {
        Bitmap resultBitmap = bitmap;

        if (resultBitmap != null) {
            int[] screenSize = getScreenSize(context);
            // Short side over long side, so 1080 by 2400 gives 0.45; with isWallover the target
            // shape is twice as wide.
            float screenRatio = (float) screenSize[0] / (float) screenSize[1]
                    * (isWallover ? 2.0f : 1.0f);//超出屏幕的暂时已2倍来计算
            boolean widerThanScreen = bitmap.getWidth()
                    / (float) bitmap.getHeight() > screenRatio;
            float byblveX;
            //bitmap 能占据更长的屏幕，所以w要缩放
            if (widerThanScreen) {
                // The width that matches the ratio at full height. Example: a 2000 by 2000 bitmap
                // at ratio 0.45 keeps a centred 900-pixel strip starting at x 550, scaled by 1.2
                // to 1080 by 2400.
                byblveX = Math.round(bitmap.getHeight() * screenRatio);
                int leftMarginX = (bitmap.getWidth() - (int) byblveX) / 2;
                Matrix m = new Matrix();
                m.postScale((float) screenSize[1] / bitmap.getHeight(),
                        (float) screenSize[1] / bitmap.getHeight());
                resultBitmap = Bitmap.createBitmap(bitmap, leftMarginX, 0,
                        (int) byblveX, bitmap.getHeight(), m, true);
                //图片缩放到合适的大小
            } else if (bitmap.getWidth()
                    / (float) bitmap.getHeight() < screenRatio) {
                // Here byblveX is the height that matches the ratio at full width, and the offset
                // named leftMarginX is the top edge. Example: a 900 by 3000 bitmap gives a height
                // of 2000 starting at y 500, scaled by 1.2 to 1080 by 2400.
                byblveX = Math.round(bitmap.getWidth() / screenRatio);
                int leftMarginX = (bitmap.getHeight() - (int) byblveX) / 2;
                Matrix m = new Matrix();
                m.postScale((float) screenSize[1] / byblveX,
                        (float) screenSize[1] / byblveX);
                resultBitmap = Bitmap.createBitmap(bitmap, 0, leftMarginX,
                        bitmap.getWidth(), (int) byblveX, m, true);
                //图片缩放到合适的大小
            } else { //已经满足要求
                Matrix m = new Matrix();
                m.postScale((float) screenSize[1] / bitmap.getHeight(),
                        (float) screenSize[1] / bitmap.getHeight());
                // Bitmaps whose shape already matches are only scaled to the screen's long side.
                resultBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
            }

        }
        // A null input is returned as null.
        return resultBitmap;
    }

    private static int[] getScreenSize(Context context) {
        WindowManager mWm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display mDisplay = mWm.getDefaultDisplay();
        int[] result = new int[2];
        DisplayMetrics outMetricsBefore = new DisplayMetrics();

        //处理不同产品实现方式不一致导致的问题，采用反射和原生实现，先尝试反射获取否则采用原生的方法获取屏幕分辨率
        try {
            Class displayClass = Class.forName("android.view.Display");
            Method getRealMetrics = displayClass.getMethod("getRealMetrics", DisplayMetrics.class);
            // getRealMetrics reports the full display size; any failure falls back to the resource
            // display metrics.
            getRealMetrics.invoke(mDisplay, outMetricsBefore);
        } catch (NoSuchMethodException e) {
            DisplayMetrics displayMetricsStandard = context.getResources().getDisplayMetrics();
            outMetricsBefore = displayMetricsStandard;
        } catch (Exception ref) {
            DisplayMetrics displayMetricsStandard1 = context.getResources().getDisplayMetrics();
            outMetricsBefore = displayMetricsStandard1;
        }

        // Orientation is ignored: index 0 always holds the shorter side and index 1 the longer
        // side.
        int width = outMetricsBefore.widthPixels < outMetricsBefore.heightPixels ? outMetricsBefore.widthPixels : outMetricsBefore.heightPixels;
        int height = outMetricsBefore.widthPixels < outMetricsBefore.heightPixels ? outMetricsBefore.heightPixels : outMetricsBefore.widthPixels;

        result[0] = width;
        result[1] = height;
        return result;
    }


    public static void setLauncherWallpaper(Context context, String newWallpaper) {
        // The launcher's wallpaper setting exists only on ColorOS.
        if (!ThemeApp.isColorOsMode) {
            return;
        }
        String wallPaperIndex = toWallpaperIndex(newWallpaper);
        SettingsHelper.SystemSettingsCompat
                .putSystemString(context.getContentResolver(), "oppo.launcher.wallpaperpath", wallPaperIndex);

    }

    private static String toWallpaperIndex(String wallpaper) {
        String index = wallpaper;
        if (wallpaper != null && wallpaper.contains(ThemePaths.getSystemWallpapersDir())) {
            try {
                File wallpaperFile = new File(wallpaper);
                String name = wallpaperFile.getName();
                // Takes the number before the first underscore of the file name and adds 1, so
                // "3_blue.jpg" gives "4"; a name without an underscore or with a non-numeric
                // prefix throws and yields "1". Paths outside the system wallpaper directory, and
                // null, are returned unchanged.
                int st = Integer.parseInt(name.substring(0, name.indexOf("_"))) + 1;
                index = st + "";
            } catch (Exception exception) {
                index = "1";
            }
        }
        return index;
    }

    /** A non-empty path of a file that is on the phone. */
    public static boolean hasLocalFile(String path) {
        // A directory or a missing path gives false.
        return !TextUtils.isEmpty(path) && new File(path).isFile();
    }

    public static boolean isWallpaperPath(String path) {
        // Matches the system wallpaper directory anywhere in the path, not only as a prefix.
        return StringUtil.isNotEmpty(path) && path.contains(ThemePaths.getSystemWallpapersDir());
    }

    private static Uri getWallpaperTempUri(Context context, final String path) {
        Uri result = null;
        if (path != null) {
            String cropTmpPath = ThemePaths.getCropTempImagePath();
            File tmpFile = new File(cropTmpPath);
            // Any earlier temp file is removed first; a failed delete is only logged, and the copy
            // still runs.
            if (tmpFile.exists() && !tmpFile.delete()) {
                TSpaceLog.logToFile(TAG, "getWallpaperTempUri, file.delete fails");
            }

            // The intent later uses this Uri as both input and output, so the original file is
            // never the crop target.
            FileUtils2.copyFile(path, cropTmpPath);

            // From API 24 a FileProvider content Uri with a read and write grant is used; older
            // versions get a file Uri.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                result = FileProvider.getUriForFile(context
                        , context.getPackageName() + ".fileProvider", tmpFile);
            } else {
                result = Uri.fromFile(new File(cropTmpPath));
            }

        }

        return result;
    }

    public static void startCropActivity(Context context, ProductDetailsInfo productDetailsInfo) {
        if (context == null) {
            TSpaceLog.logToFile(TAG, "startCropActivity, context is null! localInfo = " + productDetailsInfo);
            return;
        }

        Uri wallpaperUri = null;
        if (productDetailsInfo != null) {
            // Returns null when localPath is null, which leads to the log-only branch below.
            wallpaperUri = getWallpaperTempUri(context, productDetailsInfo.localPath);
        }
        if (wallpaperUri != null) {
            int wallpaperWidth = context.getWallpaperDesiredMinimumWidth();
            int wallpaperHeight = context.getWallpaperDesiredMinimumHeight();
            //获取屏幕大小 不包括导航栏
            Point screenSize = new Point();
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(screenSize);
            // 屏幕尺寸与壁纸期望尺寸之比
            float spotlightX = (screenSize.x * 1f) / wallpaperWidth;
            float spotlightY = (screenSize.y * 1f) / wallpaperHeight;

            Intent intent = new Intent("com.android.camera.action.CROP");
            // The flag skips the package scan after one successful find; otherwise the other
            // gallery package is targeted, and if it is missing, startActivity throws
            // ActivityNotFoundException, which is caught below.
            if (sHasColorosGallery || scanForColorosGallery(context)) {
                intent.setPackage("com.coloros.gallery3d");
            } else {
                intent.setPackage("com.oppo.gallery3d");
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Lets the gallery read and write the FileProvider content Uri that is built on
                // these API levels.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            intent.setDataAndType(wallpaperUri, "image/*");
            intent.putExtra("set-as-wallpaper", true);
            // Output goes to the same Uri as the input, and the aspect ratio and output size
            // follow the desired wallpaper dimensions.
            intent.putExtra("output", wallpaperUri);
            intent.putExtra("outputX", wallpaperWidth);
            intent.putExtra("outputY", wallpaperHeight);
            intent.putExtra("aspectX", wallpaperWidth);
            intent.putExtra("aspectY", wallpaperHeight);
            intent.putExtra("spotlightX", spotlightX);
            intent.putExtra("spotlightY", spotlightY);
            intent.putExtra("scale", true);
            intent.putExtra("scaleUpIfNeeded", true);
            intent.putExtra("noFaceDetection", true);
            intent.putExtra("fade_in_out", true);

            // For cropping system wallpaper, pass its name
            if (productDetailsInfo != null) {
                if (productDetailsInfo.localPath != null && productDetailsInfo.localPath.startsWith(ThemePaths.getSystemWallpapersDir())) {
                    intent.putExtra("system_wallpaper_name", productDetailsInfo.name);
                }
            }

            try {
                context.startActivity(intent);
                // The custom transition applies only when the context is an Activity; other
                // contexts start without it.
                if (context instanceof Activity) {
                    ((Activity) context).overridePendingTransition(R.anim.wallpaper_preview_enter,
                            R.anim.wallpaper_preview_exit);
                }
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }

        } else {
            TSpaceLog.logToFile(TAG, "startCropActivity, uri is null! localInfo = " + productDetailsInfo);
        }
    }


    private static boolean scanForColorosGallery(Context context) {
        boolean result = false;

        if (context != null) {
            PackageManager packageManager = context.getPackageManager();
            List<PackageInfo> appList = null;
            if (packageManager != null) {
                appList = packageManager.getInstalledPackages(0);
            }

            if (appList != null) {
                for (int i = 0; i < appList.size(); i++) {
                    PackageInfo packageInfo = appList.get(i);

                    // Scans the installed packages and stops at the first match.
                    if ("com.coloros.gallery3d".equals(packageInfo.packageName)) {
                        result = true;
                        sHasColorosGallery = true;
                        break;
                    }
                }
            }
        }

        return result;
    }

    public static boolean clearWallpaper(Context context) {
        boolean fail = true;
        try {
            // Above API P clearWallpaper is used; from N_MR1 through P the default system
            // wallpaper stream is set for the system flag only; older versions call clear.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                WallpaperManager.getInstance(context.getApplicationContext()).clearWallpaper();
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                WallpaperManager.getInstance(context.getApplicationContext()).
                        setStream(WallpaperManager.openDefaultWallpaper(context, WallpaperManager.FLAG_SYSTEM)
                                , null, false, WallpaperManager.FLAG_SYSTEM);
            } else {
                WallpaperManager.getInstance(context.getApplicationContext()).clear();
            }

        } catch (IOException e) {
            // Despite its name, fail holds the result: true unless an IOException was caught.
            // Other exceptions are not caught and reach the caller.
            fail = false;
            TSpaceLog.logToFile(TAG, "clearWallpaper, e = " + e);
        }

        return fail;
    }
}
