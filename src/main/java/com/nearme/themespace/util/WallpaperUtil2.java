/*
 * Static helpers for wallpapers: size checks and centred cropping of bitmaps against the real
 * screen size, turning system-wallpaper paths into an index stored in system settings, launching a
 * gallery crop activity for a local product, and restoring the default wallpaper. getScreenSize is
 * the shared measure and returns the short side first, so results do not depend on orientation.
 * startCrop copies the source to a temp path, builds a content or file Uri by API level, and sends
 * a crop intent with output-size and spotlight extras. isColorosGallery caches a found gallery
 * package across calls.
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
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import androidx.core.content.FileProvider;

import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.ThemePaths;
import com.nearme.themespace.model.LocalProductInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.List;

public final class WallpaperUtil2 {
    /**
     * Set to true once isColorosGalleryInstalled finds the package and never reset, so later
     * startCrop calls skip the package scan.
     */
    private static boolean isColorosGallery = false;

    /**
     * Requires the bitmap, scaled to the screen's long side, to be at least 1.3 short sides wide.
     * A null bitmap or a zero or negative side gives false.
     */
    public static boolean isBitmapLargeEnough(Context context, Bitmap bmp) {
        boolean flag;
        flag = true;
        if (bmp == null) {
            flag = false;
        } else {
            float w = bmp.getWidth();
            float h = bmp.getHeight();
            if (0.0F >= w || 0.0F >= h) {
                flag = false;
            } else {
                int[] wh = getScreenSize(context);
                float scale = wh[0] * 1.3F;
                // Example: on a 1080x2400 screen the limit is 1404. A 1200x2400 bitmap scales to
                // width 1200 and fails, while a 1500x2400 one passes.
                if (w * ((float) wh[1] / h) < scale) {
                    flag = false;
                }
            }
        }
        return flag;
    }

    /**
     * Cuts the largest centred region that matches the screen aspect, doubled when doubleScreen is
     * set, and scales it so its height equals the screen's long side. A null bitmap is returned as
     * is.
     */
    public static Bitmap cropBitmapToScreen(Context context, Bitmap bmp, boolean doubleScreen) {
        if (bmp != null) {
            int top = 0;
            int left = 0;
            int width = 0;
            int height = 0;
            float cropRatio;
            int[] displaySize = getScreenSize(context);
            cropRatio = (float) displaySize[0] / displaySize[1];
            if (doubleScreen) {
                cropRatio *= 2F;
            }

            width = bmp.getWidth();
            height = bmp.getHeight();
            float bmpRatio = (float) width / height;

            // Example: a 1080x2400 screen with doubleScreen gives cropRatio 0.9. A 2000x2000
            // bitmap is wider, so width becomes 1800 and left becomes 100, and scale 1.2 yields
            // 2160x2400. With equal ratios neither branch runs and the whole bitmap is used.
            if (bmpRatio > cropRatio) {
                width = Math.round(height * cropRatio);
                left = (bmp.getWidth() - width) / 2;
            } else if (bmpRatio < cropRatio) {
                height = Math.round(width / cropRatio);
                top = (bmp.getHeight() - height) / 2;
            }

            Matrix matrix = new Matrix();
            int[] screenSize = getScreenSize(context);
            float sy = (float) screenSize[1] / height;
            matrix.postScale(sy, sy);
            bmp = Bitmap.createBitmap(bmp, left, top, width, height, matrix, true);
        }

        return bmp;
    }

    private static int[] getScreenSize(Context context) {
        int ret[] = new int[2];
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        // getRealMetrics is called through reflection. Any failure, including a missing method,
        // falls back to the resources' display metrics.
        try {
            Class<?> c = Class.forName("android.view.Display");
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, dm);
        } catch (NoSuchMethodException e) {
            dm = context.getResources()
                    .getDisplayMetrics();
        } catch (Exception e) {
            dm = context.getResources()
                    .getDisplayMetrics();
        }
        // Index 0 always holds the shorter side and index 1 the longer one, so a 2400x1080
        // landscape reading yields {1080, 2400}.
        ret[0] =
                dm.widthPixels < dm.heightPixels ? dm.widthPixels : dm.heightPixels;
        ret[1] = dm.widthPixels < dm.heightPixels ? dm.heightPixels : dm.widthPixels;
        return ret;
    }

    public static void setLauncherWallpaper(Context context, String imagePath) {
        // Writes only when ThemeApp.isColorOsMode is false. The stored value comes from
        // computeWallpaperIndex and need not be the path itself.
        if (!ThemeApp.isColorOsMode) {
            Settings.System.putString(context.getContentResolver(), "oppo.launcher.wallpaperpath",
                    computeWallpaperIndex(imagePath));
        }
    }

    /**
     * For a path containing the system wallpapers dir, parses the file-name prefix before the
     * first underscore and adds one, so ".../3_sea.jpg" gives "4". With no underscore,
     * substring(0, -1) throws; that and a non-numeric prefix both give "1". Other paths, and null,
     * come back unchanged.
     */
    private static String computeWallpaperIndex(String wallpaperPath) {
        String wallpaperIndex = wallpaperPath;

        if (wallpaperPath != null && wallpaperPath
                .contains(ThemePaths.getSystemWallpapersDir())) {
            try {
                File wallpaperFile = new File(wallpaperPath);
                String wallpaperName = wallpaperFile.getName();
                int index = wallpaperName.indexOf("_");
                String indexStr = wallpaperName.substring(0, index);
                int ret = Integer.parseInt(indexStr) + 1;
                wallpaperIndex = ret + "";
            } catch (Exception e) {
                wallpaperIndex = "1";
            }
        }
        return wallpaperIndex;
    }

    public static boolean isWallpaperPath(String imagePath) {
        // Matches by substring, so the directory may appear anywhere in the path.
        return StringUtils2.isNotEmpty(imagePath) && imagePath
                .contains(ThemePaths.getSystemWallpapersDir());
    }

    /**
     * Expects an Activity: context is cast to Activity below, so another Context type throws
     * ClassCastException after the temp copy has been made.
     */
    public static void startCrop(Context context, final LocalProductInfo localInfo) {
        if (context == null) {
            ThemeLog.logWarn("WallpaperUtil",
                    "startCropActivity, context is null! localInfo = " + localInfo);
            return;
        }
        Uri uri = null;
        if (null != localInfo) {
            String source = localInfo.localPath;
            if (source != null) {
                final String dest = ThemePaths.getCropTempImagePath();
                File file = new File(dest);
                if (file.exists()){
                    // A failed delete of the old temp image is only logged, and the copy is still
                    // attempted.
                    boolean result = file.delete();
                    if (!result) {
                        ThemeLog.logWarn("WallpaperUtil",
                                "getWallpaperTempUri, file.delete fails");
                    }
                }
                // The copy's result is not checked, and the Uri is built from the destination
                // either way.
                FileUtil2.copyFile(source, dest);
                // The grant flags below sit behind the same version check and must stay
                // paired with this branch.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // 从Android 7.0开始通过FileProvider生成文件Uri
                    uri = FileProvider.getUriForFile(context,
                            "com.nearme.themespace.fileProvider", file);
                } else {
                    uri = Uri.fromFile(new File(dest));
                }
            }
        }

        // A null localInfo or localPath ends here with a warning, and no activity is started.
        if (uri == null) {
            ThemeLog.logWarn("WallpaperUtil",
                    "startCropActivity, uri is null! localInfo = " + localInfo);
            return;
        }

        // The desired wallpaper size sets both the output size and the aspect, and each spotlight
        // value is screen size divided by it. Example: a 1080x2400 screen with a 2160x2400 desired
        // size gives spotlightX 0.5 and spotlightY 1.0.
        int width = context.getWallpaperDesiredMinimumWidth();
        int height = context.getWallpaperDesiredMinimumHeight();

        Point point = new Point();
        ((Activity) context).getWindowManager().getDefaultDisplay().getSize(point);
        float spotlightX = (float) point.x / width;
        float spotlightY = (float) point.y / height;

        Intent intent = new Intent("com.android.camera.action.CROP");
        // The cached flag short-circuits the scan. Otherwise the scan runs on every call, and when
        // it misses, the other gallery package is targeted.
        if (isColorosGallery || isColorosGalleryInstalled(context)) {
            intent.setPackage("com.coloros.gallery3d");
        } else {
            intent.setPackage("com.oppo.gallery3d");
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }

        intent.setDataAndType(uri, "image/*");
        intent.putExtra("set-as-wallpaper", true);
        // output is the same Uri as the input data.
        intent.putExtra("output", uri);
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", height);
        intent.putExtra("aspectX", width);
        intent.putExtra("aspectY", height);
        intent.putExtra("spotlightX", spotlightX);
        intent.putExtra("spotlightY", spotlightY);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("noFaceDetection", true);

        if (localInfo != null) {
            // Uses startsWith, unlike the contains test in isWallpaperPath, so the name is passed
            // on only for paths that begin with the system wallpapers dir.
            if (localInfo.localPath != null && localInfo.localPath.startsWith(
                    ThemePaths.getSystemWallpapersDir())) {
                intent.putExtra("system_wallpaper_name", localInfo.name);
            }
        }

        // Only ActivityNotFoundException is caught; it is printed, and the caller gets no other
        // signal.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * Walks the full installed-package list in order, and a hit also sets isColorosGallery. A null
     * context or package manager gives false.
     */
    private static boolean isColorosGalleryInstalled(Context context) {
        boolean isInstalled = false;
        if (null != context) {
            PackageManager packageManager = context.getPackageManager();
            List<PackageInfo> packageInfos = null;

            if (packageManager != null) {
                packageInfos = packageManager.getInstalledPackages(0);
            }

            if (packageInfos != null) {
                for (int index = 0; index < packageInfos.size(); index++) {
                    if ("com.coloros.gallery3d".equals(packageInfos.get(index).packageName)) {
                        isInstalled = true;
                        isColorosGallery = true;
                        break;
                    }
                }
            }

        }

        return isInstalled;
    }

    public static boolean clearWallpaper(Context context) {

        boolean result = true;
        try {
            // From API 25 the built-in default system wallpaper is streamed back with FLAG_SYSTEM;
            // earlier versions call clear(). Only IOException is turned into false, and other
            // exceptions propagate.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                final WallpaperManager wallpaperManager = WallpaperManager
                        .getInstance(context.getApplicationContext());
                InputStream in = WallpaperManager.openDefaultWallpaper(context,
                        WallpaperManager.FLAG_SYSTEM);
                try {
                    wallpaperManager.setStream(in, null, false, WallpaperManager.FLAG_SYSTEM);
                } finally {
                    // openDefaultWallpaper may return null, hence the check before close.
                    if (in != null) {
                        in.close();
                    }
                }
            } else {
                final WallpaperManager wallpaperManager =
                        WallpaperManager.getInstance(context.getApplicationContext());
                wallpaperManager.clear();
            }
        } catch (IOException e) {
            result = false;
            ThemeLog.logWarn("WallpaperUtil", "clearWallpaper, e = " + e);
        }

        return result;
    }

}
